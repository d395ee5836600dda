/*
 * Lets the user type a red-packet code and redeem it. A tap on the button or the keyboard's Done
 * action calls getHongBao, which sends the code as "gift_code" under a loading dialog. Its
 * response goes to parserGetHongBaoJson, which passes the reward and message to
 * HongBaoResultActivity and closes this screen. The isLoading flag is set before the request and
 * cleared in both callbacks, so only one request runs at a time.
 */
package com.dm.hz.hongbao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.lockscreen.ui.RewardDetailActivity;
import com.dm.hz.net.API;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.other.ui.BaseActivity;
import com.dm.hz.view.LoadingDialog;
import com.nb.library.util.AppUtils;
import com.nb.library.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HongBaoActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_kouling;
	LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_redbag);
		initLayout();
		startUsingBack();
		setTitle(R.string.title_hongbao_kouling);
	}

	private void initLayout() {
		mLoadingDialog = new LoadingDialog(mContext);
		et_kouling = (EditText) findViewById(R.id.layout_redbag_et_kouling);
		et_kouling.setOnEditorActionListener(mOnEditorActionListener);
		findViewById(R.id.layout_redbag_btn).setOnClickListener(this);
		findViewById(R.id.layout_redbag_tv_get_kongling).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// isFastClick filters out rapid repeat taps, so one burst of taps starts at most one
		// action.
		if (!AppUtils.isFastClick()) {
			switch (v.getId()) {
				case R.id.layout_redbag_btn:
					getHongBao();
					break;
				case R.id.layout_redbag_tv_get_kongling:
					getKouling();
					break;
			}
		}
	}

	/**
	 * Opens RewardDetailActivity on an Offer that carries only the API.get_kouling url, so the
	 * user can get a code there.
	 */
	private void getKouling() {
		Offer offer = new Offer();
		offer.url = API.get_kouling;
		RewardDetailActivity.start(mContext, offer);
	}

	private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch (actionId) {
				case EditorInfo.IME_ACTION_DONE:
					getHongBao();
					break;
			}
			// Returning false leaves the key event unconsumed, so the keyboard still does its own
			// Done handling after the request starts.
			return false;
		}
	};

	final void getHongBao() {
		// While a request is in flight, repeat submits from the button or the keyboard are
		// dropped.
		if (isLoading) {
			return;
		}
		String kouling = et_kouling.getText().toString();
		// An empty field shows a toast and sends nothing, so isLoading stays false.
		if (TextUtils.isEmpty(kouling)) {
			ToastHelper.getInstance(mContext).showToast(R.string.input_error_kouling_null);
			return;
		}

		isLoading = true;
		mLoadingDialog.setTitle("正在努力抢红包!!!");
		mLoadingDialog.show();
		Map<String, String> params = new HashMap<>();
		params.put("gift_code", kouling);
		NetworkController.getInstance(mContext).getHongBao(params, new NetworkCallBack() {
			@Override
			public void response(String retObj) {
				isLoading = false;
				mLoadingDialog.dismiss();
				parserGetHongBaoJson(retObj);
			}

			@Override
			public void error(int statusCode, String errorMsg) {
				isLoading = false;
				mLoadingDialog.dismiss();
				ToastHelper.getInstance(mContext).showToast(errorMsg);
			}
		});
	}

	/**
	 * A missing "point" is read as 0, which HongBaoResultActivity shows as a failed attempt with
	 * the server's "msg". For example, {"point":1.5,"msg":"ok"} opens the result screen with 1.5.
	 */
	final void parserGetHongBaoJson(String jsonResult) {
		try {
			JSONObject j = new JSONObject(jsonResult);
			double redbag = j.optDouble("point", 0);
			String msg = j.optString("msg");
			HongBaoResultActivity.start(mContext, redbag, msg);
			// This screen closes only after a parseable reply. On a parse error it stays open with
			// the code kept, so the user can try again.
			finish();
		} catch (Exception e) {
			ToastHelper.getInstance(mContext).showToast(R.string.net_default_error);
		}
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, HongBaoActivity.class));
	}
}
