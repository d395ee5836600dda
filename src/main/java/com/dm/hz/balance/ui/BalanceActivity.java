/*
 * Balance screen with an income tab and an expense tab, whose fragments a TabManager swaps in one
 * container. onCreate wires the two tab views, builds the map from tab view id to fragment class
 * name and label, then creates the tabs and selects income. A tab tap goes through changeTabState,
 * which always switches to income but lets the expense tab through only for user status 1 and
 * opens a freeze dialog for status 2. From that dialog an unfreeze request can be sent, and a
 * success response shows a confirmation dialog. Each tab change is also reported to TalkingData.
 */
package com.dm.hz.balance.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.balance.ui.fragment.ExpendFragment;
import com.dm.hz.balance.ui.fragment.IncomeFragment;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.offer.model.Defreeze;
import com.dm.hz.other.dialog.CustomApplyDialog;
import com.dm.hz.other.dialog.CustomSuccessDialog;
import com.dm.hz.other.ui.BaseActivity;
import com.dm.hz.other.ui.HelpActivity;
import com.dm.hz.utils.TalkingData;
import com.dm.hz.view.CustomWebView;
import com.nb.library.fragment.TabManager;
import com.nb.library.util.AppUtils;
import com.nb.library.util.ToastHelper;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

public class BalanceActivity extends BaseActivity implements View.OnClickListener {

	private TabManager mTabManager;
	/**
	 * Keys are the two tab view ids; element 0 of each value is the fragment class name that
	 * TabManager uses as the tab tag.
	 */
	private HashMap<Integer, String[]> classMap;
	private static CustomWebView mWebView;
	private static Handler mHandler;
	private static Context mmContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_balance);

		initView();
		// initClass must run before initTabs, because initTabs calls changeTabState, which walks
		// classMap.
		initClass();
		initTabs();
		startUsingBack();
		
		setTitle(R.string.title_balance_detail);
	}

	private void initView() {
		findViewById(R.id.layout_balance_view_tab_right).setOnClickListener(
				this);
		findViewById(R.id.layout_balance_view_tab_left).setOnClickListener(
				this);
	}

	private void initTabs() {
		mTabManager = new TabManager(this, R.id.layout_balance_fragment_container);

		// Income is added first, so index 0 in the change listener means income and any other
		// index means expense.
		mTabManager.addTab(IncomeFragment.class.getName(),
				IncomeFragment.class, null);
		mTabManager.addTab(ExpendFragment.class.getName(),
				ExpendFragment.class, null);
		// This first switch runs before the listener below is attached, so it posts no TalkingData
		// event from here.
		mTabManager.switchTabByPosition(0);
		changeTabState(R.id.layout_balance_view_tab_left);
		mTabManager.setOnTabChangeListener( new TabManager.OnTabChangeListener() {

			
			
			@Override
			public void onTabChanged(String tabId, int index) {
				// For example, the expense tab (index 1) with no login posts code 30, and the
				// income tab with a login posts 27.
				int dataType = 0;
				if(index == 0){
					if(HZApplication.get().isLogin()){
						dataType = 27;
					}else{
						dataType = 28;
					}
				}else{
					if(HZApplication.get().isLogin()){
						dataType = 29;
					}else{
						dataType = 30;
					}
				}
				TalkingData.postDataEvent(mContext, dataType);
				
			}
		});
	}

	private void initClass() {
		// 基础存储
		classMap = new HashMap<Integer, String[]>();
		classMap.put(R.id.layout_balance_view_tab_left, new String[] {
				IncomeFragment.class.getName(), "收入" });
		classMap.put(R.id.layout_balance_view_tab_right, new String[] {
				ExpendFragment.class.getName(), "支出" });
	}

	@Override
	public void onClick(View v) {

		// isFastClick drops a tap that follows another too quickly, so repeated taps on a tab do
		// not run changeTabState twice.
		if (AppUtils.isFastClick()) {
			return;
		}

		int id = v.getId();
		switch (id) {
		case R.id.include_head_papel_back:
			finish();
			break;
		case R.id.layout_balance_view_tab_left:
		case R.id.layout_balance_view_tab_right:
			changeTabState(id);
			break;

		default:
			break;
		}

	}

	/**
	 * 改变 选择状态
	 * 
	 * @param id
	 */
	private void changeTabState(int id) {
		// For the right tab, status 1 switches to expenses, status 2 opens the freeze dialog, and
		// any other status leaves the content unchanged. Without user info it is 1, as in GiftAdapter.
		int outSatus = 1;
		if (HZApplication.get().getUserInfo() != null) {
			outSatus = HZApplication.get().getUserInfo().status;
		}
		// Each entry is visited: the tapped id's entry may switch content, and the other entry's
		// view is deselected. HashMap order is unspecified, but the two branches touch different
		// views, so the order does not change the result.
		for (Map.Entry<Integer, String[]> map : classMap.entrySet()) {
			if (id == map.getKey()) {
				// 切换
				if (id == R.id.layout_balance_view_tab_left) {
					// 第一个
					mTabManager.switchTab(classMap
							.get(R.id.layout_balance_view_tab_left)[0]);
					findViewById(R.id.layout_balance_view_tab_left)
							.setSelected(true);

				} else if (id == R.id.layout_balance_view_tab_right) {

					if (1 == outSatus) {
						// 第二个
						mTabManager.switchTab(classMap
								.get(R.id.layout_balance_view_tab_right)[0]);
						findViewById(R.id.layout_balance_view_tab_right)
								.setSelected(true);
					}

					if (2 == outSatus) {
						freeze();
					}

				}

			} else {
				// 选中取消
				findViewById(map.getKey()).setSelected(false);

			}

		}
	}

	private void freeze() {
		// builder is final so the button listeners below can reuse it.
		final CustomApplyDialog.Builder builder = new CustomApplyDialog.Builder(mContext);
		builder.setTitle("兑换冻结");
		builder.setMessage("您的账号存在获取收入的异常操作,兑换功能被暂时冻结,冻结期间,获取经验值不受影响");
		// The first tap on 申请解冻 swaps this button's listener for one that only shows a wait toast,
		// labels it 申请中, calls builder.show(), and then sends the request through dianjiTwo with
		// the tapped dialog.
		builder.setPositiveButton("申请解冻",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						builder.setPositiveButton("申请中",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										ToastHelper.getInstance(
												HZApplication.get()).showToast(
												"请求中,请稍后");
									}
								});
						builder.show();
						dianjiTwo(dialog);
					}
				});
		builder.setNegativeButton("了解规则",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// 了解规则 opens the freeze help page and closes the dialog without sending a
						// request.
						HelpActivity.start4Freeze(mContext);
						dialog.dismiss();
					}

				});
		builder.create().show();
	}

	/**
	 * 点击第二个 按钮
	 * 
	 * @param dialog
	 */
	final void dianjiTwo(final DialogInterface dialog) {
		// The unfreeze request goes through the shared NetworkController with null as its first
		// argument, and both callbacks receive the dialog that was tapped so they can close it.
		NetworkController.getInstance(HZApplication.get()).defreesze(null,
				new NetworkCallBack() {

					@Override
					public void response(String response) {
						Defreeze defreeze = Defreeze.parser(response);
						// Status 1 opens the success dialog; otherwise the server message is
						// toasted. The tapped dialog closes either way, and on a network error
						// after its message.
						if (1 == defreeze.status) {
							applicationTwo();
						} else {
							String message = defreeze.message;
							ToastHelper.getInstance(HZApplication.get())
									.showToast(message);
						}
						dialog.dismiss();
					}

					@Override
					public void error(int code, String msg) {
						ToastHelper.getInstance(HZApplication.get()).showToast(msg);
						dialog.dismiss();
					}

				});
	}

	/**
	 * 弹出申请成功
	 */
	protected void applicationTwo() {

		// Reached only when the unfreeze response has status 1; its single button just closes it.
		final CustomSuccessDialog.Builder builder = new CustomSuccessDialog.Builder(
				mContext);
		builder.setTitle("申请成功");
		builder.setMessage("客服人员会尽快处理,请留意锁屏的推送。");
		builder.setPositiveButton("我知道了",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent when the running
		// activity is reused.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityStarted here pairs with onActivityStoped in onPause for the push SDK's time
		// tracking.
		XGPushClickedResult clickedResult = XGPushManager.onActivityStarted(this);
		if (clickedResult != null) {
			// 推送点击结果，当前不做处理
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计时长
		XGPushManager.onActivityStoped(this);

	}

	public static void start(Context context) {
		// The intent carries no extras; onCreate always starts on the income tab.
		Intent intent = new Intent(context, BalanceActivity.class);
		context.startActivity(intent);
	}

}
