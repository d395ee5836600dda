/*
 * Hosts one account screen per launch: a static launcher puts an integer "type" and optional
 * extras into an Intent, and onCreate reads it only on first creation. initVariable maps the code
 * to a fragment class, and initView instantiates that fragment and adds it to the single
 * container. Codes 0 to 7 map to login, register, account settings, login from the lock screen,
 * password update, find password, password reset and invite code. The reset and invite screens get
 * the launching intent's extras as their arguments, so the phone number given to resetPassWord
 * reaches the reset fragment.
 */
package com.dm.hz.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dm.hz.R;
import com.dm.hz.account.ui.fragment.AccountSettingFragment;
import com.dm.hz.account.ui.fragment.FindPasswordFragment;
import com.dm.hz.account.ui.fragment.FindPasswordResetFragment;
import com.dm.hz.account.ui.fragment.InviteCodeFragment;
import com.dm.hz.account.ui.fragment.LoginFragment;
import com.dm.hz.account.ui.fragment.RegisterFragment;
import com.dm.hz.account.ui.fragment.UpdatePasswordFragment;
import com.dm.hz.other.ui.BaseActivity;

/**
 * 登录注册
 * 
 */
public class AccountActivity extends BaseActivity {
	private Fragment mFragment;
	/**
	 * Fully qualified class names, used both to build each fragment and as its tag in the fragment
	 * manager.
	 */
	private final String loginFragmentClass = LoginFragment.class.getName();
	private final String registerFragmentClass = RegisterFragment.class
			.getName();
	private final String accountSettingFragmentClass = AccountSettingFragment.class
			.getName();
	private final String updatePasswordFragmentClass = UpdatePasswordFragment.class
			.getName();
	private final String findPasswordResetFragmentClass = FindPasswordResetFragment.class
			.getName();
	private final String findPasswordFragmentClass = FindPasswordFragment.class
			.getName();
	private final String inviteCodeFragmentClass = InviteCodeFragment.class
			.getName();

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reward_detail);
		// A recreated screen gets its fragment back from the saved state.
		if (savedInstanceState == null)
			initVariable();
	}

	private void initVariable() {
		// A missing "type" extra defaults to 0, so a bare intent opens the login screen; a code
		// outside 0 to 7 matches no case and leaves the container empty.
		int type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case 0:
			initView(loginFragmentClass, null);
			break;
		case 1:
			initView(registerFragmentClass, null);
			break;
		case 2:
			initView(accountSettingFragmentClass, null);
			break;
		case 3:
			// Same login fragment as case 0, but its arguments carry is_from_lockscreen set to
			// true.
			Bundle b = new Bundle();
			b.putBoolean("is_from_lockscreen", true);
			initView(loginFragmentClass, b);
			break;
		case 4:
			initView(updatePasswordFragmentClass, null);
			break;
		case 5:
			initView(findPasswordFragmentClass, null);
			break;
		case 6:
			// Forwards every extra of the intent, so the fragment's arguments hold "type" as well
			// as the "phone" string put in by resetPassWord.
			initView(findPasswordResetFragmentClass, getIntent().getExtras());
			break;
		case 7:
			initView(inviteCodeFragmentClass, getIntent().getExtras());
			break;
		}
	}

	private void initView(String string, Bundle bundle) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Fragment.instantiate builds the fragment from its class name and sets the bundle, which
		// may be null, as its arguments.
		mFragment = Fragment.instantiate(mContext, string, bundle);
		// The class name doubles as the tag, so a lookup by that same name finds this fragment.
		ft.add(R.id.layout_reward_detail_fragment_container, mFragment, string);
		ft.commit();

	}

	public static void login(Context context) {
		start(context, 0, null);
	}

	public static void register(Context context) {
		start(context, 1, null);
	}

	public static void accountSetting(Context context) {
		start(context, 2, null);
	}

	public static void loginFromLockScreen(Context context) {
		start(context, 3, null);
	}

	public static void updatePassword(Context context) {
		start(context, 4, null);
	}

	public static void findPassWord(Context context) {
		start(context, 5, null);
	}

	public static void resetPassWord(Context context, String phone) {
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		start(context, 6, bundle);
	}

	public static void inviteCode(Context context) {
		start(context, 7, null);
	}

	/**
	 * Shared by all launchers: the bundle's entries are merged into the intent next to "type", and
	 * a null bundle adds nothing.
	 */
	private static void start(Context context, int type, Bundle bundle) {
		Intent intent = new Intent(context, AccountActivity.class);
		intent.putExtra("type", type);
		if (bundle != null)
			intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
