/*
 * Signs a user in with a phone number and password, then sets up the session and opens the next
 * screen. The Done key on the password field and the login button both call login, which checks
 * lengths locally and sends at most one request at a time. parserJson stores the token, refreshes
 * user and offer state, routes to the guide or the main screen, and finishes the activity; only
 * after that does login register the phone number for push. A local receiver registered in
 * initVariable for "action_login" finishes the activity and is unregistered in onDestroy, and
 * loadData swaps in a lock-screen reminder when the arguments request it.
 */
package com.dm.hz.account.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.dm.hz.account.ui.AccountActivity;
import com.dm.hz.broadcast.BroadcastManager;
import com.dm.hz.db.sp.PreferenceUitl;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.other.ui.MainActivity;
import com.dm.hz.splash.SettingGuidanceActivity;
import com.dm.hz.user.UserManager;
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

import org.json.JSONObject;

public class LoginFragment extends LazyFragment implements View.OnClickListener {
	/**
	 * Used only to log the outcome of push registration.
	 */
	static Logger mLogger = new Logger(LoginFragment.class.getSimpleName());
	private EditText et_password;
	private CustomCheckInputButton btn_login;
	private EditText et_phone;
	LoadingDialog mLoadingDialog;
	private View view;
	private TextView tv_remind;

	@Override
	protected void initLayout() {
		mLoadingDialog = new LoadingDialog(mContext);
		tv_remind = (TextView)view.findViewById(R.id.layout_fragment_login_tv_remind);
		
		et_password = (EditText) view
				.findViewById(R.id.layout_fragment_login_et_password);
		et_phone = (EditText) view
				.findViewById(R.id.layout_fragment_login_et_phone);
		btn_login = (CustomCheckInputButton) view
				.findViewById(R.id.layout_fragment_login_btn_login);
		// Drawable alpha runs from 0 to 255, so 200 leaves the field background partly
		// see-through.
		et_password.getBackground().setAlpha(200);
		et_password.setOnEditorActionListener(mOnEditorActionListener);
		
		et_phone.getBackground().setAlpha(200);
		// The login button is tied to both input fields; the button class itself decides what it
		// does with them.
		btn_login.setCheckObject(et_password, et_phone);
		// The back control is hidden on this screen.
		view.findViewById(R.id.include_head_papel_back).setVisibility(View.GONE);
		view.findViewById(R.id.layout_fragment_login_2_register)
				.setOnClickListener(this);
		view.findViewById(R.id.layout_fragment_login_tv_forget)
				.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}
	
	private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener(){
		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) {
			switch (actionId) {
			case EditorInfo.IME_ACTION_DONE:
				login();
				break;
			default:
				break;
			}
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		// Quick repeat taps are ignored before any navigation or login starts.
		if (AppUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.layout_fragment_login_btn_login:
			login();
			break;
		case R.id.layout_fragment_login_2_register:
			AccountActivity.register(mContext);
			break;
		case R.id.layout_fragment_login_tv_forget:
			AccountActivity.findPassWord(mContext);
			break;
		case R.id.include_head_papel_back:
			mContext.finish();
			break;
		default:
			break;
		}
	}

	String account = null;

	/**
	 * 概要： 请求登录 <br>
	 */
	protected void login() {
		final String phone = et_phone.getText().toString();
		final String password = et_password.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			toast(R.string.input_error_account_null);
			return;
		}
		// Only the length is checked, and it must be exactly 11 characters: a 10-character entry
		// such as "1380013800" is rejected here.
		if (phone.length() != 11) {
			toast(R.string.input_error_account_length);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			toast(R.string.input_error_password_null);
			return;
		}
		// The accepted range is 6 to 20 characters inclusive, so 5 or 21 characters fail.
		if(password.length()<6 || password.length() >20){
			toast(R.string.input_error_password_length);
			return;
		}
		// A second call while a login is pending is ignored; both callbacks clear the flag and
		// dismiss the dialog first.
		if (!isLoading) {
			isLoading = true;
			mLoadingDialog.show();
			Map<String, String> params = new HashMap<>();
			params.put("phone_num", phone);
			params.put("password", password);
			NetworkController.getInstance(mContext).login(params, new NetworkCallBack() {
				@Override
				public void response(String response) {
					isLoading = false;
					mLoadingDialog.dismiss();
					// Only a login that went through binds this device to the phone number for push.
					if (!parserJson(response)) {
						return;
					}
					// 关闭信鸽调试日志
					XGPushConfig.enableDebug(mContext, false);
					// Registration uses the phone number as the push account; success or failure
					// is only logged and never shown to the user.
					XGPushManager.registerPush(mContext, phone, "ticket",
							1,
							null, new XGIOperateCallback() {
								@Override
								public void onSuccess(Object data, int flag) {
									mLogger.debugLog("token" + data);
									mLogger.debugLog("phone" + phone);
								}
								@Override
								public void onFail(Object data, int errCode,
										String msg) {
									mLogger.debugLog("register failed, code - " + errCode
											+ " message - " + msg);
								}
							});
				}
				@Override
				public void error(int errorCode,String message) {
					isLoading = false;
					mLoadingDialog.dismiss();
					ToastHelper.getInstance(mContext).showToast(message);
				}
			});
		}
	}

	/**
	 * 概要：解析登录数据并保存token等信息<br>
	 * Returns true only when the user is signed in.
	 */
	final boolean parserJson(String response) {
		String showMsg = null;
		try {
			JSONObject json = new JSONObject(response);
			// A status of 0 with an empty user_token shows no toast and falls through to return
			// false.
			if (json.optInt("status") == 0) {
				String token = json.optString("user_token");
				if (!TextUtils.isEmpty(token)) {
					// These steps run before the activity finishes, and the true result is what
					// lets login go on to push registration.
					BroadcastManager.sendUserLogin();
				    HZApplication.get().setToken(token);
				    TalkingData.postDataEvent(mContext, 57);
				     UserManager.getInstance().initUserInfo();
					OfferManager.getInstance(mContext).resetOffer();
					checkIsGuided();
					mContext.finish();
					return true;
				}
			} else {
				showMsg = json.optString("message");
				ToastHelper.getInstance(mContext).showToast(showMsg);
			}
		} catch (Exception e) {
			// A body that is not a JSON object shows the generic network error and returns false.
			toast(R.string.net_default_error);
		}
		return false;
	}
	
	private void checkIsGuided() {
		// The "has_show_guidance" flag defaults to false. The first login opens the guide and sets
		// the flag, so later logins go straight to MainActivity.
		boolean isGuided = PreferenceUitl.getInstance(mContext).getBoolean("has_show_guidance", false);
		if(!isGuided){
			SettingGuidanceActivity.startGuide(mContext);
			PreferenceUitl.getInstance(mContext)
			.saveBoolean("has_show_guidance",true);
		}else{
			MainActivity.start(mContext);
		}
	}

	/**
	 * Any broadcast matching the filter finishes the activity, whatever the intent contents.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mContext.finish();
		}
	};

	@Override
	protected void initVariable() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_login");
		// Registered here and released in onDestroy, which keeps the receiver from outliving the
		// fragment.
		HZApplication.get().registerLocalReceiver(filter, mReceiver);
	}

	@Override
	protected void loadData() {
		// Posts event 55 each time this method runs.
		TalkingData.postDataEvent(mContext, 55);
		Bundle bundle = getArguments();
		// Missing arguments or a false flag leave the layout's default reminder text in place.
		if(bundle!=null && bundle.getBoolean("is_from_lockscreen")){
			tv_remind.setText(R.string.remind_login_from_lockscreen);
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_fragment_login, null);
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		HZApplication.get().unregisterLocalReceiver(mReceiver);
	}
}
