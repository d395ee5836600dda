package com.dm.hz.utils;

import android.util.Log;

import com.dm.hz.HZApplication;

/**
 * The app's one logger; it writes to logcat only in developer mode.
 */
public class Logger {

	private String mTag;

	public Logger(String tag) {
		mTag = tag;
	}

	public void debugLog(String msg) {
		if (HZApplication.DEVELOPER_MODE) {
			Log.d(mTag, String.valueOf(msg));
		}
	}

	public void debug(String msg) {
		debugLog(msg);
	}

	public void e(String msg) {
		if (HZApplication.DEVELOPER_MODE) {
			Log.e(mTag, String.valueOf(msg));
		}
	}

	public void printStackTrace(Throwable t) {
		if (HZApplication.DEVELOPER_MODE) {
			Log.e(mTag, "", t);
		}
	}
}
