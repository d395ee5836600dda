/*
 * Shows the first "more activity" entry as a progress card with a reward button, and links to the
 * full list. Each onResume and refresh loads the list; a response replaces mData, fills the card
 * from item 0, toggles visibility and shows a remind icon when any item has status 1 or 2. The
 * progress marker is positioned by a task posted 200 ms later, because it reads view widths. The
 * button, tagged with the shown item, requests the reward by its id and on success marks item 0 as
 * status 3. One isLoading flag guards both the list load and the reward request, so neither starts
 * while the other runs.
 */
package com.dm.hz.offer.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.offer.model.CommonActivite;
import com.dm.hz.view.LoadingDialog;
import com.nb.library.util.AppUtils;
import com.nb.library.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FragmentTaskCenterToday extends BaseFragment implements OnClickListener {
	private View mView;
	/**
	 * 数据
	 */
	private ArrayList<BaseResource> mData;
	/**
	 * 当前位置的控件
	 */
	private ProgressBar pb;
	private TextView tv_desc, tv_process, tv_point;
	private ImageView iv_process, iv_remind;

	LoadingDialog mLoadingDialog;

	private Button btn_state;
	private LinearLayout ll_switch;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_fragment_task_center_today, null);
		initLayout();
		initVariable();
		return mView;
	}

	private void initVariable() {
		mData = new ArrayList<BaseResource>();
	}

	private void initLayout() {
		mLoadingDialog = new LoadingDialog(mContext);
		tv_desc = (TextView) mView.findViewById(R.id.layout_fragment_task_center_today_tv_desc);
		tv_point = (TextView) mView.findViewById(R.id.layout_fragment_task_center_today_tv_coins);
		tv_process = (TextView) mView.findViewById(R.id.layout_fragment_task_center_today_tv_process);
		btn_state = (Button) mView.findViewById(R.id.layout_fragment_task_center_today_btn_state);
		iv_process = (ImageView) mView.findViewById(R.id.layout_fragment_task_center_today_iv_process);
		iv_remind = (ImageView) mView.findViewById(R.id.layout_fragment_task_center_today_iv_remind);
		mView.findViewById(R.id.layout_fragment_task_center_today_ll_more).setOnClickListener(this);
		btn_state.setOnClickListener(this);
		ll_switch = (LinearLayout)mView.findViewById(R.id.layout_fragment_task_center_today_ll_switch);
		// ll_switch stays hidden until checkDataIsEmpty finds data.
		ll_switch.setVisibility(View.GONE);
		pb = (ProgressBar) mView.findViewById(R.id.layout_fragment_task_center_today_pb);
	}

	@Override
	public void refresh() {
		super.refresh();
		loadData();
	}

	private void loadData() {
		if (isLoading == false) {
			isLoading = true;
			NetworkController.getInstance(mContext).getMoreActivity(new NetworkCallBack() {
				@Override
				public void response(String s) {
					isLoading = false;
					// Order matters: mData must be replaced before the card, visibility and remind
					// icon are computed from it.
					dealRequestDataResponse(s);
					setData2View();
					checkDataIsEmpty();
					checkDataIsHaveMoreActivity();
				}

				@Override
				public void error(int e, String s) {
					isLoading = false;
					toast(s);
				}
			});
		}
	}

	protected void checkDataIsHaveMoreActivity() {
		if (mData!=null) {
			boolean isRemind = false;
			for (BaseResource baseResources : mData) {
				CommonActivite commonActivite = (CommonActivite)baseResources;
				// Status 1 (not finished) and 2 (finished, unclaimed) show the remind icon; status
				// 3 and any other value do not.
				if (commonActivite.status == 1 || commonActivite.status == 2) {
					isRemind = true;
					break;
				}
			}
			if (isRemind) {
				iv_remind.setVisibility(View.VISIBLE);
			}else {
				iv_remind.setVisibility(View.GONE);
			}
		}
		
	}

	/**
	 * 处理请求数据的返回
	 */
	final void dealRequestDataResponse(String s) {
		if (!TextUtils.isEmpty(s)) {
			List<CommonActivite> list = CommonActivite.parserList(s, DataType.DT_List_More_Activity);
			// An empty string or a null parse keeps the old list; an empty parsed list clears it.
			if (list != null) {
				mData.clear();
				mData.addAll(list);
			}
		}
	}

	/**
	 * 显示数据
	 */
	final void setData2View() {
		if (mData != null && mData.size() > 0) {
			final CommonActivite activite = (CommonActivite) mData.get(0);
			tv_desc.setText(activite.display_name);
			tv_process.setText("进度:" + activite.real_finish + "/" + activite.required_num);
			tv_point.setText("+" + activite.reward_point + " 元");
			pb.setMax(activite.required_num);
			pb.setProgress(activite.real_finish);
			// The marker is placed 200 ms later from the current widths of the bar and marker,
			// using this item's real_finish and required_num.
			HZApplication.get().getHandler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					calculateImageViewLocation(activite.real_finish,activite.required_num);
				}
			}, 200);
			setGetButtonState(activite);//设置领取按钮不同状态下的样式
		}
	}

	/**
	 * 设置领取按钮不同状态下的样式
	 */
	private void setGetButtonState(CommonActivite activite) {
		btn_state.setTag(activite);
		// A status other than 1, 2 or 3 leaves the button's text and enabled state unchanged,
		// though its tag is still replaced.
		switch (activite.status) {
		case 1://未完成
			btn_state.setText("领取");
			btn_state.setEnabled(false);			
			break;
		case 2://已完成
			btn_state.setEnabled(true);			
			btn_state.setText("领取"); 
			break;
		case 3://已领取
			btn_state.setText("已领取");
			btn_state.setEnabled(false);			
			break;
		}
	}
	/**
	 * 计算下标的位置
	 */
	final void calculateImageViewLocation(int real_finish, int required_num) {
		// Marker offset: bar width 300 with 2 of 5 finished gives 300*2/5 = 120; multiplying first
		// keeps integer precision.
		int progressWidth = pb.getWidth()*real_finish/required_num;
		// At or past full progress the offset is pulled back by 18 px to stay inside the bar: 5 of
		// 5 on width 300 gives 282.
		if (progressWidth >= pb.getWidth()) {
			progressWidth = pb.getWidth() - 18;
		}
		// Subtracting half the marker width centres it on the offset: bar at x 20, offset 120 and
		// marker width 40 give left = 140 - 20 = 120.
		int width = iv_process.getWidth() / 2;
		int left = (int) (pb.getX() + progressWidth) - width;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_process.getLayoutParams();
		params.leftMargin = left;
		// Zero progress uses a fixed left margin of 15 instead of the computed one.
		if (progressWidth == 0) {
			params.leftMargin = 15;
		}
		iv_process.setLayoutParams(params);
	}

	/**
	 * 检查拉取到的数据是否为空
	 */
	final void checkDataIsEmpty() {
		// When there is no data, the whole fragment view and the "more" entry are hidden; data
		// shows them again.
		if (mData == null || mData.size() == 0) {
			mView.setVisibility(View.GONE);
			mView.findViewById(R.id.layout_fragment_task_center_today_ll_more).setVisibility(View.GONE);
		} else {
			mView.setVisibility(View.VISIBLE);
			ll_switch.setVisibility(View.VISIBLE);
			mView.findViewById(R.id.layout_fragment_task_center_today_ll_more).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isFastClick()) {
			switch (v.getId()) {
			case R.id.layout_fragment_task_center_today_ll_more:
				TaskActivity.startmoreActivityList(mContext, mData);
				break;
			case R.id.layout_fragment_task_center_today_btn_state:
				getReward(v);
			default:
				break;
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	/**
	 * 领取奖励
	 */
	private void getReward(View v) {
		Object obj = v.getTag();
		if (obj != null) {
			CommonActivite activite = (CommonActivite) obj;
			requestReward(activite.id);
		}
	}

	/**
	 * 网络请求领取奖励
	 */
	private void requestReward(int id) {
		if (isLoading == false) {
			isLoading = true;
			mLoadingDialog.setTitle("正在领取");
			mLoadingDialog.show();
			Map<String, String> params = new HashMap<String, String>();
			params.put("activity_id", "" + id);
			NetworkController.getInstance(mContext).getReward(params, new NetworkCallBack() {

				@Override
				public void response(String s) {
					isLoading = false;
					mLoadingDialog.dismiss();
					dealRequestRewardResponse(s);
				}

				@Override
				public void error(int e, String s) {
					isLoading = false;
					mLoadingDialog.dismiss();
					toast(s);
				}
			});
		}
	}

	/**
	 * 处理领取奖励返回的数据
	 */
	protected void dealRequestRewardResponse(String s) {
		try {
			if (TextUtils.isEmpty(s)) {
				toast("领取异常,请稍后重试");
			} else {
				JSONObject json = new JSONObject(s);
				// Status 0 means success; a missing status defaults to -1, so the server message
				// is toasted unchanged.
				int status = json.optInt("status", -1);
				String message = json.optString("message");
				if (status == 0) {
					btn_state.setEnabled(false);
					btn_state.setText("已领取");
					((CommonActivite) mData.get(0)).status = 3;
					message = "领取成功";
				}
				toast(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			toast("领取异常,请稍后重试");
		}
	}

}
