/*
 * Tests of the update check from two entry points. On the home screen, a newer version is offered
 * in a dialog, and its OK button queues the apk through HZDownLoadManager. On the settings screen,
 * with the installed version code raised to 2, the update entry toasts a progress message and then
 * an up-to-date message. Requests recorded by the server confirm that the apk was fetched and
 * which version code was sent.
 */
package com.dm.hz.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.dm.hz.R;
import com.dm.hz.StandInTest;
import com.dm.hz.download.HZDownLoadManager;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.other.ui.MainActivity;
import com.dm.hz.setting.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest extends StandInTest {

	@Test
	public void homeScreenOffersTheNewerVersionAndOkDownloadsIt() throws Exception {
		registerAndLogin("13800720001");
		Robolectric.buildActivity(MainActivity.class).setup();
		// The dialog appears only after the check's reply, so the test waits for it.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本2.0: 锁屏更流畅, 任务更多", shadowOf(dialog).getMessage().toString());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the OK click posted before the download manager is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The queued update is read back as an Offer carrying the apk url and version 2.
		Offer update = HZDownLoadManager.getInstance().getOffer(1);
		assertEquals(server.origin() + "/files/hz-update.apk", update.url);
		assertEquals(2, update.ver);
		// The apk itself must be requested, not just queued.
		await(() -> !server.requests("files/hz-update.apk").isEmpty());
	}

	@Test
	public void settingsSayTheAppIsUpToDateWhenNoNewerVersionExists() throws Exception {
		// Raising the installed version code to 2 means the check finds nothing newer. The pkg_vc
		// sent must reflect that value.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.dm.hz").setLongVersionCode(2);
		Activity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();

		click(screen, R.id.layout_setting_tv_update);
		// The progress toast appears at once, before any reply.
		assertEquals("正在检查新版本...", ShadowToast.getTextOfLatestToast());
		await(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, String>> asked = server.requests("sos/update");
		assertEquals("2", asked.get(asked.size() - 1).get("pkg_vc"));
		// An up-to-date result shows only a toast, never a dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
