/*
 * Opens the about screen from the settings screen after loading the server's config, checks the
 * version text, then taps the group, forum and follow views and checks the address each one opens.
 * Two quick touches on the logo must show a toast reading 1000.
 */
package com.dm.hz.about.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.StandInTest;
import com.dm.hz.other.model.Config;
import com.dm.hz.setting.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends StandInTest {

	@Test
	public void showsVersionOpensGroupTiebaWeiboAndChannelOnDoubleTap() throws Exception {
		// Sets the app's config from the server's reply before any screen below is built.
		HZApplication.get().setConfig(Config.parser(call((net, back) -> net.config(null, back)).toString()));
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, R.id.layout_setting_tv_about);
		// The about screen is built from the intent the tap started, so its extras are those
		// SettingActivity passes.
		Intent start = shadowOf(settings).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(AboutActivity.class, start).setup().get();

		assertEquals("版本号: 1.0", ((TextView) screen.findViewById(R.id.layout_about_tv_version)).getText().toString());

		// performClick is called directly, not through click, so these taps take no 510 ms wait.
		screen.findViewById(R.id.tv_qun).performClick();
		assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p"
				+ "%3Dandroid%26k%3Dstandin-group-key", shadowOf(screen).getNextStartedActivity().getDataString());

		screen.findViewById(R.id.tv_tieba).performClick();
		assertEquals("http://tieba.baidu.com/f?kw=%C3%BF%C8%D5%CB%F8%C6%C1&fr=ala0", page(screen));
		screen.findViewById(R.id.tv_weibo).performClick();
		assertEquals("http://widget.weibo.com/dialog/follow.php?fuid= 1000000001", page(screen));

		View logo = screen.findViewById(R.id.layout_about_image_logo);
		for (int i = 0; i < 2; i++) {
			long now = SystemClock.uptimeMillis();
			// Both downs carry the current uptime, so the two touches arrive within a few ms of
			// each other.
			logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		}
		assertEquals("1000", ShadowToast.getTextOfLatestToast());
	}

	/** The url of the offer detail screen the tap opened. */
	private static String page(Activity screen) {
		// detail fails unless the tap opened RewardDetailActivity, then returns the offer's url.
		return detail(screen).url;
	}
}
