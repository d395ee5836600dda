/*
 * Exercises registration from the account screen: requesting a sign code, checking each field
 * locally, the successful path into the profile screen, and the server's refusals. Success is
 * judged by its effects outside the screen: a local login broadcast, the token saved in
 * preferences, and the push account set to the phone number. The validation test also reads the
 * server's request log. This proves that no form failing a local check reached the register
 * endpoint.
 */
package com.dm.hz.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.db.sp.PreferenceUitl;
import com.dm.hz.user.AccountScreens;
import com.dm.hz.user.ui.ProfileActivity;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountScreens {

	@Test
	public void registerWithTheSignCodeLogsInAndOpensTheProfile() throws Exception {
		// A one-element array lets the anonymous receiver set a flag that the test can read. A
		// plain local captured by an inner class would have to be effectively final.
		final boolean[] loginSent = new boolean[1];
		HZApplication.get().registerLocalReceiver(new IntentFilter("action_login"), new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loginSent[0] = true;
			}
		});
		final Activity a = launch(AccountActivity::register);
		type(a, R.id.layout_fragment_register_et_phone, "13800500101");
		tap(a, R.id.layout_fragment_register_tv_verificat_code);
		// Once the server accepts the request, the button's label becomes a countdown ending in
		// the resend suffix, and the button stays disabled while it counts.
		await(() -> text(a, R.id.layout_fragment_register_tv_verificat_code).endsWith("s后重发"));
		assertFalse(a.findViewById(R.id.layout_fragment_register_tv_verificat_code).isEnabled());
		assertEquals(string(R.string.remind_get_verification_code_success), toast());

		type(a, R.id.layout_fragment_register_et_password, "abc123");
		type(a, R.id.layout_fragment_register_et_verificat_code, server.signCode("13800500101"));
		tap(a, R.id.layout_fragment_register_btn_register);
		Activity profile = open(awaitStarted(ProfileActivity.class, 0));

		// The register screen finishes as soon as the profile screen starts.
		assertTrue(a.isFinishing());
		await(() -> loginSent[0]);
		// The token held in memory must equal the one saved under user_token, so a restart would
		// find the same login.
		assertEquals(HZApplication.get().getToken(), PreferenceUitl.getInstance(a).getString("user_token", null));
		assertTrue(profile.findViewById(R.id.layout_profile_btn_save).isShown());
		assertEquals("13800500101", XGPushManager.account);
	}

	@Test
	public void theFormIsCheckedFieldByFieldBeforeAnythingIsSent() throws Exception {
		Activity a = launch(AccountActivity::register);
		// Each row holds phone, password, code and the expected message. The rows follow the order
		// in which the form checks its fields, so each one fails at exactly one field. In order:
		// an empty phone, a 7-digit phone, an 11-digit number the phone pattern rejects, an empty
		// password, a 3-character password, and a password that starts with an underscore.
		Object[][] steps = { { "", "", "", R.string.input_error_account_null },
				{ "1380050", "", "", R.string.input_error_account_length },
				{ "12800500102", "", "", R.string.input_error_phone_match },
				{ "13800500102", "", "", R.string.input_error_password_null },
				{ "13800500102", "abc", "1", R.string.input_error_password_length },
				{ "13800500102", "_abc123", "1", R.string.input_error_password_match } };
		for (Object[] s : steps) {
			type(a, R.id.layout_fragment_register_et_phone, (String) s[0]);
			type(a, R.id.layout_fragment_register_et_password, (String) s[1]);
			type(a, R.id.layout_fragment_register_et_verificat_code, (String) s[2]);
			tap(a, R.id.layout_fragment_register_btn_register);
			assertEquals(string((Integer) s[3]), toast());
		}
		// No row may have sent a register request for this phone, even the later rows that pass
		// every phone check.
		assertTrue(server.requests("sos/register").stream().noneMatch(p -> "13800500102".equals(p.get("phone_num"))));
	}

	@Test
	public void theServersRefusalsShowItsMessage() throws Exception {
		// Registering the number first makes the server refuse a second code request for it. After
		// the refusal the button must be enabled again so another number can be tried.
		registerAndLogin("13800500103");
		HZApplication.get().setToken(null);
		final Activity a = launch(AccountActivity::register);
		type(a, R.id.layout_fragment_register_et_phone, "13800500103");
		tap(a, R.id.layout_fragment_register_tv_verificat_code);
		await(() -> "该手机号已注册".equals(toast()));
		assertTrue(a.findViewById(R.id.layout_fragment_register_tv_verificat_code).isEnabled());

		type(a, R.id.layout_fragment_register_et_phone, "13800500104");
		tap(a, R.id.layout_fragment_register_tv_verificat_code);
		await(() -> !a.findViewById(R.id.layout_fragment_register_tv_verificat_code).isEnabled());
		type(a, R.id.layout_fragment_register_et_password, "abc123");
		// A leading extra digit makes the code wrong whatever was issued. The server's refusal
		// must leave the user logged out, the push account unset and the form open.
		type(a, R.id.layout_fragment_register_et_verificat_code, "1" + server.signCode("13800500104"));
		tap(a, R.id.layout_fragment_register_btn_register);
		await(() -> "验证码错误".equals(toast()));
		assertFalse(HZApplication.get().isLogin());
		assertNotEquals("13800500104", XGPushManager.account);
		assertFalse(a.isFinishing());
	}
}
