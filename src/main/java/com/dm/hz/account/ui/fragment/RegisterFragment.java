/*
 * Runs the sign-up screen: the user enters a phone number, a password, an SMS verification code
 * and an optional red-bag value. getVCode checks the phone and asks for a code through
 * NetworkController.getSign. On status 0, parserGetCodeJson starts a one-second Timer whose
 * MyTimerTask counts mTime down and keeps the code view disabled until it runs out. register
 * checks every field and posts them. parserJson then stores the token, opens the profile and
 * finishes the activity, after which push registration runs. The inherited isLoading flag keeps a
 * second request from starting while one is pending.
 */
package com.dm.hz.account.ui.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.broadcast.BroadcastManager;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.other.ui.HelpActivity;
import com.dm.hz.user.ui.ProfileActivity;
import com.dm.hz.utils.Logger;
import com.dm.hz.utils.TalkingData;
import com.dm.hz.view.CustomCheckInputButton;
import com.dm.hz.view.LoadingDialog;
import com.nb.library.fragment.LazyFragment;
import com.nb.library.util.AppUtils;
import com.nb.library.util.ToastHelper;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegisterFragment extends LazyFragment implements View.OnClickListener {
	@Override
	protected void initVariable() {
		TalkingData.postDataEvent(mContext,58);
	}

	/**
	 * Starts false, so the first tap on the eye icon switches the password to visible text.
	 */
	private boolean isShowPassword = false;



	@Override
	protected void loadData() {

	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_fragment_register, null);
		return view;
	}

	LoadingDialog mLoadingDialog;
	private EditText et_password, et_v_code, et_phone, et_redbag;
	private CustomCheckInputButton btn_register;

	@Override
	protected void initLayout() {
		mLoadingDialog = new LoadingDialog(mContext);
		et_password = (EditText) view.findViewById(R.id.layout_fragment_register_et_password);
		et_v_code = (EditText) view.findViewById(R.id.layout_fragment_register_et_verificat_code);
		et_phone = (EditText) view.findViewById(R.id.layout_fragment_register_et_phone);
		et_redbag = (EditText) view.findViewById(R.id.layout_fragment_register_et_redbag);
		// Alpha 230 out of 255 makes the field backgrounds slightly translucent.
		et_password.getBackground().setAlpha(230);
		// Pressing the keyboard's done action in the password field submits through the same
		// register path as the button.
		et_password.setOnEditorActionListener(mOnEditorActionListener);

		et_v_code.getBackground().setAlpha(230);
		et_phone.getBackground().setAlpha(230);
		et_redbag.getBackground().setAlpha(230);

		tv_v_code = (TextView) view.findViewById(R.id.layout_fragment_register_tv_verificat_code);
		tv_v_code.setOnClickListener(this);
		view.findViewById(R.id.include_head_papel_back).setOnClickListener(this);
		view.findViewById(R.id.layout_fragment_register_tv_rules).setOnClickListener(this);
		view.findViewById(R.id.layout_fragment_register_btn_register).setOnClickListener(this);
		view.findViewById(R.id.layout_fragment_register_iv_show_password).setOnClickListener(this);

		btn_register = (CustomCheckInputButton) view.findViewById(R.id.layout_fragment_register_btn_register);
		btn_register.setOnClickListener(this);
		// et_redbag is not passed here, and register never validates it either.
		btn_register.setCheckObject(et_password, et_phone, et_v_code);
	}

	TextView tv_v_code;
	
	private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch (actionId) {
			  case EditorInfo.IME_ACTION_DONE:
				  register();
				  break;
			}
			// Returning false leaves the action unconsumed, so the editor's default handling for
			// it still runs.
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		// Taps that AppUtils.isFastClick flags are dropped before any branch runs.
		if (AppUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.include_head_papel_back:
			mContext.finish();
			break;
		case R.id.layout_fragment_register_tv_verificat_code:
			getVCode();
			break;
		case R.id.layout_fragment_register_iv_show_password:
			showOrHidePassWord();
			break;
		case R.id.layout_fragment_register_btn_register:
			register();
			break;
		case R.id.layout_fragment_register_tv_rules:
			HelpActivity.start4Privacypolicy(mContext);
			break;
		}
	}

	private void showOrHidePassWord() {
		// pos holds the text length so the cursor can be put back at the end after the input type
		// is swapped. For empty text it stays 0 and no selection is set.
		int pos = 0 ;
		if (!TextUtils.isEmpty(et_password.getText().toString())) {
			pos = et_password.getText().toString().length();
		}
		if (isShowPassword) {
			isShowPassword = false;
			et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else{
			isShowPassword = true;
			et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		if (pos > 0) {
			et_password.setSelection(pos);
		}
	}

	private void getVCode() {
		final String phone = et_phone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			toast(R.string.input_error_account_null);
		}else if (phone.length() != 11) {
			toast(R.string.input_error_account_length);
		}else if (!phone.matches(getString(R.string.matches_phone))) {
			toast(R.string.input_error_phone_match);
		}else if (!isLoading) {
			isLoading = true;
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone_num", phone);
			NetworkController.getInstance(mContext).getSign(map, new NetworkCallBack() {
				
				@Override
				public void response(String val) {
					// The flag is cleared on both success and error, so the next tap can send
					// again.
					isLoading = false;
					parserGetCodeJson(val);
				}
				
				@Override
				public void error(int errorCode, String message) {
					isLoading = false;
					ToastHelper.getInstance(mContext).showToast(message);
				}
			});
		}
	}
	
	Timer mTimer;
	MyTimerTask mTimerTask;
	private void startTimer() {
		mTimer = new Timer();
	    mTimerTask = new MyTimerTask();
		// The first tick comes after 1 ms, then one each second. Each tick hops to the UI thread
		// inside MyTimerTask.
		mTimer.schedule(mTimerTask, 1, 1000); 
		// Disabling the code view blocks new code requests until the countdown enables it again.
		tv_v_code.setEnabled(false);
	}

	/**
	 * Only status 0 starts the countdown. Any other status shows the server message. A response
	 * that is not JSON shows the network error.
	 */
	final void parserGetCodeJson(String val) {
		try {
			JSONObject json = new JSONObject(val);
			int status = json.optInt("status");
			if (status == 0) {
				tv_v_code.setTextColor(mContext.getResources().getColor(R.color.text_get_v_code_in_time));
				startTimer();
				toast(R.string.remind_get_verification_code_success);
			}else {
				String message = json.optString("message");
				toast(message);
			}
		} catch (Exception e) {
			toast(R.string.net_default_error);
		}
	}

	final void register() {
		final String phone = et_phone.getText().toString();
		final String password = et_password.getText().toString();
		String v_code = et_v_code.getText().toString();
		String redbag = et_redbag.getText().toString();
		// Only the first failing check is shown. The password pattern is checked after the code,
		// so an empty code is reported before a bad pattern.
		if (TextUtils.isEmpty(phone)) {
			toast(R.string.input_error_account_null);
		}else if (phone.length() != 11) {
			toast(R.string.input_error_account_length);
		}else if (!phone.matches(getString(R.string.matches_phone))) {
			toast(R.string.input_error_phone_match);
		}else if (TextUtils.isEmpty(password)) {
			toast(R.string.input_error_password_null);
		}else if ((password.length() < 6 || password.length() > 20)) {
			toast(R.string.input_error_password_length);
		}else if (TextUtils.isEmpty(v_code)) {
			toast(R.string.input_error_v_code_null);
		}else if (!password.matches("[0-9a-zA-Z]{1}[0-9a-zA-Z_.]{5,19}")) {
			toast(R.string.input_error_password_match);
		}else if (!isLoading) {
			isLoading = true;
			mLoadingDialog.show();
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone_num", phone);
			map.put("password", password);
			map.put("sign", v_code);
			// The red-bag text is sent as presenter even when it is empty.
			map.put("presenter", redbag);
			NetworkController.getInstance(mContext).register(map, new NetworkCallBack() {
				
				@Override
				public void response(String val) {
					isLoading = false;
					mLoadingDialog.dismiss();
					// Push registration under the phone number runs only once the new user is
					// signed in; parserJson has already called finish() by then.
					if (!parserJson(val)) {
						return;
					}
					XGPushConfig.enableDebug(mContext, false);
					// The phone number captured by the closure is used as the push account. Both
					// callbacks only write debug logs, so a push failure never reaches the user.
					XGPushManager.registerPush(mContext, phone, "ticket", 1, null, new XGIOperateCallback() {
			        	public void onSuccess(Object data, int flag) {
			        		mLogger.debugLog("token"+data);
			        		mLogger.debugLog("phone"+phone);
			        	}
			             
		        		public void onFail(Object data, int errCode, String msg) {
			        		mLogger.debugLog("register failed, code - " + errCode + " message - " + msg);
			        	}
			        });
				}

				@Override
				public void error(int errorCode, String message) {
					isLoading = false;
					mLoadingDialog.dismiss();
					ToastHelper.getInstance(mContext).showToast(message);
				}
			});
		}
	}
	
	/**
	 * Login state is set only for status 0 with a non-empty user_token, and only then does this
	 * return true. Status 0 without a token does nothing and shows no message.
	 */
	final boolean parserJson(String val) {
		try {
			JSONObject json = new JSONObject(val);
			int status = json.optInt("status");
			if (status == 0) {
				String token = json.optString("user_token");
				if (!TextUtils.isEmpty(token)) {
					BroadcastManager.sendUserLogin();
					HZApplication.get().setToken(token);
					TalkingData.postDataEvent(mContext,59);
					ProfileActivity.start(mContext);
					OfferManager.getInstance(mContext).resetOffer();
					mContext.finish();
					return true;
				}
			}else {
				String message = json.optString("message");
				ToastHelper.getInstance(mContext).showToast(message);
			}
		} catch (Exception e) {
			toast(R.string.net_default_error);
		}
		return false;
	}

	/**
	 * Starting from 60, the ticks show 59 down to 0. The next tick drops mTime to -1, which
	 * enables the code view, restores its label and colour, resets mTime to 60 and cancels the
	 * timer, so a later request starts a fresh countdown.
	 */
	class MyTimerTask extends TimerTask {
	    @Override
	    public void run() {
	      mContext.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	mTime--;
	        	tv_v_code.setText(mTime+"s后重发");
	        	if (mTime < 0) {
	    			tv_v_code.setEnabled(true);
	    			tv_v_code.setText(R.string.text_get_verification_code);
	    			tv_v_code.setTextColor(mContext.getResources().getColor(R.color.text_get_v_code_default));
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
	
	/** The countdown stops with the screen. */
	@Override
	protected void destroy() {
		// mTimer is null when no countdown has run or after one has finished.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	/**
	 * Seconds left in the countdown, read and reset by MyTimerTask. Cancelling in destroy leaves
	 * the value where it stopped.
	 */
	int mTime = 60;
	private View view;
	static Logger mLogger = new Logger(RegisterFragment.class.getSimpleName());
}
