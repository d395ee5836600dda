/*
 * Tests the offer-wall list page. The expected rows start from the lock-screen offers of type 1,
 * followed by the entries of each wall that is switched on, with a package that appears twice
 * shown once. The tests check that a row opens the detail screen, that a pull reloads each wall's
 * first page and that load more asks for the next, and that an empty page is shown when nothing is
 * left. open()'s lambda edits the wall switches before the screen is built.
 */
package com.dm.hz.offer.offerwall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.lockscreen.ui.RewardDetailActivity;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.offer.model.Offer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentListTest extends OfferWallCase {

	@Test
	public void mergesTheWallsSwitchedOnWithoutDuplicatesPagesAndOpensRows() throws Exception {
		registerAndLogin("13801100101");
		List<String> shown = new ArrayList<String>();
		// The expected titles start with the lock-screen offers of type 1, in list order.
		for (Offer held : lockScreenOffers()) {
			if (held.type == 1) {
				shown.add(held.name);
			}
		}
		// The YM wall is switched off, so the sdk/list count must not change by the end of the
		// test.
		int sdk = server.requests("sdk/list").size();
		FragmentActivity wall = open(w -> w.youmi_wall = false).get();
		FragmentList list = page(wall, FragmentList.class);

		// The lock-screen offers of type 1, Domob 5001/5002, Dianjoy's video; Dianjoy's copy of the
		// shared package is left out, and the switched-off YM wall is not asked.
		shown.addAll(Arrays.asList("开心消消", "共享单车", "短视频"));
		await(() -> titles(list).equals(shown));
		// The video row shows its coin value as 1.20.
		assertEquals("1.20", text(row(list, "短视频"), R.id.item_offerwall_tv_coin));

		row(list, "开心消消").performClick();
		Intent detail = shadowOf(wall).getNextStartedActivity();
		assertEquals(RewardDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The row's offer travels in the "data" extra, tagged with the Domob default data type.
		Offer offer = (Offer) detail.getSerializableExtra("data");
		assertEquals(DataType.DT_OfferWall_Data_Dm_Default, offer.dataType);
		assertEquals(1, offer.type); // the download-task detail
		assertEquals(5001, offer.id);

		ListView lv = list(list);
		int dianjoy = server.requests("wall/dianjoy/list").size();
		pull(lv); // the walls' first pages again
		await(() -> server.requests("wall/dianjoy/list").size() > dianjoy && titles(list).equals(shown));
		// A pull resets the walls to their first pages: Dianjoy's page 1 and Domob's offset 0.
		assertEquals("1", last("wall/dianjoy/list").get("page"));
		assertEquals("0", last("wall/domob/list").get("offset"));

		lv.findViewById(R.id.custom_listview_footer_content).performClick(); // load more
		// Load more asks Dianjoy for page 2 and Domob for offset 2.
		await(() -> last("wall/dianjoy/list").get("page").equals("2") && last("wall/domob/list").get("offset").equals("2"));
		assertEquals(sdk, server.requests("sdk/list").size());
	}

	@Test
	public void emptyStateSettlesWithTheWallsOffAndNoOfferLeft() throws Exception {
		registerAndLogin("13801100102");
		OfferManager offers = OfferManager.getInstance(HZApplication.get());
		// The loop walks a copy, since finishing an offer takes it out of the manager's list.
		for (Offer held : new ArrayList<Offer>(lockScreenOffers())) {
			if (held.type == 1) {
				offers.receiverOfferFinish(held); // the user finishes it, and it leaves the list
			}
		}
		await(() -> offers.getOffers().stream().noneMatch(o -> o.type == 1));
		FragmentActivity wall = open(w -> w.domob_wall = w.dianjoy_wall = w.youmi_wall = false).get();
		View page = page(wall, FragmentList.class).getView();

		// With no offer of type 1 left and every wall off, the empty view shows and the list is
		// hidden.
		await(() -> page.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.layout_offerwall_fragment_list_lv).getVisibility());
	}

	@Test
	public void loadMoreAsksYouMiForItsNextPageAndKeepsDianjoysListItsOwn() throws Exception {
		registerAndLogin("13801100103");
		FragmentList list = page(open(w -> w.domob_wall = false).get(), FragmentList.class);
		await(() -> titles(list).containsAll(Arrays.asList("短视频", "相册管家")));

		list(list).findViewById(R.id.custom_listview_footer_content).performClick(); // load more
		await(() -> last("sdk/list").get("page").equals("2"));
		settle(400); // the merge runs 300 ms after YM's reply
		// mDataDlDefault holds only Dianjoy's two entries after the merge.
		assertEquals(2, list.mDataDlDefault.size()); // Dianjoy's two, no YM entry merged into them
	}

	/** Pulls the list down past its refresh distance and lets go. */
	private static void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		// Down and move at y 0, a move to y 400, then up; 400 px is the pull past the refresh
		// distance.
		float[] ys = { 0, 0, 400, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// Events are 1 ms apart at x 10, all from the same down time t.
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 10, ys[i], 0));
		}
	}
}
