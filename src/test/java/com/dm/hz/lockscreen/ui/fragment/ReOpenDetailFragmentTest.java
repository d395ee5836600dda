/*
 * Tests the reopen-task detail screen. The first click, with the package absent, downloads the
 * app. Once the package is installed, the same button launches it, reports the launch and sends a
 * judge. Thirty seconds in front then finish the task and credit the user.
 */
package com.dm.hz.lockscreen.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.download.DownloadState;
import com.dm.hz.download.HZDownLoadManager;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.offer.model.Offer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReOpenDetailFragmentTest extends DetailTestBase {

	@Test
	public void reopenTaskDownloadsAMissingAppElseOpensItCountsItsTimeAndReportsTheLaunch() throws Exception {
		registerAndLogin("13800900011");
		appStarted();
		final Offer offer = offer(call((net, back) -> net.getOfferList(back)), 102, DataType.DT_List_Offer);
		usageAccess(true);
		Activity detail = open(offer);
		assertEquals("“掌上书城”  2", text(detail, R.id.layout_reward_detail_fragment_tv_name));
		assertEquals("经验值: 0.30 元", text(detail, R.id.layout_reward_detail_fragment_tv_point));
		assertEquals("打开", text(detail, R.id.layout_reward_detail_fragment_btn_point));

		// The app is not installed yet, so this click runs the download path rather than a launch.
		click(detail, R.id.layout_reward_detail_fragment_btn_point);// not installed yet
		await(() -> HZDownLoadManager.getInstance().getDownloadState(offer) == DownloadState.DS_Finish);
		// This drains the intents started so far, so the launched() check sees only the second
		// click's.
		started();

		install("com.standin.reader");
		// A baseline, so the wait below needs exactly one new launch report for tr-102.
		int launches = requests("rp", "type", "task_launch", "tr", "tr-102");
		click(detail, R.id.layout_reward_detail_fragment_btn_point);
		assertTrue(launched(started(), "com.standin.reader"));
		await(() -> requests("rp", "type", "task_launch", "tr", "tr-102") == launches + 1);
		// The count of type-4 judges for tr-102 from this user reaches 2 only after the launch.
		await(() -> requests("sos/judge", "tr", "tr-102", "judge_type", "4", "user_token", token()) == 2);

		// 30 s in front, as MonitorService counts it, finish the task: a paid deep judge.
		OfferManager.getInstance(HZApplication.get()).checkOfferTaskFinish("com.standin.reader", 30);
		// A balance of 30 is the 0.30 元 shown as the offer's reward.
		await(() -> server.balance("13800900011") == 30);
	}
}
