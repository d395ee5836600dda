/*
 * Drives SettingGuidanceActivity through its two static starters, using the start, launch, tap and
 * awaitStarted steps of AccountScreens. The register-or-login form is checked for its timed page
 * roll and for the AccountActivity types its two buttons start. The setting guide is recreated
 * first, then each of its options is tapped. Each option opens a dialog whose next button sends a
 * system intent. The test also covers the case where no activity resolves the lock intent, and
 * ends with the open button, which starts MainActivity and finishes the guide.
 */
package com.dm.hz.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.account.ui.AccountActivity;
import com.dm.hz.other.ui.MainActivity;
import com.dm.hz.user.AccountScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingGuidanceActivityTest extends AccountScreens {

	@Test
	public void theRegisterOrLoginGuideRollsItsPagesAndOpensTheAccountScreens() throws Exception {
		// launch runs the starter from a plain activity and builds whichever activity it recorded,
		// so the guide is opened from its real intent.
		Activity g = launch(SettingGuidanceActivity::startRegisterOrLogin);
		ViewPager pages = (ViewPager) ((ViewGroup) g.findViewById(R.id.layout_guidance_view)).getChildAt(0);
		// The main looper is idled 3 seconds per step, and each step moves the pager one page. The
		// order 1, 2, 0 shows the roll wraps back to the first page after the third.
		for (int page : new int[] { 1, 2, 0 }) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertEquals(page, pages.getCurrentItem());
		}
		tap(g, R.id.layout_guidance_view_btn_register);
		// Register starts AccountActivity with type 1 and login with type 0; each awaitStarted
		// drains the intents recorded so far.
		awaitStarted(AccountActivity.class, 1);
		tap(g, R.id.layout_guidance_view_btn_login);
		awaitStarted(AccountActivity.class, 0);
	}

	@Test
	public void theSettingGuideOpensTheSystemScreensAndThenHome() throws Exception {
		// Recreating as after a rotation checks that the restored screen still holds exactly one
		// fragment in its container, not a second one added on top.
		Activity s = start(SettingGuidanceActivity::startGuide).recreate().get(); // as after a rotation
		assertEquals(1, ((ViewGroup) s.findViewById(R.id.layout_setting_guide_fragment_container)).getChildCount());
		tap(s, R.id.layout_setting_guide_fragment_ll_lock);
		Dialog way = ShadowDialog.getLatestDialog();
		tap(way.findViewById(R.id.layout_setting_guide_dialog_btn_next));
		// The lock option's intent is explicit: it names the settings class by component, not by
		// action.
		assertEquals("com.android.settings.ChooseLockGeneric",
				awaitStarted(i -> i.getComponent() != null).getComponent().getClassName());

		tap(s, R.id.layout_setting_guide_fragment_ll_home);
		way = ShadowDialog.getLatestDialog();
		assertTrue(way.isShowing());
		tap(way.findViewById(R.id.layout_setting_guide_dialog_btn_next));
		// The home option sends ACTION_MAIN with CATEGORY_HOME, and the dialog must be dismissed
		// once it is sent.
		assertTrue(awaitStarted(i -> Intent.ACTION_MAIN.equals(i.getAction())).hasCategory(Intent.CATEGORY_HOME));
		assertFalse(way.isShowing());

		// With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
		// for an intent nothing resolves. The tap below must therefore not throw, and its dialog
		// must still close.
		shadowOf(HZApplication.get()).checkActivities(true); // a settings app without that screen
		tap(s, R.id.layout_setting_guide_fragment_ll_lock);
		way = ShadowDialog.getLatestDialog();
		tap(way.findViewById(R.id.layout_setting_guide_dialog_btn_next));
		assertFalse(way.isShowing());
		// Switched back, so the MainActivity start below is only recorded again.
		shadowOf(HZApplication.get()).checkActivities(false);

		tap(s, R.id.layout_setting_guide_fragment_btn_open);
		awaitStarted(MainActivity.class, 0);
		assertTrue(s.isFinishing());
	}
}
