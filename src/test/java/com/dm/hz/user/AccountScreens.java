/*
 * Base of the account, profile and guide tests, built on StandInTest. A screen is opened the way
 * the app opens it: its static starter runs on a plain activity, and the intent Robolectric
 * recorded becomes a real ActivityController. awaitStarted drains the recorded started intents and
 * keeps the last match. tap gets past the app's click guard and idles the main looper, so effects
 * can be asserted right after. The @Before and @After hooks reset and drain replies held by
 * singletons that outlive a single test.
 */
package com.dm.hz.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.StandInTest;
import com.dm.hz.offer.OfferManager;
import com.nb.library.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** Shared steps of the account, profile and guide tests: open a screen, type, tap, read. */
public abstract class AccountScreens extends StandInTest {

	// A reply still on its way when a test ends is dropped with its looper, and the singleton that
	// asked (UserManager, the lock-screen offers a login reloads) would wait for it all sandbox long.
	@Before
	public void forgetDroppedUserInfoRequest() {
		UserManager.getInstance().isLoading = false;
	}

	@After
	public void deliverRepliesInFlight() throws Exception {
		// The loop below runs at least 500 ms, then goes on to at most 5000 ms while a user-info
		// request is loading or the offer list exists but is still empty. A null list ends the
		// wait. For example, if loading ends at 200 ms the loop still runs to 500 ms; if loading
		// never ends it stops at 5000 ms.
		OfferManager offers = OfferManager.getInstance(HZApplication.get());
		long start = System.currentTimeMillis();
		while (System.currentTimeMillis() < start + 500 || System.currentTimeMillis() < start + 5000
				&& (UserManager.getInstance().isLoading || offers.getOffers() != null && offers.getOffers().isEmpty())) {
			// Idling the main looper delivers replies posted to it, and the real sleep gives
			// network threads time between idles.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** Starts a screen with its static starter from a plain activity, as the app does, and opens it. */
	protected static ActivityController<? extends Activity> start(Consumer<Context> starter) throws Exception {
		// A created plain Activity serves as the context, so the starter's startActivity is only
		// recorded, not run.
		starter.accept(Robolectric.buildActivity(Activity.class).create().get());
		// A test that accepts every intent yields the last activity the starter recorded.
		return controller(awaitStarted(i -> true));
	}

	protected static Activity launch(Consumer<Context> starter) throws Exception {
		return start(starter).get();
	}

	protected static Activity open(Intent intent) throws Exception {
		return controller(intent).get();
	}

	private static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start, postCreate, resume and visible, so
		// views are ready to tap.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The last started screen the test matches, waiting for it; earlier ones are dropped. */
	protected static Intent awaitStarted(Predicate<Intent> test) throws Exception {
		// The one-element array lets the lambda store its match, which a local variable could not
		// take.
		Intent[] found = new Intent[1];
		await(() -> {
			// Every poll empties the queue. A later match overwrites an earlier one, and intents
			// that do not match are gone for later calls as well.
			for (Intent i; (i = shadowOf(HZApplication.get()).getNextStartedActivity()) != null; ) {
				if (test.test(i)) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	protected static Intent awaitStarted(Class<?> cls, int type) throws Exception {
		// A missing "type" extra reads as 0, so type 0 also matches a start without the extra.
		return awaitStarted(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())
				&& i.getIntExtra("type", 0) == type);
	}

	/** A user's tap; first clears the app's 500 ms double-tap guard, which reads the wall clock. */
	protected static void tap(View view) {
		// The loop has an empty body and spins on real time, not the looper's clock, until
		// AppUtils.isFastClick() returns true.
		while (!AppUtils.isFastClick()) {
		}
		view.performClick();
		// Runs what the click posted to the main looper before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String toast() {
		// Robolectric returns the text of the latest toast shown, or null when no toast was shown.
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String string(int id) {
		return HZApplication.get().getString(id);
	}
}
