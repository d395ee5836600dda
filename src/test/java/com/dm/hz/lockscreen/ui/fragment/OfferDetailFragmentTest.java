package com.dm.hz.lockscreen.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.download.DownloadState;
import com.dm.hz.download.HZDownLoadManager;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.offer.ui.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OfferDetailFragmentTest extends DetailTestBase {

	@Test
	public void downloadTaskAsksForUsageAccessThenDownloadsJudgesAndOffersTheInstall() throws Exception {
		registerAndLogin("13800900001");
		// This gift-code call comes before the screen opens; the header total awaited below reads
		// 0.50.
		call((net, back) -> net.getHongBao(params("gift_code", "666666"), back));
		appStarted();
		Offer offer = offer(call((net, back) -> net.getOfferList(back)), 101, DataType.DT_List_Offer);

		usageAccess(false);
		final Activity detail = open(offer);
		assertEquals("天气通", text(detail, R.id.layout_reward_detail_fragment_tv_name));
		assertEquals("经验值: 0.5 元", text(detail, R.id.layout_reward_detail_fragment_tv_point));
		assertEquals("大小: 4 KB", text(detail, R.id.layout_reward_detail_fragment_tv_size));
		assertEquals("每小时更新的天气预报", text(detail, R.id.layout_reward_detail_fragment_tv_offer_descrip));
		await(() -> "0.50".equals(text(detail, R.id.layout_main_tv_total_point)));

		// A baseline count, so the check below demands exactly one new fetch even though other
		// tests share the server.
		int files = requests("files/weather.apk");
		// The state before the click; the refused click must leave it exactly as it was.
		DownloadState before = HZDownLoadManager.getInstance().getDownloadState(offer);
		click(detail, R.id.layout_reward_detail_fragment_btn_point);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());// the usage-access guide, no download
		assertEquals(before, HZDownLoadManager.getInstance().getDownloadState(offer));
		usageAccess(true);
		click(detail, R.id.layout_reward_detail_fragment_btn_point);
		// The button switching to its install label marks the end of the download.
		await(() -> "立即安装".equals(text(detail, R.id.layout_reward_detail_fragment_btn_point)));
		assertEquals(files + 1, requests("files/weather.apk"));
		// Judge type 4 for tr-101, sent with this user's token.
		await(() -> requests("sos/judge", "tr", "tr-101", "judge_type", "4", "user_token", token()) == 1);
		Notification done = notification(101);
		assertEquals("点击安装", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent installer = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The notification's installer intent points at the saved file, whose 4096 bytes match the
		// "4 KB" shown above.
		assertEquals(4096, new java.io.File(installer.getData().getPath()).length());
	}

	@Test
	public void refusedFileEndsInTheFailureStateAndItsNotificationOpensTheTaskManager() throws Exception {
		registerAndLogin("13800900002");
		appStarted();
		Offer offer = offer(call((net, back) -> net.getOfferList(back)), 101, DataType.DT_List_Offer);
		offer.url = server.origin() + "/files/gone.apk";
		usageAccess(true);

		final Activity detail = open(offer);
		click(detail, R.id.layout_reward_detail_fragment_btn_point);
		await(() -> HZDownLoadManager.getInstance().getDownloadState(offer) == DownloadState.DS_Failure);
		// The main looper is drained so that UI updates posted after the state change run before
		// the button label is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertEquals("继续下载", text(detail, R.id.layout_reward_detail_fragment_btn_point));
		Notification failed = notification(101);
		assertEquals("下载失败", failed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = shadowOf(failed.contentIntent).getSavedIntent();
		assertEquals(TaskActivity.class.getName(), tap.getComponent().getClassName());
		// The default of 0 makes a missing extra fail the check, as it differs from 1.
		assertEquals(1, tap.getIntExtra("type", 0));
	}
}
