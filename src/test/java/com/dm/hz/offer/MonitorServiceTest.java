/*
 * Tests MonitorService's foreground timing and what follows from it. Fake usage stats put a
 * package in front for a set span of real time. The service polls them and broadcasts totals, and
 * a task past its time_fragment is judged, credited and removed from the lock-screen list. The
 * tests share the heard field through hear(): each registers a local receiver that writes a
 * broadcast's number extra there, and each must unregister it when done. A second test feeds an
 * accepted report straight to a new OfferDataManager, and a third checks that screen-off time is
 * not counted.
 */
package com.dm.hz.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dm.hz.HZApplication;
import com.dm.hz.StandInTest;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.broadcast.BroadcastConstant;
import com.dm.hz.broadcast.BroadcastManager;
import com.dm.hz.net.enums.JudgeType;
import com.dm.hz.offer.model.Offer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest extends StandInTest {

	private static final String PHONE = "13800800101";

	@Test
	public void foregroundTimePastTheTimeFragmentJudgesAndCredits() throws Exception {
		registerAndLogin(PHONE);
		OfferManager offers = OfferManager.getInstance(HZApplication.get());
		offers.initOfferList(); // the lock-screen lists, loaded as LockScreenService does
		await(() -> offers.getOffers() != null);
		Offer reader = null; // tr-102, a type 2 task of 30 s in com.standin.reader
		for (Offer o : Offer.parserList(call((net, back) -> net.getOfferList(back)).toString(), DataType.DT_List_Offer)) {
			// Keeps the last offer with tr-102; if none is found, reader stays null and inFront
			// fails on it.
			reader = "tr-102".equals(o.tr) ? o : reader;
		}
		BroadcastReceiver taskLists = hear(BroadcastConstant.ACTION_OFFER_TIMER_MONITOR, "status");
		ServiceController<MonitorService> monitor = Robolectric.buildService(MonitorService.class).create();
		// The reader is in front for 34 s of real time, the launcher after it; the service polls every 5 s.
		inFront(reader.pkg, 34000);

		offers.addToStatistics(reader); // the task opened the reader
		// The loop ends on the first broadcast or after 45 s of real time, as the service polls
		// every 5 s against a 34 s usage window.
		long end = System.currentTimeMillis() + 45000;
		while (heard[0] == -9 && System.currentTimeMillis() < end) {
			// Both the looper and the real clock advance, since the service's timer runs on the
			// looper while the usage entries are keyed to System.currentTimeMillis().
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		monitor.destroy();
		HZApplication.get().unregisterLocalReceiver(taskLists);

		// A status of 0 is what the announcement carries for a finished task.
		assertEquals(0, heard[0]);
		assertTrue(server.requests("sos/judge").stream().anyMatch(r -> "tr-102".equals(r.get("tr"))
				&& "2".equals(r.get("judge_type")) && HZApplication.get().getToken().equals(r.get("user_token"))));
		// 30 is the 0.3 元 in the toast.
		assertEquals(30, server.balance(PHONE));
		assertTrue(ShadowToast.showedToast("每日锁屏+0.3元"));
		// The finished offer must have left the lock-screen list.
		for (Offer o : offers.getOffers()) {
			assertTrue(o.id != reader.id);
		}
	}

	@Test
	public void aReportAcceptedBeforeAnyOfferListArrivedIsStillAnnouncedDone() throws Exception {
		registerAndLogin("13800800102");
		// get(1) is the second offer in the parsed reply; the test needs only its tr.
		Offer reader = Offer.parserList(call((net, back) -> net.getOfferList(back)).toString(), DataType.DT_List_Offer).get(1);
		BroadcastReceiver done = hear(BroadcastConstant.ACTION_OFFER_TIMER_MONITOR, "status");
		String accepted = call((net, back) -> net.judge(reader.tr, JudgeType.JudgeTypeDeep, back)).toString();
		// The server's reply reaches a manager whose two offer lists have not arrived yet.
		new OfferDataManager(HZApplication.get()).dealReportResponse(reader, accepted);
		await(() -> heard[0] != -9);
		HZApplication.get().unregisterLocalReceiver(done);
		assertEquals(0, heard[0]);
	}

	@Test
	public void whileTheScreenIsOffTheAppInFrontEarnsNoTime() throws Exception {
		int period = MonitorService.SERVICE_PERIOD;
		// A 200 ms period lets a 5 s window be polled many times; the old value is put back at the
		// end.
		MonitorService.SERVICE_PERIOD = 200;
		Offer task = new Offer(); // a time task with no tr: nothing is judged
		task.pkg = "com.standin.reader";
		task.time_fragment = 60;
		BroadcastReceiver totals = hear(BroadcastConstant.ACTION_FOREGROUND_CHANGE, "time");
		ServiceController<MonitorService> monitor = Robolectric.buildService(MonitorService.class).create();
		// The reader is in front for 5 s, the screen off from 1 s to 4 s of them, the launcher after.
		inFront(task.pkg, 5000);

		OfferManager.getInstance(HZApplication.get()).addToStatistics(task);
		// Screen on for 1 s, off for 3 s, then on again, inside the reader's 5 s window.
		settle(1000);
		BroadcastManager.sendScreenOff();
		settle(3000);
		BroadcastManager.sendScreenOn();
		await(() -> heard[0] != -9);
		monitor.destroy();
		HZApplication.get().unregisterLocalReceiver(totals);
		OfferManager.getInstance(HZApplication.get()).checkOfferTaskFinish(task.pkg, 60);
		MonitorService.SERVICE_PERIOD = period;

		// The reported time must be 2 or less, so the 3 s with the screen off were not counted.
		assertTrue(String.valueOf(heard[0]), heard[0] <= 2); // about 1.5 s in front with the screen on
	}

	/** The number extra of the last broadcast hear() heard, -9 before one. */
	private final long[] heard = { -9 };

	private BroadcastReceiver hear(String action, String extra) {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The extra is read as any Number and widened to long, so int and long extras both
				// work.
				heard[0] = ((Number) intent.getExtras().get(extra)).longValue();
			}
		};
		HZApplication.get().registerLocalReceiver(new IntentFilter(action), receiver);
		return receiver;
	}

	/** The package is in front from now for so many ms of real time, the launcher after it; nine other apps were used earlier. */
	private static void inFront(String pkg, long ms) {
		long now = System.currentTimeMillis();
		ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) HZApplication.get().getSystemService(Context.USAGE_STATS_SERVICE));
		// The package's entry runs from now to now + ms.
		usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName(pkg)
				.setFirstTimeStamp(now).setLastTimeStamp(now + ms).setLastTimeUsed(now).build());
		for (int i = 0; i < 9; i++) { // apps used earlier today, their entries open to the day's end
			usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName("com.standin.app" + i)
					.setFirstTimeStamp(now - 3600000).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(now - 60000).build());
		}
		// The launcher's entry starts when the package's ends, and its last use of Long.MAX_VALUE
		// makes it the newest once the window has passed.
		usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName("com.android.launcher3")
				.setFirstTimeStamp(now + ms).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(Long.MAX_VALUE).build());
	}
}
