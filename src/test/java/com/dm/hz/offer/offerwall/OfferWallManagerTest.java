/*
 * Tests of OfferWallManager and of the lists the wall requests. The first test checks that, after
 * the home screen has loaded the user, both the domob and the dianjoy list requests carry the
 * user's presenter id. The second takes offers from rows the way a user does, passes each one to
 * download, and checks the path each takes. Progress is measured by counting the server's recorded
 * requests on a path before and after each step.
 */
package com.dm.hz.offer.offerwall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import com.dm.hz.HZApplication;
import com.dm.hz.other.ui.MainActivity;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.offer.ui.TaskActivity;

import cn.dow.android.DOW;

import com.dmhzmeiri.DevInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OfferWallManagerTest extends OfferWallCase {

	@Test
	public void theHomeScreensUserReachesBothWalls() throws Exception {
		registerAndLogin("13801100301");
		// The presenter id is read from the server first, so the wall requests can be compared
		// against it.
		String presenter = call((net, back) -> net.getUserinfo(back)).getJSONObject("info").getString("presenter");
		Robolectric.buildActivity(MainActivity.class).setup();
		// The wall is opened only after MainActivity has set the user info, which the list
		// requests take their user_id from.
		await(() -> HZApplication.get().getUserInfo() != null);

		// The youmi wall is switched off, and both the domob and the dianjoy lists must still be
		// requested.
		FragmentList list = page(open(w -> w.youmi_wall = false).get(), FragmentList.class);
		await(() -> titles(list).contains("短视频"));
		assertEquals(presenter, last("wall/domob/list").get("user_id"));
		assertEquals(presenter, last("wall/dianjoy/list").get("user_id"));
	}

	@Test
	public void downloadHandsEachOfferToItsWallAndDianjoyReloadsTheList() throws Exception {
		registerAndLogin("13801100302");
		ActivityController<TaskActivity> controller = open(w -> { });
		FragmentActivity wall = controller.get();
		FragmentList list = page(wall, FragmentList.class);
		FragmentReopen reopen = page(wall, FragmentReopen.class);
		await(() -> titles(list).contains("短视频") && titles(reopen).contains("跑步计步"));

		OfferWallManager.download(wall, opened(wall, row(list, "开心消消")));
		// This offer goes through DOW, and the id recorded for its download is checked.
		assertEquals(Integer.valueOf(5001), DOW.DOWNLOADS.get(DOW.DOWNLOADS.size() - 1));

		// The count is taken before the download, so the wait that follows passes only on a fresh
		// apk request.
		int apk = server.requests("files/ym-fitness.apk").size();
		OfferWallManager.download(wall, opened(wall, row(reopen, "跑步计步")));
		await(() -> server.requests("files/ym-fitness.apk").size() > apk);

		int dianjoy = server.requests("wall/dianjoy/list").size();
		OfferWallManager.download(wall, opened(wall, row(list, "短视频")));
		// A dianjoy offer goes through DevInit, which records it by package name.
		assertEquals("com.standin.dj.video", DevInit.DOWNLOADS.get(DevInit.DOWNLOADS.size() - 1));
		// The pause and resume trigger the reload. The wait that follows needs both a new dianjoy
		// request and the rows shown again.
		controller.pause().resume(); // back from the task to the wall
		await(() -> server.requests("wall/dianjoy/list").size() > dianjoy && titles(list).contains("短视频"));
		// The reload asks for page 1 again rather than the next page.
		assertEquals("1", last("wall/dianjoy/list").get("page"));
	}

	/** The offer a row hands to the detail screen, whose download button passes it on. */
	private static Offer opened(FragmentActivity wall, ItemOfferWall row) {
		// performClick runs the row's listener at once, so the next started activity is the detail
		// screen this row opened.
		row.performClick();
		return (Offer) shadowOf(wall).getNextStartedActivity().getSerializableExtra("data");
	}
}
