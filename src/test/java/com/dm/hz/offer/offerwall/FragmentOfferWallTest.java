/*
 * Robolectric tests of the offer wall that TaskActivity shows for type 2. Each test logs in, edits
 * the wall section of the config, and opens the wall through OfferWallCase. The first test checks
 * the guide dialog, the two tabs that drive the ViewPager, and the header's download entry. The
 * second checks that a recreated wall keeps exactly its own two pages and that they still load
 * rows.
 */
package com.dm.hz.offer.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.dm.hz.R;
import com.dm.hz.offer.ui.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentOfferWallTest extends OfferWallCase {

	@Test
	public void twoTabsOverThePagerTheGuideAndTheDownloadEntry() throws Exception {
		registerAndLogin("13801100001");
		// Turning dianjoy_wall off happens inside open. That is before TaskActivity is built, so
		// the wall reads the altered flag when it is created.
		FragmentActivity wall = open(w -> w.dianjoy_wall = false).get();

		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		// The guide dialog is on screen first. Its button is tapped before any check on the wall
		// itself.
		guide.findViewById(R.id.tra_imageView_button_src).performClick();
		assertEquals("体验任务", text(wall.getWindow().getDecorView(), R.id.include_head_papel_title));
		ViewPager pager = (ViewPager) wall.findViewById(R.id.layout_fragment_offerwall_viewpager);
		assertTrue(wall.findViewById(R.id.layout_fragment_offerwall_tab_tv_left).isSelected());
		// Both pages are already added at this point, before the right tab is ever picked.
		assertTrue(page(wall, FragmentList.class).isAdded() && page(wall, FragmentReopen.class).isAdded());

		// Tapping the right tab moves the pager to index 1. It also moves the selected state away
		// from the left tab, and the next two assertions check both sides of that.
		wall.findViewById(R.id.layout_fragment_offerwall_tab_tv_right).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(wall.findViewById(R.id.layout_fragment_offerwall_tab_tv_right).isSelected());
		assertTrue(!wall.findViewById(R.id.layout_fragment_offerwall_tab_tv_left).isSelected());

		settle(600); // past the fast-click window
		wall.findViewById(R.id.include_head_papel_tv_download).performClick();
		// getNextStartedActivity hands back the intent started by the download entry.
		Intent next = shadowOf(wall).getNextStartedActivity();
		assertEquals(TaskActivity.class.getName(), next.getComponent().getClassName());
		// The download entry opens another TaskActivity with type 1, which differs from the type 2
		// the wall itself was opened with.
		assertEquals(1, next.getIntExtra("type", -1));
	}

	@Test
	public void aRecreatedWallsPagerHoldsItsOwnTwoPages() throws Exception {
		registerAndLogin("13801100002");
		FragmentActivity wall = open(w -> { }).recreate().get(); // e.g. the screen turned

		ViewPager pager = (ViewPager) wall.findViewById(R.id.layout_fragment_offerwall_viewpager);
		// A count above two would mean the rebuilt screen added a second set of pages beside the
		// restored ones.
		assertEquals(2, pager.getChildCount());
		// The restored list page still fills its rows after the rebuild, so it is the page
		// connected to the data.
		await(() -> titles(page(wall, FragmentList.class)).contains("短视频"));
	}
}
