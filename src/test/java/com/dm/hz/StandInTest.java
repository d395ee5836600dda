/*
 * Shared base for Robolectric tests that drive the app against a local test server. Before each
 * test it points the app's server settings at that server and resets the toast helper; after each
 * test it closes the screens it opened and drains pending replies. Its helpers pump the main
 * looper in small steps until a condition holds, turn NetworkController calls into blocking calls
 * that return parsed JSON, register and log in a user, and follow the activity a screen starts.
 */
package com.dm.hz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dm.hz.lockscreen.ui.RewardDetailActivity;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.offer.model.Offer;
import com.nb.library.util.ToastHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import standin.server.StandInServer;

/**
 * Base of the tests that talk to the server stand-in. The server starts once per Robolectric
 * sandbox, before any app class reads its address (API reads it once).
 */
public abstract class StandInTest {

	/**
	 * Static, so every test class loaded in one sandbox shares this server and its stored users.
	 */
	protected static StandInServer server = StandInServer.start(0);

	/**
	 * Another sandbox's server may have taken the settings since; the walls and the offer SDK read
	 * them on every request.
	 */
	@Before
	public void pointTheSettingsAtThisSandboxsServer() {
		// All three keys get the same origin, so the app, the walls and the SDK all reach one
		// server.
		for (String key : new String[] { "hz.server", "hz.wall.server", "hz.sdk.server" }) {
			System.setProperty(key, server.origin());
		}
	}

	/**
	 * The app's toast helper lives as long as the process and shows a text once in 2 s; each test is
	 * a new start of the app, so it gets a new helper.
	 */
	@Before
	public void startWithANewToastHelper() throws Exception {
		// Reflection reaches the private static field; setting it with a null receiver works only
		// because the field is static.
		Field instance = ToastHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * One list per test instance; JUnit creates a new instance for each test, so it starts empty.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	/**
	 * Closes the screens openScreen() set up, so that their receivers and listeners hear no later
	 * test; then lets the replies still in flight arrive before the next test: the main looper is
	 * cleared between tests, and a reply dropped there would leave the app waiting for it for good.
	 */
	@After
	public void closeScreensAndLetRepliesInFlightArrive() throws Exception {
		for (ActivityController<?> screen : opened) {
			// The lifecycle steps run in the order Android uses to close a screen, one after the
			// other.
			screen.pause().stop().destroy();
		}
		settle(300);
	}

	/** Runs the main looper for so many ms of real time. */
	protected static void settle(long ms) throws Exception {
		// Real time, not looper time: the end is fixed in wall-clock ms and the condition ignores
		// the looper clock.
		long end = System.currentTimeMillis() + ms;
		await(() -> System.currentTimeMillis() > end);
	}

	/** Runs the main looper, 10 ms of its clock at a time, until the condition holds; 10 s at most. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before any looper step, so one that already holds returns at
		// once without running the main looper.
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// idleFor advances the looper clock by 10 ms and runs what falls due; the real sleep
			// then gives background threads time to post their replies.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	protected static Map<String, String> params(String... kv) {
		Map<String, String> map = new HashMap<String, String>();
		// Reads pairs, so params("a","1","b","2") gives a=1 and b=2; a repeated key keeps its last
		// value, and an odd count throws on the unpaired key.
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return map;
	}

	/** Calls one NetworkController method as the app does and returns the decoded reply. */
	protected interface Call {
		void send(NetworkController net, NetworkCallBack back);
	}

	protected static JSONObject call(Call call) throws Exception {
		// A final array lets the anonymous callback hand values back; slot 0 is the reply, slot 1
		// the error message.
		final String[] reply = new String[2];
		call.send(NetworkController.getInstance(HZApplication.get()), new NetworkCallBack() {
			@Override
			public void response(String response) {
				reply[0] = response;
			}

			@Override
			public void error(int errorCode, String message) {
				reply[1] = message;
			}
		});
		await(() -> reply[0] != null || reply[1] != null);
		// The error message is the assertion text, so a failed call fails the test showing why.
		assertNotNull(reply[1], reply[0]);
		return new JSONObject(reply[0]);
	}

	/** Registers the phone with the code the stand-in sends it, logs in and keeps the token. */
	protected static void registerAndLogin(String phone) throws Exception {
		// The sign request must come first, so the server has a code for this phone when signCode
		// is read.
		call((net, back) -> net.getSign(params("phone_num", phone), back));
		assertEquals(0, call((net, back) -> net.register(params("phone_num", phone, "password", "abc123",
				"sign", server.signCode(phone), "presenter", ""), back)).getInt("status"));
		JSONObject login = call((net, back) -> net.login(params("phone_num", phone, "password", "abc123"), back));
		HZApplication.get().setToken(login.getString("user_token"));
	}

	/** Starts the activity, lets its main looper run a second, and starts the screen it opens. */
	protected static Activity follow(Activity from) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen opened", next);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		// This screen is not added to opened, so it is not closed after the test.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Starts a screen with its static starter from a plain screen, as the app does, and follows it. */
	protected static Activity follow(Consumer<Activity> starter) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		starter.accept(host);
		return follow(host);
	}

	/** Sets up the screen the intent starts; it is closed after the test. */
	protected <T extends Activity> T openScreen(Class<T> cls, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
		opened.add(screen);
		return screen.get();
	}

	/** The offer of the detail screen the activity opened. */
	protected static Offer detail(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(RewardDetailActivity.class.getName(), next.getComponent().getClassName());
		return (Offer) next.getSerializableExtra("data");
	}

	/**
	 * A user's tap, after the app's guard: AppUtils.isFastClick drops a click within 500 ms of the
	 * last one, even of another test.
	 */
	protected static boolean click(View view) throws Exception {
		// 510 ms stays just past the 500 ms guard, so every call to click costs half a second of
		// real time.
		Thread.sleep(510);
		return view.performClick();
	}

	protected static boolean click(Activity activity, int id) throws Exception {
		return click(activity.findViewById(id));
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
