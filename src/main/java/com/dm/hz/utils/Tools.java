/*
 * Holds one static helper that puts an activity's window into sticky immersive full screen.
 */
package com.dm.hz.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;

public class Tools {

	/** 全屏: hides the status and navigation bars (immersive, API 19 and up). */
	@SuppressLint("InlinedApi")
	public static void hideNavigationAndStatus(Activity activity) {
		// Below KitKat the call does nothing, because IMMERSIVE_STICKY exists only from API 19;
		// the LAYOUT flags keep content laid out behind the bars so it does not jump when they
		// reappear.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
}
