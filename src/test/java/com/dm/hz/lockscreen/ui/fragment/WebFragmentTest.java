/*
 * Tests the web detail screen through its WebView shadow. The first tests cover landing offers:
 * the URL gets the user's invite data appended, a type-4 judge is sent on open, and staying past
 * the offer's time_fragment sends a type-3 judge and credits the user. Other tests cover an offer
 * type with no judge type, a screen destroyed early, and a bare page that sends no judge. The last
 * test drives the screen's toolbar and link routing, then the "Redbag" JavaScript bridge, whose
 * answers come back as javascript: URLs loaded into the same view.
 */
package com.dm.hz.lockscreen.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.lockscreen.interaction.Call4JavaScript;
import com.dm.hz.lockscreen.ui.RewardDetailActivity;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.setting.ui.SettingActivityTest;
import com.dm.hz.user.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest extends DetailTestBase {

	@Test
	public void landingOfferLoadsWithInviteIsJudgedAndFinishedAfterItsTime() throws Exception {
		registerAndLogin("13800750001");
		UserInfo user = SettingActivityTest.loadUser();
		// type 3, tr-103, time_fragment 3, 0.2 元
		Offer landing = offer(call((net, back) -> net.getOfferList(back)), 103, DataType.DT_List_Offer);
		ShadowWebView web = web(open(landing));

		// The query is invite=presenter, gift_code and channel=1000, in that order, after the
		// offer's url.
		assertEquals(landing.url + "?invite=" + user.presenter + "&gift_code=" + user.gift_code + "&channel=1000",
				web.getLastLoadedUrl());
		assertEquals("浏览3秒即得奖励", ShadowToast.getTextOfLatestToast());
		// Opening sends judge type 4 at once, but the balance stays 0 until the time has passed.
		await(() -> judged("tr-103").contains("4"));
		assertEquals(0, server.balance("13800750001"));

		// Advancing the main looper by time_fragment (3 s) fires the finish, which sends judge
		// type 3 and credits 20 (0.2 元).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		await(() -> server.balance("13800750001") == 20);
		assertEquals(List.of("4", "3"), judged("tr-103"));
	}

	@Test
	public void offerOfATypeWithNoJudgeTypeFinishesWithoutAJudge() throws Exception {
		registerAndLogin("13800750002");
		// tr-104, time_fragment 20
		Offer offer = offer(call((net, back) -> net.getOfferList(back)), 104, DataType.DT_List_Offer);
		// Type 0 is forced, so the finish after 21 s (past time_fragment 20) must send no second
		// judge.
		offer.type = 0;
		open(offer);
		await(() -> judged("tr-104").contains("4"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		// The real sleep gives a background request time to reach the server before the list is
		// checked.
		Thread.sleep(300);
		assertEquals(List.of("4"), judged("tr-104"));
	}

	@Test
	public void bareUrlPageIsNotJudgedAndItsButtonsWork() throws Exception {
		// A bare Offer has no tr, and the total number of judges must be the same at the end.
		int judges = server.requests("sos/judge").size();
		Offer page = new Offer();
		page.url = server.origin() + "/page/notice.html";
		Activity screen = open(page);
		WebView view = screen.findViewById(R.id.layout_reward_detail_fragment_web_web);
		ShadowWebView web = shadowOf(view);
		String loaded = web.getLastLoadedUrl();
		// A query string is always appended, even to a plain page url.
		assertTrue(loaded, loaded.startsWith(page.url + "?"));

		web.pushEntryToHistory(loaded);
		web.pushEntryToHistory(server.origin() + "/page/activity.html");
		// With two history entries, onPageFinished refreshes the arrows: back is selected and next
		// is not.
		web.getWebViewClient().onPageFinished(view, null);
		View back = screen.findViewById(R.id.layout_reward_detail_fragment_web_iv_goback);
		View next = screen.findViewById(R.id.layout_reward_detail_fragment_web_iv_next);
		assertTrue(back.isSelected());
		assertFalse(next.isSelected());
		click(back);
		assertEquals(1, web.getGoBackInvocations());
		// After the shadow's goBack, another onPageFinished selects next, since there is now a
		// forward entry.
		web.getWebViewClient().onPageFinished(view, null);
		assertTrue(next.isSelected());
		click(next);
		assertEquals(1, web.getGoForwardInvocations());
		click(screen.findViewById(R.id.layout_reward_detail_fragment_web_iv_refresh));
		assertEquals(1, web.getReloadInvocations());

		click(screen.findViewById(R.id.layout_reward_detail_fragment_web_iv_browser));
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(loaded, browser.getDataString());
		click(screen.findViewById(R.id.include_head_papel_iv_share));
		// The shared text ends with the loaded url.
		assertTrue(shared(screen).endsWith(loaded));
		assertEquals(judges, server.requests("sos/judge").size());

		// A link to the page's own site opens in the page, one to another site in the browser.
		web.getWebViewClient().shouldOverrideUrlLoading(view, server.origin() + "/page/activity.html");
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.example.com/");
		assertEquals(server.origin() + "/page/activity.html", web.getLastLoadedUrl());
		assertEquals("http://www.example.com/", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void leavingBeforeTheOffersTimeFinishesNothing() throws Exception {
		registerAndLogin("13800750005");
		Offer landing = offer(call((net, back) -> net.getOfferList(back)), 103, DataType.DT_List_Offer);
		RewardDetailActivity.start(HZApplication.get(), landing);
		// The screen runs its whole lifecycle before the 3 s pass, so no finish timer should
		// survive it.
		Robolectric.buildActivity(RewardDetailActivity.class, shadowOf(HZApplication.get()).getNextStartedActivity())
				.setup().pause().stop().destroy();
		await(() -> judged("tr-103").contains("4"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		settle(300);
		assertEquals(List.of("4"), judged("tr-103"));
	}

	@Test
	public void javaScriptBridgeSharesCopiesAndAnswersGetDataThroughTheNamedFunction() throws Exception {
		registerAndLogin("13800750004");
		Offer page = new Offer();
		page.url = server.origin() + "/page/activity.html";
		Activity screen = open(page);
		ShadowWebView web = web(screen);
		// The bridge is fetched by the name the screen registers it under, "Redbag".
		Call4JavaScript bridge = (Call4JavaScript) web.getJavascriptInterface("Redbag");

		bridge.getData("{\"callback\":\"onInvite\"}");
		// getData answers through the named callback, as javascript:onInvite(<json>).
		await(() -> web.getLastLoadedUrl().startsWith("javascript:onInvite("));
		String js = web.getLastLoadedUrl();
		assertTrue(js.endsWith(")"));
		// The argument between the parentheses must equal the inviteInfo reply, compared after
		// both are re-serialised.
		assertEquals(call((net, back) -> net.inviteInfo(back)).toString(),
				new JSONObject(js.substring("javascript:onInvite(".length(), js.length() - 1)).toString());

		bridge.copy("{\"callback\":\"onCopy\",\"data\":\"5123\"}");
		// copy() answers its callback with 0 and puts data on the clipboard.
		await(() -> "javascript:onCopy(0)".equals(web.getLastLoadedUrl()));
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("5123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		bridge.share("{\"title\":\"邀请\",\"link\":\"" + server.origin() + "/page/invite.html\",\"content\":\"一起赚\",\"logo\":\"\"}");
		// The shared text is content, a newline, then link; title and logo do not appear in it.
		assertEquals("一起赚\n" + server.origin() + "/page/invite.html", shared(screen));
	}

	private static ShadowWebView web(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.layout_reward_detail_fragment_web_web));
	}

	/** The judge types the stand-in was sent for a tr by the signed-in user, in order. */
	private static List<String> judged(String tr) {
		List<String> types = new ArrayList<String>();
		for (Map<String, String> judge : server.requests("sos/judge")) {
			// Only judges carrying the current token count, so requests from other tests' users on
			// the shared server are ignored.
			if (tr.equals(judge.get("tr")) && HZApplication.get().getToken().equals(judge.get("user_token"))) {
				types.add(judge.get("judge_type"));
			}
		}
		return types;
	}

	/** The text of the share chooser the screen opened. */
	private static String shared(Activity screen) {
		// This pops the next started intent, which must be the chooser; the real share intent is
		// the EXTRA_INTENT inside it.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
	}
}
