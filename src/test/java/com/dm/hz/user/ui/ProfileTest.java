/*
 * Covers the profile flows of a freshly registered user. The first test fills ProfileActivity's
 * first-run form, saves it, and checks the setting guide follows. The second changes birthday and
 * gender from the account settings screen. Both read the result back from the server through
 * getUserinfo or the app's cached user info. The second finally reopens settings with the cache
 * cleared, so the values shown must come from the server.
 */
package com.dm.hz.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.account.ui.AccountActivity;
import com.dm.hz.splash.SettingGuidanceActivity;
import com.dm.hz.user.AccountScreens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountScreens {

	/** Picks a date in the picker the screen opened. */
	private static void pick(int year, int month, int day) {
		// The cast assumes the screen's last dialog is the date picker; any other dialog throws
		// ClassCastException.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is 0-based as in Android's DatePicker, so pick(1990, 4, 6) is 6 May 1990 and
		// pick(2000, 0, 2) is 2 January 2000.
		picker.updateDate(year, month, day);
		tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void theNewUsersProfileIsSavedAndTheSettingGuideOpens() throws Exception {
		registerAndLogin("13800500601");
		Activity p = start(ProfileActivity::start).recreate().get(); // as after a rotation
		// After recreation the activity must hold one fragment, not a restored one plus a new one.
		assertEquals(1, ((ProfileActivity) p).getSupportFragmentManager().getFragments().size());
		tap(p, R.id.layout_profile_btn_save);
		// Saving with no birthday is refused with the birthday-missing toast, and nothing is
		// started.
		assertEquals(string(R.string.input_error_birthday_null), toast());
		tap(p, R.id.layout_profile_rb_sex_women);
		tap(p, R.id.layout_profile_ll_calender);
		pick(1990, 4, 6);
		// The field shows the month 1-based: month index 4 appears as 5.
		assertEquals("1990年5月6日", text(p, R.id.layout_profile_et_calender));
		tap(p, R.id.layout_profile_btn_save);
		// A saved profile starts the setting guide in its type 1 form and finishes the profile
		// screen.
		awaitStarted(SettingGuidanceActivity.class, 1);
		assertTrue(p.isFinishing());
		JSONObject info = call((net, back) -> net.getUserinfo(back)).getJSONObject("info");
		// The server keeps the birthday as yyyyMMdd and the women choice as sex 2.
		assertEquals("19900506", info.getString("birthday"));
		assertEquals(2, info.getInt("sex"));
	}

	@Test
	public void accountSettingsChangeBirthdayAndGenderAndShowThemFromTheServer() throws Exception {
		registerAndLogin("13800500602");
		ActivityController<? extends Activity> settings = start(AccountActivity::accountSetting);
		final Activity s = settings.get();
		// The phone appears only once user info arrives, so the test polls before reading the
		// unset placeholders.
		await(() -> "13800500602".equals(text(s, R.id.layout_account_setting_tv_phone)));
		assertEquals("未设置", text(s, R.id.layout_account_setting_tv_birthday));
		assertEquals("未设置", text(s, R.id.layout_account_setting_tv_sex));

		tap(s, R.id.layout_account_setting_rl_birthday);
		pick(2000, 0, 2);
		// The picked date reaches the cached user info as "20000102". The screen shows it as
		// "2000-01-02", but only after it passes through onPause and onResume.
		await(() -> "20000102".equals(HZApplication.get().getUserInfo().birthday));
		settings.pause().resume();
		assertEquals("2000-01-02", text(s, R.id.layout_account_setting_tv_birthday));

		tap(s, R.id.layout_account_setting_rl_sex);
		// The sex row starts ProfileActivity with type 1. The test builds it from that recorded
		// intent, because the start is only recorded.
		final Activity g = open(awaitStarted(ProfileActivity.class, 1));
		tap(g, R.id.layout_fragment_profile_update_gender_rb_sex_women);
		tap(g, R.id.layout_fragment_profile_update_gender_btn_save);
		// The gender screen finishes by itself after saving, so the test waits for that before
		// refreshing settings.
		await(g::isFinishing);
		settings.pause().resume();
		assertEquals("女", text(s, R.id.layout_account_setting_tv_sex));

		// With the cached info cleared, the reopened screen can only show what it fetches, hence
		// the wait for the birthday.
		HZApplication.get().setUserInfo(null); // as on the next start of the app
		final Activity again = launch(AccountActivity::accountSetting);
		await(() -> "2000-01-02".equals(text(again, R.id.layout_account_setting_tv_birthday)));
		assertEquals("女", text(again, R.id.layout_account_setting_tv_sex));
	}
}
