/*
 * Shows the outcome of a code redemption from the amount and message passed in through start. A
 * positive amount is shown as a congratulation. Zero or less hides the success layout and shows
 * the message instead. The button shares an invite link that carries the current user's presenter
 * value when one is loaded.
 */
package com.dm.hz.hongbao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.other.ui.BaseActivity;
import com.dm.hz.user.UserManager;
import com.dm.hz.user.model.UserInfo;
import com.dm.hz.utils.ShareUtils;
import com.nb.library.util.AppUtils;

public class HongBaoResultActivity extends BaseActivity implements View.OnClickListener {

	private final static String INTENT_REDBAG = "intent_redbag";
	private final static String INTENT_MSG = "intent_msg";
	private TextView tv_detail, tv_error;
	private Button btn;
	private double redbag;
	private String msg;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_redbag_detail);
		initVariable();
		initLayout();
		initData();
		startUsingBack();
		setTitle(R.string.title_hongbao_detail);
	}


	private void initVariable() {
		Intent i = getIntent();
		if (i != null) {
			// If the extra is missing the amount is 0, so the screen shows the failure layout.
			redbag = i.getDoubleExtra(INTENT_REDBAG, 0d);
			msg = i.getStringExtra(INTENT_MSG);
		}
	}

	private void initLayout() {
		tv_detail = (TextView) findViewById(R.id.layout_redbag_detail_tv);
		tv_error = (TextView) findViewById(R.id.layout_redbag_detail_tv_error);
		btn = (Button) findViewById(R.id.layout_redbag_detail_btn);
		btn.setOnClickListener(this);
	}

	private void initData() {
		// For example, 2.5 shows the success text with 2.5. An amount of 0 or less swaps in the
		// "no" layout and shows msg, which can be null.
		if (redbag > 0) {
			tv_detail.setText("恭喜您\n" + "您获得了" + redbag + "元");
		} else {
			tv_error.setText(msg);
			findViewById(R.id.layout_redbag_detail_no).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_redbag_detail_ok).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isFastClick()) {
			switch (v.getId()) {
				case R.id.layout_redbag_detail_btn:
					share();
					break;
			}
		}
	}

	private void share() {
		// UserManager has no user until it has fetched one: the link then goes without the invite.
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		String url = "http://share.example/promote/download/invite/index.html" + (userInfo == null ? "" : "?invite=" + userInfo.presenter);
		ShareUtils shareUtils = new ShareUtils(mContext, "http://img.example/redpocket.png", url, "我在每日锁屏抢到了一个红包，也传你一份!", "我在每日锁屏抢到了一个红包，也传你一份!");
		shareUtils.openShareWall();
	}

	/**
	 * This is the only way data reaches initVariable: the amount and message go in as extras under
	 * the two keys above.
	 */
	public static void start(Context context, double redbag, String msg) {
		Intent i = new Intent(context, HongBaoResultActivity.class);
		i.putExtra(INTENT_REDBAG, redbag);
		i.putExtra(INTENT_MSG, msg);
		context.startActivity(i);
	}
}
