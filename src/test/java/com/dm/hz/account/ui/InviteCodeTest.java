/*
 * Two users are registered; the first one's code serves as the friend's code, and the second,
 * logged in last, is the user on screen. The test then saves an empty code, the user's own code
 * and the friend's code, expecting an error toast, a refusal and finally success, after which the
 * settings row shows the friend's code and takes no taps.
 */
package com.dm.hz.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.dm.hz.R;
import com.dm.hz.user.AccountScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest extends AccountScreens {

	@Test
	public void anInviteCodeIsTakenOnceAndThenNoLongerOffered() throws Exception {
		registerAndLogin("13800500701");
		final String friend = call((net, back) -> net.getUserinfo(back)).getJSONObject("info").getString("presenter");
		registerAndLogin("13800500702");
		final String own = call((net, back) -> net.getUserinfo(back)).getJSONObject("info").getString("presenter");
		ActivityController<? extends Activity> settings = start(AccountActivity::accountSetting);
		final Activity s = settings.get();
		// Waits until the settings screen shows the second phone, so its user data has loaded
		// before the tap.
		await(() -> "13800500702".equals(text(s, R.id.layout_account_setting_tv_phone)));
		tap(s, R.id.layout_account_setting_rl_invite);
		final Activity a = open(awaitStarted(AccountActivity.class, 7));

		tap(a, R.id.layout_fragment_invited_btn_save);
		assertEquals(string(R.string.input_error_invited_null), toast());
		type(a, R.id.layout_fragment_invited_et_code, own);
		tap(a, R.id.layout_fragment_invited_btn_save);
		await(() -> "不能填写自己的邀请码".equals(toast()));
		type(a, R.id.layout_fragment_invited_et_code, friend);
		tap(a, R.id.layout_fragment_invited_btn_save);
		await(a::isFinishing);
		assertEquals("邀请码填写成功", toast());

		// Pausing and resuming the settings screen lets it show the newly saved code.
		settings.pause().resume();
		assertEquals(friend, text(s, R.id.layout_account_setting_tv_invite));
		assertFalse(s.findViewById(R.id.layout_account_setting_rl_invite).hasOnClickListeners());
	}
}
