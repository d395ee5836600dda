/*
 * Shows dialog guides built on mContext with the Dialog style and records them in preferences. The
 * usage-access guide is a two-step chain: the button in showPermissionGuide opens
 * showJumpPermissionGuide. That dialog's button marks KEY_PERMISSION_GUIDE_SENT and opens the
 * system usage-access settings. The next isAllowAccessPermission call that finds access granted
 * posts the success event once and clears the mark. showMissionGuide is separate and marks its own
 * key before showing, so it appears at most once.
 */
package com.dm.hz.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.dm.hz.R;
import com.dm.hz.db.sp.PreferenceUitl;

/**
 * 引导: the usage-access guide (needed on API 21 and up to see which app is in front, which the
 * time-based tasks rest on) and the one-time guide of the task hall.
 */
public class GuideUtils {

	/**
	 * Set to true the first time the task hall guide is shown.
	 */
	private static final String KEY_MISSION_GUIDE_SHOWN = "guide_mission_shown";
	/** Set when the user is sent to the usage-access settings; cleared once access is seen. */
	private static final String KEY_PERMISSION_GUIDE_SENT = "guide_permission_sent";

	private Context mContext;

	public GuideUtils(Context context) {
		mContext = context;
	}

	/** True when usage access is granted, or not needed (below API 21). */
	@SuppressLint("InlinedApi")
	public boolean isAllowAccessPermission() {
		// Usage access is checked only from API 21; older versions report it as allowed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return true;
		}
		AppOpsManager appOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
		// checkOpNoThrow returns a mode code instead of throwing.
		int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), mContext.getPackageName());
		// MODE_DEFAULT means no app-op choice is recorded, so the answer falls back to whether the
		// permission is granted; otherwise only MODE_ALLOWED counts.
		boolean allowed = mode == AppOpsManager.MODE_DEFAULT
				? mContext.checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS") == PackageManager.PERMISSION_GRANTED
				: mode == AppOpsManager.MODE_ALLOWED;
		PreferenceUitl pref = PreferenceUitl.getInstance(mContext);
		// The success event fires only when the user was sent to settings and access is now seen;
		// clearing the mark makes it fire once per trip.
		if (allowed && pref.getBoolean(KEY_PERMISSION_GUIDE_SENT, false)) {
			pref.saveBoolean(KEY_PERMISSION_GUIDE_SENT, false);
			TalkingData.postDataEvent(mContext, 90);// 授权成功
		}
		return allowed;
	}

	/** Step 1 of the usage-access guide; its button leads to step 2. */
	public void showPermissionGuide() {
		TalkingData.postDataEvent(mContext, 87);// 授权引导1-展现
		final Dialog dialog = createDialog(R.layout.custom_layout_show_permission_guide);
		dialog.findViewById(R.id.tra_imageView_button_one).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalkingData.postDataEvent(mContext, 88);// 授权引导1－点击轻松授权
				dialog.dismiss();
				showJumpPermissionGuide();
			}
		});
		dialog.show();
	}

	/** Step 2: tells where to switch access on, then opens the usage-access settings. */
	@SuppressLint("InlinedApi")
	private void showJumpPermissionGuide() {
		final Dialog dialog = createDialog(R.layout.custom_layout_show_jump_permission_guide);
		dialog.findViewById(R.id.tra_imageView_button_two).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalkingData.postDataEvent(mContext, 89);// 授权引导2－点击下一步
				dialog.dismiss();
				// Saved in preferences before leaving the app, so the return is still detected if
				// the process restarts meanwhile.
				PreferenceUitl.getInstance(mContext).saveBoolean(KEY_PERMISSION_GUIDE_SENT, true);
				Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
				// A non-activity context needs NEW_TASK to start the settings screen.
				if (!(mContext instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				mContext.startActivity(intent);
			}
		});
		dialog.show();
	}

	/** The task hall guide, shown the first time only. */
	public void showMissionGuide() {
		PreferenceUitl pref = PreferenceUitl.getInstance(mContext);
		if (pref.getBoolean(KEY_MISSION_GUIDE_SHOWN, false)) {
			return;
		}
		// Saved before the dialog shows, so the guide counts as shown however the dialog is
		// closed.
		pref.saveBoolean(KEY_MISSION_GUIDE_SHOWN, true);
		final Dialog dialog = createDialog(R.layout.custom_layout_show_experience_mission_guidance);
		dialog.findViewById(R.id.tra_imageView_button_src).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Each guide gets a new Dialog with the given layout; the layout must contain the button id
	 * its caller looks up, or findViewById returns null.
	 */
	private Dialog createDialog(int layoutResId) {
		Dialog dialog = new Dialog(mContext, R.style.Dialog);
		dialog.setContentView(layoutResId);
		return dialog;
	}
}
