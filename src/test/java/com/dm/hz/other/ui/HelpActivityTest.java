/*
 * Checks that each HelpActivity starter opens a page with its own title and loads its API url.
 * With no active network, the no-network empty view is shown and nothing is loaded. Each screen is
 * started from a SettingActivity and built from the intent that start recorded, so the extras come
 * from the starter itself.
 */
package com.dm.hz.other.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.StandInTest;
import com.dm.hz.net.API;
import com.dm.hz.setting.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

/** The pages are only asked for (their hosts are not the stand-in's): Robolectric's WebView fetches nothing. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest extends StandInTest {

	@Test
	public void eachTypeLoadsItsPageWhenOnlineAndShowsNoNetworkOtherwise() {
		assertPage(HelpActivity::start4Privacypolicy, "隐私条款", API.privacypolicy);
		assertPage(HelpActivity::start4Help, "帮助", API.help);
		assertPage(HelpActivity::start4Forbid, "封禁规则", API.get_forbidling);
		assertPage(HelpActivity::start4Freeze, "冻结规则", API.get_freezeling);

		Context app = HZApplication.get();
		// The network is removed only after the four online cases, because the change lasts for
		// the rest of the test.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity screen = open(HelpActivity::start4Help);
		assertTrue(screen.findViewById(R.id.layout_help_web_empty).isShown());
		assertEquals("网络不可用，请检查网络设置",
				((TextView) screen.findViewById(R.id.include_list_empty_papel_tv)).getText().toString());
		// A null last url means loadUrl was never called offline.
		assertNull(shadowOf((WebView) screen.findViewById(R.id.layout_help_web)).getLastLoadedUrl());
	}

	/**
	 * Opens one page with the network up and checks its title and loaded url, and that the empty
	 * view stays hidden.
	 */
	private static void assertPage(Consumer<Context> starter, String title, String url) {
		Activity screen = open(starter);
		assertEquals(title, ((TextView) screen.findViewById(R.id.include_head_papel_title)).getText().toString());
		assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.layout_help_web)).getLastLoadedUrl());
		assertFalse(screen.findViewById(R.id.layout_help_web_empty).isShown());
	}

	/** Opens the page from a screen, as the settings, shop, balance and home screens do. */
	private static Activity open(Consumer<Context> starter) {
		Activity from = Robolectric.buildActivity(SettingActivity.class).setup().get();
		starter.accept(from);
		// The recorded intent is handed to buildActivity, so HelpActivity reads the same type
		// extra a real start would give it.
		return Robolectric.buildActivity(HelpActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}
}
