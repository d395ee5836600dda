/*
 * Checks that logging in from the lock-screen entry rejects a wrong password, then on success
 * stores the token, sets the guide flag, binds the push account and opens SettingGuidanceActivity;
 * a later login goes to MainActivity. A second test checks that recreating the account screen
 * leaves one form.
 */
package com.dm.hz.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.db.sp.PreferenceUitl;
import com.dm.hz.other.ui.MainActivity;
import com.dm.hz.splash.SettingGuidanceActivity;
import com.dm.hz.user.AccountScreens;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountScreens {

	@Test
	public void loginFromTheLockScreenOpensTheSettingGuideOnceThenHome() throws Exception {
		registerAndLogin("13800500201");
		// Dropping the token signs the app out while the account stays on the server.
		HZApplication.get().setToken(null);
		final Activity a = launch(AccountActivity::loginFromLockScreen);
		assertEquals(string(R.string.remind_login_from_lockscreen), text(a, R.id.layout_fragment_login_tv_remind));
		type(a, R.id.layout_fragment_login_et_phone, "13800500201");
		type(a, R.id.layout_fragment_login_et_password, "abc999");
		tap(a, R.id.layout_fragment_login_btn_login);
		await(() -> "密码错误".equals(toast()));
		assertFalse(HZApplication.get().isLogin());
		// A failed login must not bind the push account to this phone.
		assertNotEquals("13800500201", XGPushManager.account);

		type(a, R.id.layout_fragment_login_et_password, "abc123");
		tap(a, R.id.layout_fragment_login_btn_login);
		awaitStarted(SettingGuidanceActivity.class, 1);
		assertTrue(a.isFinishing());
		// The token must reach the preferences, not only the application object.
		assertEquals(HZApplication.get().getToken(), PreferenceUitl.getInstance(a).getString("user_token", null));
		assertTrue(PreferenceUitl.getInstance(a).getBoolean("has_show_guidance", false));
		assertEquals("13800500201", XGPushManager.account);

		HZApplication.get().setToken(null);
		Activity again = launch(AccountActivity::login);
		type(again, R.id.layout_fragment_login_et_phone, "13800500201");
		type(again, R.id.layout_fragment_login_et_password, "abc123");
		tap(again, R.id.layout_fragment_login_btn_login);
		// The guide flag set by the first login sends this login to the home screen instead.
		awaitStarted(MainActivity.class, 0);
	}

	@Test
	public void aRecreatedAccountScreenShowsOneForm() throws Exception {
		ActivityController<? extends Activity> screen = start(AccountActivity::login);
		screen.recreate();
		// A recreate that added a second login fragment beside the restored one would fail this
		// count.
		assertEquals(1, ((AccountActivity) screen.get()).getSupportFragmentManager().getFragments().size());
	}
}
