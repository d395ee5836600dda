/*
 * Drives the forgotten-password and change-password screens through their views, then checks the
 * result by logging in directly over the network API. Each test registers and logs in its own
 * number, so the accounts do not collide. The reset test clears the token first, so the screens
 * run as they would for a logged-out user. Messages from local checks are asserted at once. Server
 * refusals are awaited instead, because they only arrive after a network round trip.
 */
package com.dm.hz.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.user.AccountScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountScreens {

	/**
	 * Logs in through the network layer without the UI and returns the reply's status field. The
	 * assertions below read 0 as accepted and 1 as refused.
	 */
	private static int login(String phone, String password) throws Exception {
		return call((net, back) -> net.login(params("phone_num", phone, "password", password), back)).getInt("status");
	}

	@Test
	public void aForgottenPasswordIsResetWithASignCode() throws Exception {
		registerAndLogin("13800500401");
		HZApplication.get().setToken(null);
		final Activity a = launch(AccountActivity::findPassWord);
		type(a, R.id.layout_fragment_find_password_et_phone, "13800500401");
		tap(a, R.id.layout_fragment_find_password_tv_verificat_code);
		// The code button turns disabled once the code request has gone out, so the tap on the
		// submit button comes after the request.
		await(() -> !a.findViewById(R.id.layout_fragment_find_password_tv_verificat_code).isEnabled());
		tap(a, R.id.layout_fragment_find_password_btn);
		assertEquals(string(R.string.input_error_v_code_null), toast());
		// Prefixing a digit gives a code one character longer than the issued one, so it can never
		// match. The server refuses it and the screen must stay open.
		type(a, R.id.layout_fragment_find_password_et_verificat_code, "1" + server.signCode("13800500401"));
		tap(a, R.id.layout_fragment_find_password_btn);
		await(() -> "验证码错误".equals(toast()));
		type(a, R.id.layout_fragment_find_password_et_verificat_code, server.signCode("13800500401"));
		tap(a, R.id.layout_fragment_find_password_btn);
		// The reset step opens as a new AccountActivity that carries the phone number, and the
		// find screen finishes itself.
		Intent next = awaitStarted(AccountActivity.class, 6);
		assertEquals("13800500401", next.getStringExtra("phone"));
		assertTrue(a.isFinishing());

		final Activity reset = open(next);
		type(reset, R.id.layout_fragment_find_password_reset_et_password, "newpass1");
		type(reset, R.id.layout_fragment_find_password_reset_et_password2, "newpass2");
		tap(reset, R.id.layout_fragment_find_password_reset_btn);
		// Mismatched passwords are caught locally, so the toast is already there without waiting.
		assertEquals(string(R.string.input_error_password_not_equal), toast());
		type(reset, R.id.layout_fragment_find_password_reset_et_password2, "newpass1");
		tap(reset, R.id.layout_fragment_find_password_reset_btn);
		await(reset::isFinishing);
		assertEquals("密码修改成功", toast());
		// The password used when registering must now be refused and the new one accepted, which
		// proves the change reached the server.
		assertEquals(1, login("13800500401", "abc123"));
		assertEquals(0, login("13800500401", "newpass1"));
	}

	@Test
	public void thePasswordIsChangedWithTheOldOne() throws Exception {
		registerAndLogin("13800500402");
		final Activity a = launch(AccountActivity::updatePassword);
		type(a, R.id.layout_fragment_update_password_et_password_old, "abc999");
		type(a, R.id.layout_fragment_update_password_et_password_new, "newpass1");
		tap(a, R.id.layout_fragment_update_password_btn_update_password);
		await(() -> "原密码错误".equals(toast()));
		type(a, R.id.layout_fragment_update_password_et_password_old, "abc123");
		tap(a, R.id.layout_fragment_update_password_btn_update_password);
		await(a::isFinishing);
		assertEquals("密码修改成功", toast());
		assertEquals(0, login("13800500402", "newpass1"));
	}
}
