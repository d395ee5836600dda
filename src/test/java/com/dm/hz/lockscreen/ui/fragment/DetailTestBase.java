package com.dm.hz.lockscreen.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.dm.hz.HZApplication;
import com.dm.hz.StandInTest;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.lockscreen.LockScreenService;
import com.dm.hz.lockscreen.ui.RewardDetailActivity;
import com.dm.hz.notification.NotificationController;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.offer.model.Offer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the offer-detail and download tests share: the offer as the app lists it, the screen, the phone. */
public abstract class DetailTestBase extends StandInTest {

	/** The offer with this id in a list reply, tagged as the app tags that list. */
	protected static Offer offer(JSONObject reply, int id, DataType type) {
		// Parses the whole reply with the given DataType and returns the first offer with a
		// matching id.
		for (Offer offer : Offer.parserList(reply.toString(), type)) {
			if (offer.id == id) {
				return offer;
			}
		}
		// Failing here with the id makes a missing fixture offer show up at setup, not later as a
		// null.
		throw new AssertionError("no offer " + id);
	}

	/** What the app's start leaves: LockScreenService has loaded the lock-screen offers (OfferManager's list). */
	protected static void appStarted() throws Exception {
		// Creating the service starts its load; the wait polls until OfferManager's list is
		// non-null, meaning it has arrived.
		Robolectric.buildService(LockScreenService.class).create();
		await(() -> OfferManager.getInstance(HZApplication.get()).getOffers() != null);
	}

	/**
	 * Opens the detail screen with its static starter, as the lists and the lock screen do; it is
	 * closed after the test, so that no later test's downloads reach its listeners.
	 */
	protected Activity open(Offer offer) {
		RewardDetailActivity.start(HZApplication.get(), offer);
		// start() only records the intent on the application shadow, so the screen is built from
		// the next started intent that it left there.
		return openScreen(RewardDetailActivity.class, shadowOf(HZApplication.get()).getNextStartedActivity());
	}

	/** The user's usage access setting for the app (Robolectric's app ops allow every op by default). */
	protected static void usageAccess(boolean on) {
		Context app = HZApplication.get();
		// The mode is keyed on this process's uid and the app's package, the pair the app checks
		// for the usage-stats op; off maps to MODE_IGNORED.
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
				Process.myUid(), app.getPackageName(), on ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
	}

	/** The system installs a package that has a launcher screen. */
	protected static void install(String pkg) {
		ShadowPackageManager pm = shadowOf(HZApplication.get().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		pm.installPackage(info);
		// The launcher component is always pkg + ".Main", and the MAIN/LAUNCHER filter below lets
		// the package manager resolve a launch intent for the package.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	/** Every screen started since the last call. */
	protected static List<Intent> started() {
		List<Intent> all = new ArrayList<Intent>();
		// Each call pops an intent off the shadow, so this also drains the queue; a test can call
		// it and drop the result to forget earlier screens.
		for (Intent i; (i = shadowOf(HZApplication.get()).getNextStartedActivity()) != null; ) {
			all.add(i);
		}
		return all;
	}

	/** The launch of an installed package among the started screens. */
	protected static boolean launched(List<Intent> started, String pkg) {
		for (Intent i : started) {
			// Intents without an explicit component are skipped, so only component launches into
			// pkg count.
			if (i.getComponent() != null && pkg.equals(i.getComponent().getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/** The stand-in's requests to a path whose parameters hold all the given pairs. */
	protected static int requests(String path, String... kv) {
		int n = 0;
		for (Map<String, String> p : server.requests(path)) {
			boolean all = true;
			for (int i = 0; i < kv.length; i += 2) {
				// A key the request lacks gives null, which never equals the value, so that
				// request is not counted.
				all &= kv[i + 1].equals(p.get(kv[i]));
			}
			n += all ? 1 : 0;
		}
		return n;
	}

	/** The download notification of an offer, or null. */
	protected static Notification notification(int offerId) {
		NotificationManager nm = (NotificationManager) HZApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
		// Ids are BASE_NOTIFY_ID plus the offer id, so offer 101's notification sits at
		// BASE_NOTIFY_ID + 101.
		return shadowOf(nm).getNotification(NotificationController.BASE_NOTIFY_ID + offerId);
	}

	protected static String token() {
		return HZApplication.get().getToken();
	}
}
