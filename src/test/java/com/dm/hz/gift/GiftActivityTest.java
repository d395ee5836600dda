/*
 * Tests the gift shop: the list with its banner, the detail screen's default amount and exchange,
 * the refusal when the balance is too low, and the freeze dialog flow for a frozen user. The
 * helpers chain list, grid and detail, so each test starts from the screen the home button opens.
 * The freeze test also stops the server partway through to check the failure path. It restarts the
 * server on the same port in a finally block, so later tests find it running again.
 */
package com.dm.hz.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.StandInTest;
import com.dm.hz.gift.adapter.ChargeItem;
import com.dm.hz.gift.ui.GiftActivity;
import com.dm.hz.lockscreen.ui.RewardDetailActivity;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.other.ui.HelpActivity;
import com.dm.hz.user.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest extends StandInTest {

	/** The gift list as the home screen opens it, once its grid holds the stand-in's three gifts. */
	private static Activity openList() throws Exception {
		Activity list = follow(GiftActivity::start4GiftList);
		// Three children mean the grid has bound every gift the server lists. Until then it may be
		// empty while loading.
		await(() -> grid(list).getChildCount() == 3);
		return list;
	}

	private static GridView grid(Activity list) {
		return (GridView) list.findViewById(R.id.layout_gift_fragment_list_gv);
	}

	/** Opens the first gift (phone credit, 1元话费 for 0.5). */
	private static Activity openDetail() throws Exception {
		Activity list = openList();
		// The first cell is the phone-credit gift, so its detail is the one whose price the
		// exchange tests check.
		grid(list).getChildAt(0).performClick();
		return follow(list);
	}

	/** Fills in the phone and taps the exchange button. */
	private static void exchange(Activity detail, String phone) throws Exception {
		((TextView) detail.findViewById(R.id.layout_gift_fragment_detail_et_phone)).setText(phone);
		click(detail, R.id.layout_gift_fragment_detail_btn_charge);
	}

	@Test
	public void listShowsTheGiftsAndTheBannerOpensItsLink() throws Exception {
		Activity list = openList();
		assertEquals("手机话费", text(list, R.id.item_gift_tv_title));

		ViewGroup banner = (ViewGroup) list.findViewById(R.id.layout_gift_fragment_banner);
		ViewGroup pager = (ViewGroup) banner.getChildAt(0);
		// The banner's pager is its first child. Both pages must be loaded before the first can be
		// clicked.
		await(() -> pager.getChildCount() == 2);
		pager.getChildAt(0).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(RewardDetailActivity.class.getName(), next.getComponent().getClassName());
		// The offer handed to the detail screen carries the server's origin plus the banner page
		// path as its url.
		assertEquals(server.origin() + "/page/banner-invite.html", ((Offer) next.getSerializableExtra("data")).url);
	}

	@Test
	public void exchangeDebitsThePriceAndOpensTheResult() throws Exception {
		registerAndLogin("13800610002");
		// The credit of 100 hundredths covers the 0.5 price; after the exchange 100 - 50 = 50
		// remains.
		call((net, back) -> net.getHongBao(params("gift_code", "888888"), back));
		Activity detail = openDetail();
		GridView amounts = (GridView) detail.findViewById(R.id.layout_gift_fragment_detail_gv);
		// The screen lays out again (keyboard, text) before the default selection 200 ms after opening.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// Forcing a layout 50 ms after opening reproduces the relayout that comes before the
		// default selection. The await then waits for the first amount to become selected.
		amounts.requestLayout();
		await(() -> ((ChargeItem) amounts.getChildAt(0)).tvTitle.isSelected());
		assertEquals("1元话费", ((ChargeItem) amounts.getChildAt(0)).tvTitle.getText().toString());
		assertEquals("- 0.5 元", text(detail, R.id.layout_gift_fragment_detail_tv_charge_point));

		exchange(detail, "13800610002");
		await(() -> detail.isFinishing());
		Activity result = follow(detail);
		assertEquals(2, result.getIntent().getIntExtra("type", -1));
		assertEquals("1元话费", text(result, R.id.layout_gift_fragment_charge_tv_charge_point));
		assertEquals("兑换申请已提交,预计24小时内到账", text(result, R.id.layout_gift_fragment_charge_tv_charge_message));
		// The server's balance is in hundredths: 100 credited minus the 50 price.
		assertEquals(50, server.balance("13800610002"));
	}

	@Test
	public void exchangeWithTooFewPointsShowsTheRefusal() throws Exception {
		registerAndLogin("13800610003");
		Activity detail = openDetail();
		exchange(detail, "13800610003");
		// A fresh account has 0, below the price. The server refuses, nothing is debited, and the
		// detail screen stays open.
		await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		assertEquals(0, server.balance("13800610003"));
	}

	@Test
	public void frozenUserGetsTheFreezeDialogAndCanApplyToUnfreeze() throws Exception {
		registerAndLogin("13800610004");
		server.setUserStatus("13800610004", 2);
		// The user info is reloaded after the status change, so the app holds the frozen status
		// before the list opens.
		HZApplication.get().setUserInfo(UserInfo.parser(call((net, back) -> net.getUserinfo(back)).toString()));
		Activity list = openList();

		grid(list).getChildAt(0).performClick();
		// For a frozen user, a tap on a gift opens the freeze dialog instead of the detail screen.
		Dialog freeze = ShadowDialog.getLatestDialog();
		assertEquals("兑换冻结", ((TextView) freeze.findViewById(R.id.title)).getText().toString());
		freeze.findViewById(R.id.rule).performClick();
		Intent rules = shadowOf(list).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), rules.getComponent().getClassName());
		assertEquals(3, rules.getIntExtra("type", -1)); // the freeze rules

		// Counting defreeze requests before and after proves that the apply tap sends exactly one.
		int applied = server.requests("sos/defreeze").size();
		grid(list).getChildAt(0).performClick();
		Dialog apply = ShadowDialog.getLatestDialog();
		apply.findViewById(R.id.positiveButton).performClick();
		// The button label changes while the request is in flight, so this is checked before the
		// reply is processed.
		assertEquals("申请中", ((TextView) apply.findViewById(R.id.positiveButton)).getText().toString());
		await(() -> !apply.isShowing());
		Dialog success = ShadowDialog.getLatestDialog();
		assertEquals("申请成功", ((TextView) success.findViewById(R.id.title)).getText().toString());
		assertTrue(success.isShowing());
		assertEquals(applied + 1, server.requests("sos/defreeze").size());
		// The success dialog starts nothing by itself. Only its rule link opens the freeze rules,
		// and that also closes the dialog.
		assertNull(shadowOf(list).getNextStartedActivity());
		success.findViewById(R.id.rule).performClick();
		assertEquals(3, shadowOf(list).getNextStartedActivity().getIntExtra("type", -1)); // the freeze rules
		assertFalse(success.isShowing());

		// The port is kept so the server can be restarted where the app expects it; the regex
		// drops everything up to the last colon.
		int port = Integer.parseInt(server.origin().replaceAll(".*:", ""));
		server.stop(); // the request fails: the dialog closes with the error
		try {
			grid(list).getChildAt(0).performClick();
			Dialog again = ShadowDialog.getLatestDialog();
			again.findViewById(R.id.positiveButton).performClick();
			await(() -> !again.isShowing());
			// With the server down, the apply request fails, the dialog closes, and a toast
			// reports the error.
			assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
		} finally {
			// Restarting in finally leaves a running server for later tests even when an assertion
			// above fails.
			server = StandInServer.start(port);
		}
	}
}
