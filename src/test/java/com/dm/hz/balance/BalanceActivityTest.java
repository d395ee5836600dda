/*
 * Checks the balance screen's income and expense tabs against ledger entries created directly over
 * the network API: one gift-code credit and two charges. The first test follows rows into the
 * exchange detail screen. It checks the text built from each charge, including the one to an email
 * account, which carries a name. The second test has the server report the user as frozen. Tapping
 * the expense tab must then show a freeze dialog instead of switching tabs.
 */
package com.dm.hz.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.StandInTest;
import com.dm.hz.balance.ui.BalanceActivity;
import com.dm.hz.balance.ui.ExchangeDetailActivity;
import com.dm.hz.user.model.UserInfo;
import com.dm.hz.view.ProgressNumberTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest extends StandInTest {

	@Test
	public void incomeAndExpenseTabsShowTheLedgerAndARowOpensItsDetail() throws Exception {
		registerAndLogin("13800620001");
		// The code credits 1.00 and each charge debits 0.50, as the -0.50 row shows. That gives an
		// income total of 1.00 and an expense total of 2 × 0.50 = 1.00.
		call((net, back) -> net.getHongBao(params("gift_code", "888888"), back));
		call((net, back) -> net.charge(params("item_id", "11", "account", "13800620001", "ali_account_name", ""), back));
		call((net, back) -> net.charge(params("item_id", "31", "account", "a@example.com", "ali_account_name", "张三"), back));
		// Opened before any user info has loaded (MainActivity loads it asynchronously).
		assertNull(HZApplication.get().getUserInfo());
		Activity balance = follow(BalanceActivity::start);

		ListView income = (ListView) balance.findViewById(R.id.layout_balance_fragment_income_lv);
		// One row is the credit. The total is polled because it is filled in only after the ledger
		// loads.
		await(() -> income.getChildCount() == 1
				&& "1.00".equals(text(balance, R.id.layout_balance_fragment_income_tv_point_total)));
		assertEquals("1.00", text(balance, R.id.layout_balance_fragment_income_tv_point_today));
		// With a single row, the lookup by id on the activity finds that row's views.
		assertEquals("红包: 888888", text(balance, R.id.item_income_tv_title));
		assertEquals("+1.00", text(balance, R.id.item_income_tv_point));
		// A hundredth counts up to itself too.
		((ProgressNumberTextView) balance.findViewById(R.id.layout_balance_fragment_income_tv_point_today)).setValue(0.01);
		// Advancing the main looper by a second lets the counting run to its end. Without this,
		// the text could still show a value on its way up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("0.01", text(balance, R.id.layout_balance_fragment_income_tv_point_today));

		click(balance, R.id.layout_balance_view_tab_right);
		assertTrue(balance.findViewById(R.id.layout_balance_view_tab_right).isSelected());
		// The expense fragment's list does not exist until the tab is first selected, so it is
		// null-checked before being counted. Two rows with a 1.00 total mean both charges are
		// loaded.
		await(() -> balance.findViewById(R.id.layout_balance_fragment_expend_lv) != null
				&& ((ListView) balance.findViewById(R.id.layout_balance_fragment_expend_lv)).getChildCount() == 2
				&& "1.00".equals(text(balance, R.id.layout_balance_fragment_expend_tv_point_total)));
		ListView expend = (ListView) balance.findViewById(R.id.layout_balance_fragment_expend_lv);
		// Child 1 is the older phone-credit charge, and it is still pending on the server.
		assertEquals("-0.50", text(expend.getChildAt(1), R.id.item_expend_tv_point));
		assertEquals("处理中", text(expend.getChildAt(1), R.id.item_expend_tv_state));

		expend.getChildAt(1).findViewById(R.id.ll_exchange_details).performClick();
		// The row's click starts the detail screen from the balance activity, so that is where the
		// started intent is followed.
		Activity detail = follow(balance);
		assertTrue(detail instanceof ExchangeDetailActivity);
		assertEquals("手机话费 1元话费", text(detail, R.id.item_exchange_tv_title));
		assertEquals("兑换账号 : 13800620001", text(detail, R.id.tv_exchange_info_account));
		assertEquals("到账方式 : 直充", text(detail, R.id.tv_exchange_info_way));

		expend.getChildAt(0).findViewById(R.id.ll_exchange_details).performClick(); // the alipay row, newest first
		Activity alipay = follow(balance);
		assertEquals("兑换姓名：张三", text(alipay, R.id.tv_exchange_info_name));
		assertEquals("兑换账号 :a@example.com", text(alipay, R.id.tv_exchange_info_account));
		assertEquals("到账方式 : 直充", text(alipay, R.id.tv_exchange_info_way));
	}

	@Test
	public void frozenUserTappingExpensesGetsTheFreezeDialog() throws Exception {
		registerAndLogin("13800620002");
		server.setUserStatus("13800620002", 2);
		// The user info is reloaded after the status change, so the app already holds the frozen
		// status when the screen opens.
		HZApplication.get().setUserInfo(UserInfo.parser(call((net, back) -> net.getUserinfo(back)).toString()));
		Activity balance = follow(BalanceActivity::start);

		click(balance, R.id.layout_balance_view_tab_right);
		Dialog freeze = ShadowDialog.getLatestDialog();
		assertTrue(freeze.isShowing());
		assertEquals("兑换冻结", ((TextView) freeze.findViewById(R.id.title)).getText().toString());
		// The tab stays unselected and the expense list is never created, so the refusal happens
		// before any fragment switch.
		assertFalse(balance.findViewById(R.id.layout_balance_view_tab_right).isSelected());
		assertNull(balance.findViewById(R.id.layout_balance_fragment_expend_lv));
	}
}
