/*
 * Walks every entry of the settings screen after login, with a birthday and sex set for the user.
 * The checks cover account manager type 2, a share chooser whose text ends in the invite link with
 * the presenter id, help types 1 and 0, a feedback dialog whose contact info comes from the user,
 * about, and exit with type 0, which logs out and finishes. loadUser fetches the user through
 * UserManager the way the home screen does.
 */
package com.dm.hz.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.StandInTest;
import com.dm.hz.about.ui.AboutActivity;
import com.dm.hz.account.ui.AccountActivity;
import com.dm.hz.net.API;
import com.dm.hz.other.ui.HelpActivity;
import com.dm.hz.user.UserManager;
import com.dm.hz.user.model.UserInfo;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends StandInTest {

	@Test
	public void eachEntryOpensItsTarget() throws Exception {
		registerAndLogin("13800710001");
		// 24 years old until tomorrow: age group 2 (18 to 24), not 3
		String birthday = LocalDate.now().minusYears(25).plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		// Sex "1" is what the feedback info reports as 男.
		call((net, back) -> net.userInfoUpdate(params("birthday", birthday, "sex", "1"), back));
		// The user is loaded after the update, so the presenter and birthday are the current ones.
		UserInfo user = loadUser();
		Activity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();

		Intent account = open(screen, R.id.layout_setting_tv_account_manager);
		assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
		assertEquals(2, account.getIntExtra("type", -1));

		Intent share = open(screen, R.id.layout_setting_tv_share);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser wraps the real share intent in EXTRA_INTENT, and the text is read from that
		// inner intent.
		String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		// Passing text as the message prints the actual share text if the check fails.
		assertTrue(text, text.startsWith("解锁就能赚零花钱") && text.endsWith(API.invite + "?invite=" + user.presenter));

		Intent help = open(screen, R.id.layout_setting_tv_help);
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(1, help.getIntExtra("type", -1));
		assertEquals(0, open(screen, R.id.layout_setting_tv_yinsi).getIntExtra("type", -1));

		click(screen, R.id.layout_setting_tv_feedback);
		AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(feedback.isShowing());
		// A new FeedbackAgent reads the contact info that the feedback click stored.
		Map<String, String> contact = new FeedbackAgent(screen).getUserInfo().getContact();
		assertEquals("13800710001", contact.get("电话"));
		assertEquals(user.presenter, contact.get("用户ID"));
		assertTrue(new FeedbackAgent(screen).getUserInfo().toString().endsWith("age_group=2 gender=男"));

		assertEquals(AboutActivity.class.getName(),
				open(screen, R.id.layout_setting_tv_about).getComponent().getClassName());

		Intent exit = open(screen, R.id.layout_setting_tv_exit);
		assertEquals(0, exit.getIntExtra("type", -1));
		// Exit logs out at once and finishes the settings screen.
		assertFalse(HZApplication.get().isLogin());
		assertTrue(screen.isFinishing());
	}

	/** The user as the home screen loads it. */
	public static UserInfo loadUser() throws Exception {
		// A one-slot array lets the anonymous callback hand back its result, since it can only
		// capture final locals.
		final UserInfo[] user = new UserInfo[1];
		UserManager.getInstance().getUserInfo(new UserManager.CallBack() {
			@Override
			public void response(UserInfo userInfo) {
				user[0] = userInfo;
			}

			@Override
			public void error(int code, String errorMsg) {
			}
		});
		await(() -> user[0] != null);
		return user[0];
	}

	private static Intent open(Activity screen, int id) throws Exception {
		click(screen, id);
		// Returns the intent the click started.
		return shadowOf(screen).getNextStartedActivity();
	}
}
