/*
 * Covers four ways out of an account: the settings exit, an expired token on the home screen and a
 * confirmed ban each clear the login, token, profile and stored offers and open the login screen.
 * The last test logs one user out, logs another in and checks that the invite page carries the
 * second user's own codes.
 */
package com.dm.hz.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.db.OfferDBHelper;
import com.dm.hz.db.sp.PreferenceUitl;
import com.dm.hz.lockscreen.ui.RewardDetailActivity;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.other.ui.MainActivity;
import com.dm.hz.setting.ui.SettingActivity;
import com.dm.hz.user.AccountScreens;
import com.dm.hz.user.UserManager;
import com.dm.hz.user.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AccountScreens {

	/** A signed-in user with a profile and one stored offer. */
	private static void signedIn(String phone) throws Exception {
		registerAndLogin(phone);
		HZApplication.get().setUserInfo(new UserInfo());
		Offer offer = new Offer();
		// The id is the phone's digits after the sixth, e.g. a phone ending in 00301 gives 301, so
		// each test stores a different offer.
		offer.id = Integer.parseInt(phone.substring(6));
		// The time is stored in seconds.
		offer.time_get = System.currentTimeMillis() / 1000;
		OfferDBHelper.getDBHelper(HZApplication.get()).insertOffer(offer);
		// Checking here that the database is not empty makes the empty check in assertSignedOut
		// meaningful.
		assertFalse(OfferDBHelper.getDBHelper(HZApplication.get()).getOfferList().isEmpty());
	}

	private static void assertSignedOut() {
		assertFalse(HZApplication.get().isLogin());
		assertNull(PreferenceUitl.getInstance(HZApplication.get()).getString("user_token", null));
		assertNull(HZApplication.get().getUserInfo());
		assertTrue(OfferDBHelper.getDBHelper(HZApplication.get()).getOfferList().isEmpty());
	}

	@Test
	public void exitInSettingsSignsOutAndOpensLogin() throws Exception {
		signedIn("13800500301");
		Activity settings = launch(SettingActivity::start);
		tap(settings, R.id.layout_setting_tv_exit);
		awaitStarted(AccountActivity.class, 0);
		assertSignedOut();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void anExpiredTokenOnTheHomeScreenSignsOutAndOpensLogin() throws Exception {
		signedIn("13800500302");
		// A token the server does not know makes the home screen's requests fail as an expired
		// login.
		HZApplication.get().setToken("expired");
		Activity home = launch(MainActivity::start);
		awaitStarted(AccountActivity.class, 0);
		assertSignedOut();
		assertEquals("登录已失效,请重新登录", toast());
		assertTrue(home.isFinishing());
	}

	@Test
	public void aBannedUserIsSignedOutWhenConfirmingTheBan() throws Exception {
		signedIn("13800500303");
		// Status 0 on the server marks this user as banned before the home screen asks for it.
		server.setUserStatus("13800500303", 0);
		Activity home = launch(MainActivity::start);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.fengjing) != null);
		Dialog ban = ShadowDialog.getLatestDialog();
		await(() -> UserManager.getInstance().getUserInfo() != null); // its own request for the user is back too
		// The ban dialog alone does not sign out; only the tap on it does.
		assertTrue(HZApplication.get().isLogin());
		tap(ban.findViewById(R.id.fengjing));
		assertSignedOut();
		assertTrue(home.isFinishing());
	}

	@Test
	public void theNextUserToLogInSharesTheirOwnInviteAndGiftCodes() throws Exception {
		registerAndLogin("13800500304");
		Activity first = launch(MainActivity::start);
		// The home screen's two requests for A are back, so that no reply after the logout brings A
		// back; a user left from an earlier test does not count.
		await(() -> UserManager.getInstance().getUserInfo() != null && "13800500304".equals(UserManager.getInstance().getUserInfo().phone_num));
		settle(300); // the status request, sent beside it
		tap(first, R.id.layout_main_iv_setting);
		// The exit is tapped on the settings screen that the home screen's settings icon opened.
		tap(open(awaitStarted(SettingActivity.class, 0)), R.id.layout_setting_tv_exit);
		Activity login = open(awaitStarted(AccountActivity.class, 0));
		registerAndLogin("13800500305");
		// B's codes are read straight from the server, so the assertion compares against what the
		// server holds.
		UserInfo b = UserInfo.parser(call((net, back) -> net.getUserinfo(back)).toString());
		// Clearing the token after registering B means the login form below does the actual login.
		HZApplication.get().setToken(null);
		PreferenceUitl.getInstance(login).saveBoolean("has_show_guidance", true); // A's first login showed it

		type(login, R.id.layout_fragment_login_et_phone, "13800500305");
		type(login, R.id.layout_fragment_login_et_password, "abc123");
		tap(login, R.id.layout_fragment_login_btn_login);
		Activity home = open(awaitStarted(MainActivity.class, 0));
		await(() -> "13800500305".equals(UserManager.getInstance().getUserInfo().phone_num));
		tap(home, R.id.layout_main_ll_invite);
		Activity invite = open(awaitStarted(RewardDetailActivity.class, 0));
		// The invite screen's web view records the last url it was asked to load.
		String url = shadowOf((WebView) invite.findViewById(R.id.layout_reward_detail_fragment_web_web)).getLastLoadedUrl();
		// Both codes must appear together in this order, followed by &, so a leftover code of A
		// fails the check.
		assertTrue(url, url.contains("?invite=" + b.presenter + "&gift_code=" + b.gift_code + "&"));
	}
}
