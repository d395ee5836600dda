/*
 * Builds SplashActivity and follows it to the screen it hands over to. A logged-out user must
 * reach the register-or-login guide. A logged-in user with server figures made by three calls must
 * get LockScreenService and MonitorService started, then land on MainActivity showing the balance
 * and income the server computed.
 */
package com.dm.hz.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.StandInTest;
import com.dm.hz.lockscreen.LockScreenService;
import com.dm.hz.offer.MonitorService;
import com.dm.hz.other.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends StandInTest {

	@Test
	public void loggedOutLandsOnTheRegisterOrLoginGuide() throws Exception {
		Activity next = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());

		assertTrue(next instanceof SettingGuidanceActivity);
		// The guide must carry type 2, its register-or-login form; ProfileTest expects type 1 when
		// the setting guide follows a saved profile.
		assertEquals(2, next.getIntent().getIntExtra("type", -1));
		// isShown also needs every parent visible, so the register button must be on screen, not
		// just inflated.
		assertTrue(next.findViewById(R.id.layout_guidance_view_btn_register).isShown());
	}

	@Test
	public void loggedInLandsOnTheHomeScreenWithTheServersFigures() throws Exception {
		// The three calls below run as this logged-in user, so their figures are the ones the home
		// screen later reads.
		registerAndLogin("13800000101");
		// 0.5 from an offer and 1.0 from a red packet today, 0.5 spent: balance 1.00, income 1.50.
		call((net, back) -> net.judge("tr-101", com.dm.hz.net.enums.JudgeType.JudgeTypeDown, back));
		call((net, back) -> net.getHongBao(params("gift_code", "888888"), back));
		call((net, back) -> net.charge(params("item_id", "11", "account", "13800000101", "ali_account_name", ""), back));

		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Set<String> services = new HashSet<String>();
		// getNextStartedService removes each recorded intent, so the loop drains all of them; the
		// set keeps class names, whatever their order or repeats.
		for (Intent i; (i = shadowOf(HZApplication.get()).getNextStartedService()) != null; ) {
			services.add(i.getComponent().getClassName());
		}
		assertTrue(services.contains(LockScreenService.class.getName()));
		assertTrue(services.contains(MonitorService.class.getName()));
		// Robolectric only records startService, so both services are created and given a start
		// command by hand before the home screen opens.
		Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
		Robolectric.buildService(MonitorService.class).create().startCommand(0, 1);

		final Activity home = follow(splash);
		assertTrue(home instanceof MainActivity);
		// The home screen fills these fields after its own reply arrives, hence the polling; both
		// are compared as text with two decimals.
		await(() -> "1.00".equals(text(home, R.id.layout_main_tv_total_point))
				&& "1.50".equals(text(home, R.id.layout_main_tv_point)));
	}
}
