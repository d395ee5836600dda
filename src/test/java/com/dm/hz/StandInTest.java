package com.dm.hz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * Base of the tests that talk to the server stand-in. The server starts once per Robolectric
 * sandbox, before any app class reads its address (API reads it once).
 */
public abstract class StandInTest {

	protected static StandInServer server = StandInServer.start(0);

	/** Runs the main looper until the condition holds (Volley delivers there), 10 s at most. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
