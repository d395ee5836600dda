/*
 * Drives the lock screen through the service that starts it when the screen goes off. It covers
 * the first-time guide, the offer shown with its image and show report, closing on an incoming
 * call, and the two slide directions. One LockScreenService is created per test instance and
 * destroyed after each test, followed by a short settle so requests the screen started can finish.
 * The draw tests set the config's threshold to 100 or 0, so the random draw always pays or always
 * pays nothing.
 */
package com.dm.hz.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.StandInTest;
import com.dm.hz.account.ui.AccountActivity;
import com.dm.hz.db.sp.PreferenceUitl;
import com.dm.hz.lockscreen.ui.LockScreenActivity;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.other.model.Config;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest extends StandInTest {

	/**
	 * The tests only create this service before sending screen-off, and they rely on creation
	 * alone making it react.
	 */
	private final ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();

	/** Stops the service, and lets the requests in flight (the lock screen reloads its offers) land. */
	@After
	public void stopService() throws Exception {
		service.destroy();
		settle(500);
	}

	/** Turns the screen off as the system does and opens the screen the service starts. */
	private static LockScreenActivity screenOff() {
		HZApplication.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Idling the main looper delivers the broadcast, so the service's start request is
		// recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(HZApplication.get()).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), next.getComponent().getClassName());
		// The activity is built from the recorded intent, so any extras the service set reach it.
		return Robolectric.buildActivity(LockScreenActivity.class, next).setup().get();
	}

	/** Drags the slider from the centre to the right (1) or left (-1) target, as a finger does. */
	private static void slide(LockScreenActivity lock, int direction) {
		View view = lock.findViewById(R.id.layout_lockscreen_sliding_view);
		// The target lies three eighths of the width from the centre. For example, a width of 800
		// gives x = 400 and end = 400 + 300 = 700 to the right, or 100 to the left.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, end = x + direction * view.getWidth() * 3 / 8f;
		long t = SystemClock.uptimeMillis();
		// A down, one move halfway and an up, 50 ms apart, all sharing the down time as a real
		// gesture does.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x + end) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, end, y, 0));
	}

	@Test
	public void screenOffShowsTheGuideThenTheServersOfferUntilThePhoneRings() throws Exception {
		LockScreenActivity guide = screenOff();
		// The first screen-off shows the guide without an offer title and clears
		// is_frist_time_lock. The next screen-off therefore shows the real screen.
		assertFalse(guide.findViewById(R.id.include_lockscreen_landing_title_papel_tv_title).isShown());
		assertFalse(PreferenceUitl.getInstance(HZApplication.get()).getBoolean("is_frist_time_lock", true));

		// The offers reloaded as a login does; the lock screen takes the first of sos/list, else of sos/source.
		OfferManager offers = OfferManager.getInstance(HZApplication.get());
		// Counting sos/source requests first lets the await detect the reload. The settle after it
		// gives the other list request time to land.
		int sources = server.requests("sos/source").size();
		offers.resetOffer();
		await(() -> server.requests("sos/source").size() > sources);
		settle(500);
		List<Offer> list = offers.getOffers();
		// This mirrors the screen's choice of offer: the first one loaded, or else the first
		// default offer fetched over the network.
		Offer offer = list == null || list.isEmpty()
				? Offer.parserList(call((net, back) -> net.getDefaultOfferList(back)).toString()).get(0) : list.get(0);
		int reports = server.requests("rp").size();
		LockScreenActivity lock = screenOff();
		assertTrue(guide.isFinishing());
		assertTrue(((TextView) lock.findViewById(R.id.layout_lockscreen_tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));
		assertTrue(((TextView) lock.findViewById(R.id.layout_lockscreen_tv_date)).getText().toString().contains("星期"));
		TextView title = (TextView) lock.findViewById(R.id.include_lockscreen_landing_title_papel_tv_title);
		assertEquals(offer.name, title.getText().toString());
		assertTrue(title.isShown());
		ImageView image = (ImageView) lock.findViewById(R.id.layout_lockscreen_iv_offer_image);
		// The shown image must be the very bitmap the image loader cached for the offer's
		// background. Matching is by key prefix and by identity, so extra text after the URL in a
		// cache key still matches.
		await(() -> {
			Bitmap shown = image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
			for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
				if (key.startsWith(offer.background) && ImageLoader.getInstance().getMemoryCache().get(key) == shown) {
					return true;
				}
			}
			return false;
		});
		if (offer.tr != null) { // the sos/source offers carry none and are not reported
			await(() -> server.requests("rp").stream().skip(reports).anyMatch(r -> "show_ad".equals(r.get("type")) && offer.tr.equals(r.get("tr"))));
		}

		TelephonyManager phone = (TelephonyManager) HZApplication.get().getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call closes the lock screen. The state is set back to idle afterwards so later
		// tests start without a call.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		await(lock::isFinishing);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
	}

	@Test
	public void slideRightCountsTheUnlockAndWinsTheDraw() throws Exception {
		registerAndLogin("13800800001");
		// The stand-in's draw config, with a hit line every roll of the code's Random reaches.
		Config config = Config.parser(call((net, back) -> net.config(null, back)).toString());
		// The same config object is set on the application, so this threshold is what the draw
		// reads.
		config.draw.threshold = 100;
		HZApplication.get().setConfig(config);
		// Clearing the first-time flag skips the guide, so the first screen-off already shows the
		// slider.
		PreferenceUitl.getInstance(HZApplication.get()).saveBoolean("is_frist_time_lock", false);
		LockScreenActivity lock = screenOff();

		slide(lock, 1);
		assertTrue(lock.isFinishing());
		// The unlock count and the credited balance both arrive asynchronously after the slide.
		await(() -> UnLockCounter.getUnLockCount() == 1 && server.balance("13800800001") > 0);
		int bonus = server.balance("13800800001");
		// Exactly one draw request carries this user's token and the credited bonus, so the
		// reported bonus and the credit agree.
		assertEquals(1, server.requests("sos/drawv2").stream()
				.filter(r -> HZApplication.get().getToken().equals(r.get("user_token")) && r.get("bonus").equals("" + bonus)).count());
		// The bonus must lie within the config's low and top limits.
		assertTrue(bonus >= config.draw.low_limit && bonus <= config.draw.top_limit);
		// The toast shows the bonus in yuan. For example, a bonus of 37 hundredths gives an ending
		// of " +0.37 元".
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(" +" + bonus / 100f + " 元"));
	}

	@Test
	public void slideLeftLoggedOutOpensTheLoginFromTheLockScreen() throws Exception {
		LockScreenActivity lock = screenOff();

		slide(lock, -1);
		Intent login = shadowOf(lock).getNextStartedActivity();
		assertEquals(AccountActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(3, login.getIntExtra("type", -1));
		// Sliding left while logged out starts the login screen and closes the lock screen.
		assertTrue(lock.isFinishing());

		// A tap outside the slider's start zone, as the screen closes, triggers nothing more.
		View view = lock.findViewById(R.id.layout_lockscreen_sliding_view);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// The clear of the next started activity above makes this null check cover only the stray
		// tap.
		assertNull(shadowOf(lock).getNextStartedActivity());
	}

	@Test
	public void aDrawThatMissesWinsNothingAfterAWinNotYetClaimed() throws Exception {
		Config config = Config.parser(call((net, back) -> net.config(null, back)).toString());
		HZApplication.get().setConfig(config);
		// The reward reads the threshold from the config object each time it is called. A
		// threshold of 100 must therefore give a positive reward and 0 must give none, with no new
		// setConfig in between.
		SlidingRightReward reward = SlidingRightReward.getInstance(HZApplication.get());
		config.draw.threshold = 100;
		assertTrue(reward.getRewardPoint() > 0);
		config.draw.threshold = 0;
		assertEquals(0f, reward.getRewardPoint(), 0f);
	}
}
