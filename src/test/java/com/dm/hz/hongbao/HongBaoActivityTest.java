/*
 * Tests the red-packet code screen. A valid code credits the account, opens the result screen and
 * offers to share the invite link. An empty code is refused on the screen itself. For that case,
 * the gift endpoint's request log is counted before and after to prove nothing was sent.
 */
package com.dm.hz.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.StandInTest;
import com.dm.hz.hongbao.ui.HongBaoActivity;
import com.dm.hz.hongbao.ui.HongBaoResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HongBaoActivityTest extends StandInTest {

	@Test
	public void codeCreditsItsPointsAndTheResultSharesTheInviteLink() throws Exception {
		registerAndLogin("13800630001");
		Activity hongbao = follow(HongBaoActivity::start);
		((TextView) hongbao.findViewById(R.id.layout_redbag_et_kouling)).setText("888888");
		click(hongbao, R.id.layout_redbag_btn);
		await(() -> hongbao.isFinishing());
		Activity result = follow(hongbao);
		assertTrue(result instanceof HongBaoResultActivity);
		// The message shows 1.0 while the server balance reads 100, because the server keeps
		// amounts in hundredths.
		assertEquals("恭喜您\n您获得了1.0元", ((TextView) result.findViewById(R.id.layout_redbag_detail_tv)).getText().toString());
		assertEquals(100, server.balance("13800630001"));

		click(result, R.id.layout_redbag_detail_btn);
		// Sharing goes through a system chooser that wraps a send intent, and the wrapped text
		// must contain the invite download path.
		Intent chooser = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/promote/download/invite/index.html"));
	}

	@Test
	public void emptyCodeIsRefusedWithoutARequest() throws Exception {
		registerAndLogin("13800630002");
		Activity hongbao = follow(HongBaoActivity::start);
		int sent = server.requests("sos/gift").size();
		click(hongbao, R.id.layout_redbag_btn);
		assertEquals("请输入红包口令", ShadowToast.getTextOfLatestToast());
		assertFalse(hongbao.isFinishing());
		assertEquals(sent, server.requests("sos/gift").size());
	}
}
