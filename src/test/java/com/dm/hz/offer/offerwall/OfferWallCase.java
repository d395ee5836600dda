/*
 * Shared setup and view readers for the offer wall tests. open parses the config from the server
 * reply, lets the test change its wall section, stores it in the application, and starts
 * TaskActivity with type 2 in touch mode. The @After method resets touch mode for later tests.
 * page looks for a wall page among the child fragments of each top-level fragment. rows, titles
 * and row read the list adapter between its header and footer views, and last returns the newest
 * recorded request on a path.
 */
package com.dm.hz.offer.offerwall;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.StandInTest;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.offer.ui.TaskActivity;
import com.dm.hz.other.model.Config;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** What the offer-wall tests share: opening the wall as the app does and reading its pages. */
abstract class OfferWallCase extends StandInTest {

	/** The lock-screen offers the app holds, loaded the way LockScreenService starts them. */
	static List<Offer> lockScreenOffers() throws Exception {
		OfferManager offers = OfferManager.getInstance(HZApplication.get());
		offers.initOfferList();
		// getOffers stays null until the load started by initOfferList has finished, so the method
		// waits for it rather than reading the offers at once.
		await(() -> offers.getOffers() != null);
		return offers.getOffers();
	}

	/** Keeps the config the server sends, as MainActivity does, with the walls changed, and opens the wall. */
	static ActivityController<TaskActivity> open(Consumer<Config.Wall> change) throws Exception {
		// The config is built from the reply text, just as the app would read it. The change is
		// applied before setConfig, so the wall sees the altered flags when it starts.
		Config config = Config.parser(call((net, back) -> net.config(null, back)).toString());
		change.accept(config.wall);
		HZApplication.get().setConfig(config);
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a phone is
		// setup() takes the activity through create, start and resume, so its fragments are
		// attached by the time this returns.
		return Robolectric.buildActivity(TaskActivity.class, new Intent().putExtra("type", 2)).setup();
	}

	@After
	public void leaveTouchMode() {
		// Touch mode belongs to the whole instrumentation, so without this reset it would carry
		// over into the next test.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
	}

	/** A page of the wall; the pages are the wall fragment's own. */
	static <T extends Fragment> T page(FragmentActivity wall, Class<T> type) {
		// Only fragments one level down are matched: top-level fragments are never returned, only
		// their children. The first child of the requested type wins.
		for (Fragment f : wall.getSupportFragmentManager().getFragments()) {
			for (Fragment p : f.getChildFragmentManager().getFragments()) {
				if (type.isInstance(p)) {
					return type.cast(p);
				}
			}
		}
		// A missing page fails the test and names the type, rather than returning null.
		throw new AssertionError("no " + type.getSimpleName());
	}

	static ListView list(Fragment page) {
		// getView() is null until the page has created its view, so this works only after the wall
		// is set up.
		return (ListView) page.getView().findViewById(R.id.layout_offerwall_fragment_list_lv);
	}

	/** The rows the page's list shows (headers and footers left out). */
	static List<ItemOfferWall> rows(Fragment page) {
		ListView lv = list(page);
		List<ItemOfferWall> rows = new ArrayList<ItemOfferWall>();
		// The loop skips the header and footer rows. For example, one header, three offers and one
		// footer give an adapter count of 5, so i runs from 1 to 3. Rows are built by the adapter
		// with no view to recycle, so offers that are off screen are included as well.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			rows.add((ItemOfferWall) lv.getAdapter().getView(i, null, lv));
		}
		return rows;
	}

	static List<String> titles(Fragment page) {
		List<String> titles = new ArrayList<String>();
		for (ItemOfferWall row : rows(page)) {
			titles.add(text(row, R.id.item_offerwall_tv_title));
		}
		return titles;
	}

	static ItemOfferWall row(Fragment page, String title) {
		for (ItemOfferWall row : rows(page)) {
			// Only the first row with that title is returned, and any duplicates after it are
			// ignored.
			if (title.equals(text(row, R.id.item_offerwall_tv_title))) {
				return row;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** The parameters of the last request the stand-in got on the path. */
	static Map<String, String> last(String path) {
		List<Map<String, String>> requests = server.requests(path);
		// An empty list makes the index -1 and throws, so the path must have been requested at
		// least once.
		return requests.get(requests.size() - 1);
	}
}
