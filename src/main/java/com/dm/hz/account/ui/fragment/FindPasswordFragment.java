/*
 * First step of password recovery: the user enters a phone number, requests an SMS code, then
 * submits the number and the code for checking. getVCode and validate run the same phone checks
 * before they call NetworkController: non-empty, eleven characters, and a match with the
 * matches_phone pattern. When a code is sent, a Timer starts whose task updates the code button on
 * the UI thread once a second and keeps it disabled through the countdown. A successful check
 * opens the reset screen with the phone number that validate stored, then finishes this activity.
 */
package com.dm.hz.account.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dm.hz.R;
import com.dm.hz.account.ui.AccountActivity;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.view.CustomCheckInputButton;
import com.dm.hz.view.LoadingDialog;
import com.nb.library.fragment.LazyFragment;
import com.nb.library.util.AppUtils;
import com.nb.library.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindPasswordFragment extends LazyFragment implements
		OnClickListener {
	LoadingDialog mLoadingDialog;
	private EditText et_ver_code;
	private EditText et_phone;
	TextView tv_v_code;
	private View view;

	/**
	 * The keyboard's done action in the code field submits the same way as the button; returning
	 * false lets the editor still run its default handling.
	 */
	private OnEditorActionListener mOnEditorActionListener = new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch (actionId) {
			case EditorInfo.IME_ACTION_DONE:
				validate();
				break;
			}
			return false;
		}
	};

	/**
	 * Countdown state: mTime is the seconds left, and the timer and task exist only while counting
	 * and are set to null when it ends.
	 */
	MyTimerTask mTimerTask;
	Timer mTimer;
	int mTime = 60;

	@Override
	protected void initLayout() {
		mLoadingDialog = new LoadingDialog(mContext);
		et_ver_code = (EditText) view
				.findViewById(R.id.layout_fragment_find_password_et_verificat_code);
		et_phone = (EditText) view
				.findViewById(R.id.layout_fragment_find_password_et_phone);
		et_ver_code.setOnEditorActionListener(mOnEditorActionListener);

		tv_v_code = (TextView) view
				.findViewById(R.id.layout_fragment_find_password_tv_verificat_code);
		tv_v_code.setOnClickListener(this);

		((TextView) view.findViewById(R.id.include_head_papel_title))
				.setText(R.string.title_find_pwd);
		view.findViewById(R.id.include_head_papel_back).setOnClickListener(
				this);

		btn_validate = (CustomCheckInputButton) view
				.findViewById(R.id.layout_fragment_find_password_btn);
		btn_validate.setOnClickListener(this);
		btn_validate.setCheckObject(et_ver_code, et_phone);
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isFastClick())
			switch (v.getId()) {
			case R.id.include_head_papel_back:
				mContext.finish();
				break;
			case R.id.layout_fragment_find_password_tv_verificat_code:
				getVCode();
				break;
			case R.id.layout_fragment_find_password_btn:
				validate();
				break;
			}
	}

	private void getVCode() {

		String account = et_phone.getText().toString();
		if (TextUtils.isEmpty(account)) {
			toast(R.string.input_error_account_null);
			return;
		}
		if (account.length() != 11) {
			toast(R.string.input_error_account_length);
			return;
		}
		String matches = getString(R.string.matches_phone);
		if (!account.matches(matches)) {
			toast(R.string.input_error_phone_match);
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("phone_num", account);
		map.put("sign_type", "2");
		// Only the reply handler decides on the countdown; an error callback just shows a toast
		// and leaves the button enabled for another try.
		NetworkController.getInstance(mContext).newSign(map,
				new NetworkCallBack() {
					@Override
					public void response(String res) {
						parserGetCodeJson(res);
					}

					@Override
					public void error(int errorCode, String errorMsg) {
						ToastHelper.getInstance(mContext).showToast(errorMsg);
					}
				});
	}

	private void startTimer() {
		mTimer = new Timer();
		mTimerTask = new MyTimerTask();
		// The first run comes after 1 ms, then one every 1000 ms; disabling the label keeps
		// further taps from starting a second timer while one runs.
		mTimer.schedule(mTimerTask, 1, 1000);
		tv_v_code.setEnabled(false);
	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			mContext.runOnUiThread(new Runnable() {// UI thread

						@Override
						public void run() {
							// The count drops before it is shown, so from 60 the label reads 59
							// down to 0. The tick that reaches -1 restores the default text,
							// colour and background, resets mTime to 60 and cancels the timer,
							// about 61 seconds after the start.
							mTime--;
							tv_v_code.setText(mTime + "s后重发");
							if (mTime < 0) {
								tv_v_code.setEnabled(true);
								tv_v_code
										.setText(R.string.text_get_verification_code);

								tv_v_code
										.setTextColor(mContext
												.getResources()
												.getColor(
														R.color.text_get_v_code_default));
								tv_v_code
										.setBackgroundResource(R.drawable.bg_btn_find_get_verification);
								mTime = 60;
								mTimer.cancel();
								mTimerTask.cancel();
								mTimerTask = null;
								mTimer = null;
							}
						}
					});

		}
	}

	final void parserGetCodeJson(String json) {
		try {
			JSONObject o = new JSONObject(json);
			int status = o.optInt("status");

			// Status 0 means the code was sent: grey the button and start the countdown. Any other
			// status shows the server message. A reply that is not JSON shows the network error and
			// starts no countdown.
			if (status == 0) {
				tv_v_code.setTextColor(mContext.getResources().getColor(
						R.color.text_get_v_code_in_time));
				tv_v_code.setBackgroundColor(Color.parseColor("#eeeeee"));
				startTimer();
				toast(R.string.remind_get_verification_code_success);
			} else {
				toast(o.optString("message"));
			}
		} catch (Exception e) {
			toast(R.string.net_default_error);
		}
	}

	CustomCheckInputButton btn_validate;

	final void validate() {
		String account = et_phone.getText().toString();
		// Stored before the checks so that parserJson can pass the number to the reset screen once
		// the reply arrives.
		phone = account;
		String code = et_ver_code.getText().toString();
		if (TextUtils.isEmpty(account)) {
			toast(R.string.input_error_account_null);
			return;
		}
		if (account.length() != 11) {
			toast(R.string.input_error_account_length);
			return;
		}
		String m = getString(R.string.matches_phone);
		if (!account.matches(m)) {
			toast(R.string.input_error_phone_match);
			return;
		}

		if (TextUtils.isEmpty(code)) {
			toast(R.string.input_error_v_code_null);
			return;
		}

		// The input checks come first; after them, a pending request makes further submits return
		// silently.
		if (isLoading)
			return;
		isLoading = true;
		// Both callbacks dismiss the dialog and clear the flag before the reply is handled.
		mLoadingDialog.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone_num", account);
		map.put("sign", code);
		NetworkController.getInstance(mContext).validateSign(map,
				new NetworkCallBack() {
					@Override
					public void response(String res) {
						isLoading = false;
						mLoadingDialog.dismiss();
						parserJson(res);
					}

					@Override
					public void error(int errorCode, String errorMsg) {
						isLoading = false;
						mLoadingDialog.dismiss();
						ToastHelper.getInstance(mContext).showToast(errorMsg);
					}
				});

	}

	String phone = null;

	final void parserJson(String json) {
		try {
			JSONObject o = new JSONObject(json);
			int status = o.optInt("status");
			if (status == 0) {
				// Starts the reset screen with the number in its intent, then finishes this
				// activity, so going back skips this step.
				AccountActivity.resetPassWord(mContext, phone);
				mContext.finish();
			} else {
				String message = o.optString("message");
				ToastHelper.getInstance(mContext).showToast(message);
			}
		} catch (Exception e) {
			// A reply that is not valid JSON shows the default network error.
			toast(R.string.net_default_error);
		}
	}

	@Override
	protected void initVariable() {

	}

	/** The countdown stops with the screen. */
	@Override
	protected void destroy() {
		// mTimer is null when no countdown has started or after one has finished.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_fragment_find_password, null);
		return view;
	}
}
