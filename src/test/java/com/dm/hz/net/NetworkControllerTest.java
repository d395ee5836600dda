package com.dm.hz.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dm.hz.HZApplication;
import com.dm.hz.StandInTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkControllerTest extends StandInTest {

	@Test
	public void registerLoginAndUserinfoWithTheToken() throws Exception {
		registerAndLogin("13800000001");

		JSONObject info = call((net, back) -> net.getUserinfo(back));
		assertEquals(0, info.getInt("status"));
		assertEquals("13800000001", info.getJSONObject("info").getString("phone_num"));
	}

	@Test
	public void refusedLoginCarriesTheServersMessage() throws Exception {
		registerAndLogin("13800000002");

		// The account exists, so a wrong password gives status 1 with the server's own message.
		JSONObject login = call((net, back) -> net.login(params("phone_num", "13800000002", "password", "wrong1"), back));
		assertEquals(1, login.getInt("status"));
		assertEquals("密码错误", login.getString("message"));
	}

	@Test
	public void defreezeSendsTheCallersParameters() throws Exception {
		// defreesze is the controller's method name as it stands.
		call((net, back) -> net.defreesze(params("phone_num", "13800000003"), back));
		List<Map<String, String>> sent = server.requests("sos/defreeze");
		// Only the last request to the path is checked, since the server keeps every earlier one.
		assertEquals("13800000003", sent.get(sent.size() - 1).get("phone_num"));
	}

	@Test
	public void aCachedBigImageStaysWhenTheViewsEarlierLoadEnds() throws Exception {
		ImageLoaderController images = ImageLoaderController.getInstance(HZApplication.get());
		ImageView view = new ImageView(HZApplication.get());
		Bitmap cached = Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565);
		// The memory-cache key is the url with "_8x8" appended, so the second display below hits
		// the cache at once.
		images.mImageLoader.getMemoryCache().put(server.origin() + "/img/cached.png_8x8", cached);
		images.displayBigImage(server.origin() + "/img/earlier.png", view, null);
		// Both loads target the same view; the earlier, uncached load must not replace the cached
		// bitmap when it ends.
		images.displayBigImage(server.origin() + "/img/cached.png", view, null);
		settle(1000); // the earlier load ends, or is dropped
		assertSame(cached, ((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	@Test
	public void stoppedServerGivesTheMappedNetworkError() throws Exception {
		int port = Integer.parseInt(server.origin().replaceAll(".*:", ""));
		server.stop();
		final String[] error = new String[1];
		try {
			// config is used here as a request that must fail while the server is stopped.
			NetworkController.getInstance(HZApplication.get()).config(null, new NetworkCallBack() {
				@Override
				public void response(String response) {
				}

				@Override
				public void error(int errorCode, String message) {
					error[0] = message;
				}
			});
			await(() -> error[0] != null);
			assertEquals("网络错误", error[0]);
		} finally {
			// The restart on the same port is in finally, so later tests find the server even when
			// the assertion fails.
			server = StandInServer.start(port);
		}
	}
}
