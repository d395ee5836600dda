/*
 * Settings screen that routes each tapped row to its own action: account or login screens,
 * sharing, help and privacy pages, feedback, about, an update check, and logout. Every click first
 * passes the fast-click guard, then a switch on the view id picks the action, and several actions
 * post an analytics event before acting. The share helper built in onCreate serves both the share
 * row and onActivityResult, which hands SSO authorisation results back to it. Each onResume reads
 * the login state again to show or hide the logout row.
 */
package com.dm.hz.setting.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.about.ui.AboutActivity;
import com.dm.hz.account.ui.AccountActivity;
import com.dm.hz.db.OfferDBHelper;
import com.dm.hz.other.UpdateManager;
import com.dm.hz.other.ui.BaseActivity;
import com.dm.hz.other.ui.HelpActivity;
import com.dm.hz.user.model.UserInfo;
import com.dm.hz.utils.ShareUtils;
import com.dm.hz.utils.TalkingData;
import com.nb.library.util.AppUtils;
import com.nb.library.util.DateUtil;
import com.nb.library.util.ToastHelper;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements OnClickListener {

	/**
	 * Created once in init and used both to open the share wall and to look up SSO handlers in
	 * onActivityResult, so it must exist before any activity result arrives.
	 */
	private ShareUtils mShareController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);
		initLayout();
		init();
	}

	private void initLayout() {
		setTitle(R.string.title_setting);
		findViewById(R.id.include_head_papel_back).setOnClickListener(this);
		findViewById(R.id.layout_setting_tv_account_manager).setOnClickListener(this);
		findViewById(R.id.layout_setting_tv_exit).setOnClickListener(this);
		findViewById(R.id.layout_setting_tv_help).setOnClickListener(this);
		findViewById(R.id.layout_setting_tv_yinsi).setOnClickListener(this);
		findViewById(R.id.layout_setting_tv_share).setOnClickListener(this);
		findViewById(R.id.layout_setting_tv_feedback).setOnClickListener(this);
		findViewById(R.id.layout_setting_tv_about).setOnClickListener(this);
		findViewById(R.id.layout_setting_tv_update).setOnClickListener(this);
	}

	private void init() {
		// Built with three null arguments; only openShareWall and getUMSocialService are used from
		// it here.
		mShareController = new ShareUtils(mContext, null, null, null);
	}

	@Override
	public void onClick(View view) {
		// Taps that AppUtils.isFastClick flags are ignored entirely, the back button included.
		if (AppUtils.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.include_head_papel_back:
			finish();
			break;
		case R.id.layout_setting_tv_account_manager:
			// Logged-in users get the account settings screen; anyone else is sent to login.
			if (HZApplication.get().isLogin()) {
				AccountActivity.accountSetting(mContext);
			} else {
				AccountActivity.login(mContext);
			}
			break;
		case R.id.layout_setting_tv_share:
			TalkingData.postDataEvent(mContext, 65);
			mShareController.openShareWall();
			break;
		case R.id.layout_setting_tv_help:
			TalkingData.postDataEvent(mContext, 63);
			HelpActivity.start4Help(mContext);
			break;
		case R.id.layout_setting_tv_yinsi:
			TalkingData.postDataEvent(mContext, 64);
			HelpActivity.start4Privacypolicy(mContext);
			break;
		case R.id.layout_setting_tv_feedback:
			TalkingData.postDataEvent(mContext, 86);
			feedBack();
			break;
		case R.id.layout_setting_tv_about:// 关于
			AboutActivity.start(mContext);
			break;
		case R.id.layout_setting_tv_update:
			checkUpdate();
			break;
		case R.id.layout_setting_tv_exit:
			logout();
			break;
		}
	}

	/**
	 * Clears the session, calls exit on the application, empties the offer database, then opens
	 * login; unregistering and registering the push service again with "*" are the last steps.
	 */
	private void logout() {
		HZApplication.get().logout();
		HZApplication.get().exit();
		OfferDBHelper.getDBHelper(mContext).clear();
		AccountActivity.login(mContext);
		XGPushManager.unregisterPush(mContext);
		XGPushManager.registerPush(mContext, "*");
	}

	/**
	 * Only the up-to-date case is reported here; a needed update is left to UpdateManager.
	 */
	private void checkUpdate() {
		new UpdateManager(mContext).checkUpdate(new UpdateManager.onUpdateCallBack() {

			@Override
			public void onStart() {
				ToastHelper.getInstance(mContext).showToast("正在检查新版本...");
			}

			@Override
			public void onComplete(boolean needUpdate) {
				// A newer version shows no "already latest" toast.
				if (!needUpdate) {
					ToastHelper.getInstance(mContext).showToast("当前已经是最新版本");
				}
			}
		});

	}

	private void feedBack() {
		FeedbackAgent agent = new FeedbackAgent(mContext);
		UserInfo uInfo = HZApplication.get().getUserInfo();
		// Contact details are attached only when user info exists. The feedback screen is opened
		// by agent.startFeedbackActivity() either way.
		if (uInfo != null) {
			com.umeng.fb.model.UserInfo contact = agent.getUserInfo();
			if (contact == null) {
				contact = new com.umeng.fb.model.UserInfo();
			}
			Map<String, String> map = contact.getContact();
			if (map == null) {
				map = new HashMap<String, String>();
			}
			map.put("电话", uInfo.phone_num);
			map.put("用户ID", uInfo.presenter);
			contact.setContact(map);
			// The age group is an int from 1 to 8 computed from the stored birthday.
			contact.setAgeGroup(getUserAgeGroup(uInfo));

			if (1 == uInfo.sex) {
				contact.setGender("男");
			} else if (2 == uInfo.sex) {
				contact.setGender("女");
			} else {
				contact.setGender("未设置");
			}
			agent.setUserInfo(contact);
		}
		agent.startFeedbackActivity();
	}

	@SuppressLint("SimpleDateFormat")
	private int getUserAgeGroup(UserInfo uInfo) {
		// The stored birthday is compact yyyyMMdd; it is reformatted to yyyy-MM-dd because that is
		// the pattern passed to DateUtil.yearsSince.
		SimpleDateFormat birthFmt = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat ageSdf = new SimpleDateFormat("yyyy-MM-dd");
		int age = 0;
		String birth = uInfo.birthday;
		// An empty birthday or "0" skips parsing, and a parse failure is caught, so in both cases
		// age stays 0 and the result is group 1.
		if ( !TextUtils.isEmpty(birth) && !"0".equals(birth) ) {
			try {
				birth = ageSdf.format(birthFmt.parse(birth)).toString();
				age = DateUtil.yearsSince(birth, "yyyy-MM-dd");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The bands are contiguous, so every age maps to exactly one group: under 18 is 1, 18-24
		// is 2, 25-30 is 3, 31-35 is 4, 36-40 is 5, 41-50 is 6, 51-59 is 7, 60 and over is 8. For
		// example, birthday 19950610 becomes 1995-06-10, and if yearsSince returns 28 the group is
		// 3.
		return age < 18 ? 1 :
			(18 <= age && age <= 24) ? 2 :
				(25 <= age && age <= 30) ? 3 :
					(31 <= age && age <= 35) ? 4 :
						(36 <= age && age <= 40) ? 5 :
							(41 <= age && age <= 50) ? 6 :
								(51 <= age && age <= 59) ? 7 : 8;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so logging in or out on another screen updates the
		// logout row.
		checkLoginState();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 处理SSO授权回调
		UMSsoHandler ssoHandler = mShareController.getUMSocialService().getConfig().getSsoHandler(requestCode);
		// Only request codes that the share config maps to an SSO handler are forwarded; other
		// results are not handled here.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void checkLoginState() {
		// The logout row is shown only while a user is logged in.
		findViewById(R.id.layout_setting_tv_exit).setVisibility(HZApplication.get().isLogin() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Opens the screen with a plain explicit intent that carries no extras.
	 */
	public static void start(Context mContext) {
		Intent intent = new Intent(mContext, SettingActivity.class);
		mContext.startActivity(intent);
	}

}
