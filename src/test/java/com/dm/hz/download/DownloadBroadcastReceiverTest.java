/*
 * Follows an offer from the task list through download and install. The detail screen's button
 * moves from download to install to open, and the package-added broadcast is delivered to the
 * receiver the manifest declares. A listener registered for download id 302 counts install
 * callbacks, proving the install is reported exactly once for that offer. The test ends by feeding
 * a usage time to OfferManager and waiting for the server to credit the task's reward.
 */
package com.dm.hz.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.lockscreen.ui.fragment.DetailTestBase;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.offer.model.Offer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadBroadcastReceiverTest extends DetailTestBase {

	@Test
	public void installOfATaskManagerDownloadOpensTheAppStartsItsCountAndIsHeardOnce() throws Exception {
		registerAndLogin("13800900021");
		appStarted();
		// An offer of the task manager (sos/tasks, as OfferDataManager.getMoreTask reads it).
		Offer offer = offer(call((net, back) -> net.getTasks(back)), 302, DataType.DT_List_Offer_More);
		usageAccess(true);
		final Activity detail = open(offer);
		click(detail, R.id.layout_reward_detail_fragment_btn_point);
		// The install label appears only once the download has finished.
		await(() -> "立即安装".equals(text(detail, R.id.layout_reward_detail_fragment_btn_point)));
		started();

		// A one-element array lets the anonymous callback increment a count that the test reads.
		final int[] heard = new int[1];
		DownLoadCallBack counter = new DownLoadCallBack() {
			// Only callbacks for id 302 are counted, so an install reported for any other download
			// adds zero.
			public void onInstallSuccess(long id, String pkg) { heard[0] += id == 302 ? 1 : 0; }
			public void onDownloadNoStart(long id) { }
			public void onDownloadWaiting(long id) { }
			public void onDownloadStart(long id) { }
			public void onDownloadLoadingProgress(long id, long current, long total) { }
			public void onDownloadStop(long id) { }
			public void onDownloadFailure(long id) { }
			public void onDownloadSuccess(long id, File file) { }
		};
		HZDownLoadManager.getInstance().registerDownloadListener(302, counter);
		install("com.standin.music");
		// The system's broadcast, to the receiver the manifest names for it.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.standin.music"));
		// The receiver is looked up through the package manager instead of by name. The test
		// therefore follows whatever class the manifest registers for package-added. That class is
		// instantiated by reflection and called synchronously with the application context.
		ResolveInfo receiver = HZApplication.get().getPackageManager().queryBroadcastReceivers(added, 0).get(0);
		((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(HZApplication.get(), added);
		await(() -> heard[0] > 0);
		// Unregistering before the assertions keeps later callbacks from changing the count.
		HZDownLoadManager.getInstance().unRegisterDownloadListener(302, counter);

		// The await only proved at least one report; this asserts that there is exactly one.
		assertEquals(1, heard[0]);
		assertEquals("打开", text(detail, R.id.layout_reward_detail_fragment_btn_point));
		assertNull(notification(302));
		// The installed package is launched, and the notification for the download is gone.
		assertTrue(launched(started(), "com.standin.music"));
		// The time count runs for this package: a minute in front finishes the task.
		OfferManager.getInstance(HZApplication.get()).checkOfferTaskFinish("com.standin.music", 60);
		// The balance reaching 120 shows the task reward was credited. It is polled because the
		// credit goes through a network request.
		await(() -> server.balance("13800900021") == 120);
	}
}
