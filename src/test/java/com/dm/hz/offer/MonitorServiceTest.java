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
			reader = "tr-102".equals(o.tr) ? o : reader;
		}
		final int[] status = { -9 };
		BroadcastReceiver taskLists = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				status[0] = intent.getIntExtra("status", -1);
			}
		};
		HZApplication.get().registerLocalReceiver(new IntentFilter(BroadcastConstant.ACTION_OFFER_TIMER_MONITOR), taskLists);
		ServiceController<MonitorService> monitor = Robolectric.buildService(MonitorService.class).create();
		// The reader is in front for 34 s of real time, the launcher after it; the service polls every 5 s.
		long now = System.currentTimeMillis();
		ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) HZApplication.get().getSystemService(Context.USAGE_STATS_SERVICE));
		usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName(reader.pkg)
				.setFirstTimeStamp(now).setLastTimeStamp(now + 34000).setLastTimeUsed(now).build());
		for (int i = 0; i < 9; i++) { // apps used earlier today, their entries open to the day's end
			usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName("com.standin.app" + i)
					.setFirstTimeStamp(now - 3600000).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(now - 60000).build());
		}
		usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName("com.android.launcher3")
				.setFirstTimeStamp(now + 34000).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(Long.MAX_VALUE).build());

		offers.addToStatistics(reader); // the task opened the reader
		long end = System.currentTimeMillis() + 45000;
		while (status[0] == -9 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		monitor.destroy();
		HZApplication.get().unregisterLocalReceiver(taskLists);

		assertEquals(0, status[0]);
		assertTrue(server.requests("sos/judge").stream().anyMatch(r -> "tr-102".equals(r.get("tr"))
				&& "2".equals(r.get("judge_type")) && HZApplication.get().getToken().equals(r.get("user_token"))));
		assertEquals(30, server.balance(PHONE));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("+0.3元"));
		for (Offer o : offers.getOffers()) {
			assertTrue(o.id != reader.id);
		}
	}
}
