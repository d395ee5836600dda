/*
 * Robolectric tests of TaskActivity in its roles as task hall, task manager, more-activities list
 * and leaderboards. Each screen is opened through a static starter from a blank Activity. tap
 * clicks and then runs what the click posted on the main looper. next follows a started intent
 * into a new TaskActivity, and assertions read view text. Server effects are checked by counting
 * requests per path and reading balances. part reaches the hall's three child fragments by id
 * inside its single page fragment.
 */
package com.dm.hz.offer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.StandInTest;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.db.OfferDBHelper;
import com.dm.hz.net.API;
import com.dm.hz.net.enums.JudgeType;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.offer.adapter.ItemMoreActivity;
import com.dm.hz.offer.adapter.ItemSuperTask;
import com.dm.hz.offer.model.CommonActivite;
import com.dm.hz.offer.model.Offer;
import com.nb.library.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest extends StandInTest {

	@Test
	public void hallShowsTodaySuperTasksAndCommonActivitiesAndRoutesTheirTaps() throws Exception {
		registerAndLogin("13801000001");
		Activity hall = open(TaskActivity::startTaskCanter);
		GridView supers = hall.findViewById(R.id.layout_fragment_task_center_super_gr);
		GridView common = hall.findViewById(R.id.layout_fragment_task_center_crazy_gr);
		// The wait covers all three parts: one super task, four common activities, and today's
		// progress at 0 of 1.
		await(() -> supers.getChildCount() == 1 && common.getChildCount() == 4
				&& "进度:0/1".equals(text(hall, R.id.layout_fragment_task_center_today_tv_process)));
		assertEquals("任务大厅", text(hall, R.id.include_head_papel_title));
		assertEquals("完成1个任务", text(hall, R.id.layout_fragment_task_center_today_tv_desc));
		// With progress at 0/1 the claim button is disabled.
		assertFalse(hall.findViewById(R.id.layout_fragment_task_center_today_btn_state).isEnabled());
		assertEquals("额外奖励 ：1.0 元", text(supers.getChildAt(0), R.id.item_task_center_super_tv_extra_coins));
		Offer done = new Offer(); // a finished (type 0) super task showed in a row the grid then recycles
		done.dataType = DataType.DT_List_Super_Task;
		ItemSuperTask row = new ItemSuperTask(hall);
		row.setData(done);
		// The finished offer's row is handed in as the view to reuse. Binding the grid's first
		// item into it must show item_task_super_re again, whatever the old data had set.
		View reused = supers.getAdapter().getView(0, row, supers);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.item_task_super_re).getVisibility());

		tap(supers.getChildAt(0));
		// Each tap is checked before the next one, because getNextStartedActivity takes the intent
		// off the queue.
		assertEquals(401, detail(hall).id);
		tap(common.getChildAt(0)); // the offer wall
		assertEquals(2, started(hall).getIntExtra("type", -1));
		tap(common.getChildAt(1)); // an h5 activity
		assertEquals(server.origin() + "/page/activity.html", detail(hall).url);
		tap(common.getChildAt(2)); // a running leaderboard
		Intent rank = started(hall);
		assertEquals(3, rank.getIntExtra("type", -1));
		// A running leaderboard gets type 3 plus its CommonActivite, while one yet to start gets
		// type 4 instead.
		assertEquals(13, ((CommonActivite) rank.getSerializableExtra("dataCommon")).id);
		tap(common.getChildAt(3)); // a leaderboard yet to start
		assertEquals(4, started(hall).getIntExtra("type", -1));
		tap(hall.findViewById(R.id.include_head_papel_tv_download));
		assertEquals(API.gongluo, detail(hall).url);
	}

	@Test
	public void withoutNetworkTheHallSaysSoAndRefreshReloadsItsThreeParts() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) HZApplication.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		// The connection is removed before the hall opens, so its first loads find no network. The
		// original info is kept so it can be restored later.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity hall = open(TaskActivity::startTaskCanter);
		GridView common = hall.findViewById(R.id.layout_fragment_task_center_crazy_gr);
		await(() -> common.getChildCount() == 4);
		// Even offline the common grid fills to four, yet the empty view is shown.
		assertTrue(hall.findViewById(R.id.view_empty).isShown());
		int[] ids = { R.id.fragment_task_center_today, R.id.fragment_super_task, R.id.fragment_common_activity };
		// A part drops a refresh while its first load is in flight, so the tap waits for all three.
		await(() -> Arrays.stream(ids).noneMatch(id -> part(hall, id).isLoading));
		// The paths match the parts in the same order as ids: today, super tasks and common
		// activities. They are counted only after every first load has ended, so the tap's
		// requests are the only new ones.
		String[] parts = { "activity/list", "sos/supertasks", "activity/commonActivity" };
		int[] before = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			before[i] = server.requests(parts[i]).size();
		}

		shadowOf(cm).setActiveNetworkInfo(connected);
		tap(hall.findViewById(R.id.layout_fragment_task_center_refresh));
		// The empty view hides as soon as the tap is handled, before any reply arrives.
		assertFalse(hall.findViewById(R.id.view_empty).isShown());
		for (int i = 0; i < parts.length; i++) {
			final int n = i;
			// Each part must send exactly one new request, so a duplicate refresh would fail the
			// wait.
			await(() -> server.requests(parts[n]).size() == before[n] + 1);
		}
	}

	@Test
	public void todaysCardHiddenByAnEmptyListShowsAgainWhenARefreshBringsActivities() throws Exception {
		// No login happens here, yet the today card still loads 0/1.
		Activity hall = open(TaskActivity::startTaskCanter);
		await(() -> "进度:0/1".equals(text(hall, R.id.layout_fragment_task_center_today_tv_process)));
		FragmentTaskCenterToday today = (FragmentTaskCenterToday) part(hall, R.id.fragment_task_center_today);
		today.dealRequestDataResponse("{\"status\":0,\"list\":[]}"); // a reply with no activity, as its callback takes it
		// After an empty list, checkDataIsEmpty hides the card's whole view.
		today.checkDataIsEmpty();
		assertFalse(today.getView().isShown());

		tap(hall.findViewById(R.id.layout_fragment_task_center_refresh));
		// The refresh reloads the card, and it shows again once the reply holds activities.
		await(() -> today.getView().isShown());
	}

	@Test
	public void aRecreatedScreenHoldsOneCopyOfItsPage() throws Exception {
		ActivityController<TaskActivity> screen = Robolectric.buildActivity(TaskActivity.class,
				new Intent(HZApplication.get(), TaskActivity.class)).setup().recreate();
		assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
		// The controller is torn down here because this screen was built directly, without going
		// through next.
		screen.pause().stop().destroy();
	}

	@Test
	public void todaysFinishedActivityIsClaimedAndCredited() throws Exception {
		registerAndLogin("13801000002");
		call((net, back) -> net.judge("tr-301", JudgeType.JudgeTypeDeep, back)); // 0.80
		// Judging the task first is what brings today's progress to 1/1 and enables the claim
		// button.
		Activity hall = open(TaskActivity::startTaskCanter);
		Button claim = hall.findViewById(R.id.layout_fragment_task_center_today_btn_state);
		await(() -> "进度:1/1".equals(text(hall, R.id.layout_fragment_task_center_today_tv_process)));
		assertTrue(claim.isEnabled());

		tap(claim);
		// The button text changes only after the server answers the claim.
		await(() -> "已领取".equals(claim.getText().toString()));
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		assertEquals(80 + 30, server.balance("13801000002"));
	}

	@Test
	public void aClaimTheServerRefusesShowsItsMessage() throws Exception {
		registerAndLogin("13801000003");
		Activity hall = open(TaskActivity::startTaskCanter);
		Button claim = hall.findViewById(R.id.layout_fragment_task_center_today_btn_state);
		await(() -> "进度:0/1".equals(text(hall, R.id.layout_fragment_task_center_today_tv_process)));
		assertFalse(claim.isEnabled());

		tap(claim); // sent anyway: the server has the last word
		await(() -> "活动未完成".equals(ShadowToast.getTextOfLatestToast()));
		// A refused claim keeps the button text and leaves the balance at zero.
		assertEquals("领取", claim.getText().toString());
		assertEquals(0, server.balance("13801000003"));
	}

	@Test
	public void moreActivitiesBindAsActivityRowsAndTheFinishedOneIsClaimed() throws Exception {
		registerAndLogin("13801000004");
		call((net, back) -> net.judge("tr-301", JudgeType.JudgeTypeDeep, back)); // 0.80
		Activity hall = open(TaskActivity::startTaskCanter);
		await(() -> "进度:1/1".equals(text(hall, R.id.layout_fragment_task_center_today_tv_process)));
		tap(hall.findViewById(R.id.layout_fragment_task_center_today_ll_more));
		Activity more = next(hall);
		// The more entry opens another TaskActivity with type 5.
		assertEquals(5, more.getIntent().getIntExtra("type", -1));
		assertEquals("更多活动", text(more, R.id.include_head_papel_title));
		ListView list = more.findViewById(R.id.layout_fragment_more_activity_lv);
		await(() -> list.getChildCount() == 2);
		assertTrue(list.getChildAt(0) instanceof ItemMoreActivity);
		// Two rows come back: the finished activity first, then the one at 1 of 3.
		assertEquals("已完成", text(list.getChildAt(0), R.id.item_more_activity_tv_state));
		assertEquals("当前进度: 1/3", text(list.getChildAt(1), R.id.item_more_activity_tv_state));

		int settles = server.requests("activity/settle").size();
		tap(list.getChildAt(1)); // unfinished: nothing is sent
		tap(list.getChildAt(0));
		await(() -> list.getChildAt(0).findViewById(R.id.item_more_activity_iv_geted).isShown());
		// Exactly one settle request is sent, from the finished row, because the unfinished tap
		// sent nothing.
		assertEquals(settles + 1, server.requests("activity/settle").size());
		assertEquals(80 + 30, server.balance("13801000004"));
	}

	@Test
	public void leaderboardsShowTheActivityTheyAreGivenAndTheCountdownRuns() throws Exception {
		registerAndLogin("13801000006");
		call((net, back) -> net.judge("tr-301", JudgeType.JudgeTypeDeep, back)); // a paid task
		Activity hall = open(TaskActivity::startTaskCanter);
		GridView common = hall.findViewById(R.id.layout_fragment_task_center_crazy_gr);
		await(() -> common.getChildCount() == 4);
		tap(common.getChildAt(2));
		Activity rank = next(hall);
		assertEquals("疯狂打榜", text(rank, R.id.include_head_papel_title));
		assertEquals("任务数排名前10获奖", text(rank, R.id.desc_tv));
		// The judged task is what puts this leaderboard's progress at 1 of 5.
		assertEquals("当前进度: 1/5", text(rank, R.id.layout_fragment_crazy_rightrow_tv_num));
		assertEquals("未完成，完成可得 2.0 元", text(rank, R.id.layout_fragment_crazy_rightrow_tv_finish));

		tap(common.getChildAt(3));
		Activity countdown = next(hall);
		assertEquals("夜场打榜", text(countdown, R.id.include_head_papel_title));
		assertEquals("3", text(countdown, R.id.layout_fragment_crazy_countdown_tv_number));
		assertEquals("+1.5 元", text(countdown, R.id.layout_fragment_crazy_countdown_tv_point));
		int left = secondsShown(countdown); // it starts 2 h after the stand-in did
		// The String message prints the shown seconds if the range check fails.
		assertTrue(String.valueOf(left), left > 0 && left <= 7200);
		// Both real time and looper time are advanced, so the drop shows whether the countdown
		// reads the clock or counts its own ticks.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(secondsShown(countdown) < left);
	}

	@Test
	public void taskManagerListsTheLastDaysStoredOffersAndServerTasksAndDropsAFinishedOne() throws Exception {
		registerAndLogin("13801000005");
		OfferDBHelper db = OfferDBHelper.getDBHelper(HZApplication.get());
		// The table is emptied, so only the offers inserted below exist.
		db.clear();
		long now = System.currentTimeMillis() / 1000;
		for (Offer o : Offer.parserList(call((net, back) -> net.getOfferList(back)).toString(), DataType.DT_List_Offer)) {
			// Times are in seconds, and 86400 is one day. Offers stamped two days back are left
			// out of the manager's list.
			o.time_get = o.id == 101 ? now : now - 2 * 86400; // only 101 was taken within the last day
			db.checkInsertOrUpdateDB(o);
		}
		PackageInfo music = new PackageInfo();
		music.packageName = "com.standin.music";
		// Installing this package changes one row's state from 未安装 to 未完成.
		shadowOf(HZApplication.get().getPackageManager()).installPackage(music);

		Activity manager = open(TaskActivity::startTaskManager);
		ListView list = manager.findViewById(R.id.layout_fragment_more_task_list_lv);
		await(() -> list.getChildCount() == 3);
		assertEquals("更多任务", text(manager, R.id.include_head_papel_title));
		// The total is 2.50 before the finish and 1.70 after it, so the dropped row accounts for
		// 0.80.
		assertEquals("2.50元", text(manager, R.id.layout_fragment_more_task_tv_total));
		String[] names = { "天气通", "随手记", "乐听音乐" };
		String[] states = { "未安装", "未安装", "未完成" };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], text(list.getChildAt(i), R.id.item_more_task_tv_name));
			assertEquals(states[i], text(list.getChildAt(i), R.id.item_more_task_tv_task_status));
		}
		tap(list.getChildAt(1));
		assertEquals(301, detail(manager).id);

		// Finishing adapter item 1 removes that row, so 乐听音乐 moves up into index 1.
		OfferManager.getInstance(manager).receiverOfferFinish((Offer) list.getAdapter().getItem(1));
		await(() -> list.getChildCount() == 2 && "1.70元".equals(text(manager, R.id.layout_fragment_more_task_tv_total)));
		assertEquals("乐听音乐", text(list.getChildAt(1), R.id.item_more_task_tv_name));
	}

	/** Starts TaskActivity from a screen through one of its static starters and returns it. */
	private Activity open(Consumer<Activity> starter) throws Exception {
		// A bare Activity acts as the caller, so the starter's intent is the only one recorded.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		starter.accept(from);
		return next(from);
	}

	/** As follow(), for the TaskActivity the screen opened, closed after the test. */
	private Activity next(Activity from) {
		// Idling a second lets any posted start run before the intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent intent = started(from);
		// The test fails if the starter opened some other screen.
		assertEquals(TaskActivity.class.getName(), intent.getComponent().getClassName());
		return openScreen(TaskActivity.class, intent);
	}

	/** A user's tap, and what it posts. */
	private static void tap(View v) throws Exception {
		// The assertion fails when click reports the tap as not handled, so a view with no
		// listener cannot pass silently.
		assertTrue(click(v));
		// Running the looper lets whatever the click posted happen before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One of the hall's three parts, by its fragment id. */
	private static BaseFragment part(Activity hall, int id) {
		// The hall's page is the first top-level fragment. The three parts are looked up by id in
		// its child manager.
		Fragment page = ((FragmentActivity) hall).getSupportFragmentManager().getFragments().get(0);
		return (BaseFragment) page.getChildFragmentManager().findFragmentById(id);
	}

	private static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	private static int secondsShown(Activity countdown) {
		int[] ids = { R.id.icon_img_hour1, R.id.icon_img_hour2, R.id.icon_img_min1, R.id.icon_img_min2,
				R.id.icon_img_sec1, R.id.icon_img_sec2 };
		// Each digit view is weighted by its place. For example, digits 0,1,5,9,5,9 give 3600 +
		// 3000 + 540 + 50 + 9 = 7199 seconds.
		int[] unit = { 36000, 3600, 600, 60, 10, 1 };
		int sum = 0;
		for (int i = 0; i < ids.length; i++) {
			// parseInt throws if a digit view shows anything other than a number.
			sum += Integer.parseInt(text(countdown, ids[i])) * unit[i];
		}
		return sum;
	}
}
