// Stand-in for TalkingData analytics (com.tendcloud.tenddata.TCAgent). Plain: nothing is sent; it
// keeps the names of the last events in memory.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {

	private static final int MAX_EVENTS = 100;

	/** The last event names, oldest first. */
	public static final List<String> EVENTS = new ArrayList<String>();

	public static void onEvent(Context context, String eventId) {
		synchronized (EVENTS) {
			if (EVENTS.size() == MAX_EVENTS) {
				EVENTS.remove(0);
			}
			EVENTS.add(eventId);
		}
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
