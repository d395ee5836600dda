/*
 * Builds the system installer intent for an APK file path, and launches an installed package by
 * its package name.
 */
package com.dm.hz.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ApkUtils {

	/** The intent that opens the system installer for the APK at apkPath. */
	public static Intent getApkInstallIntent(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK lets the intent be started from a service or application context as well as
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** 打开应用: launches the installed package; does nothing when it has no launcher activity. */
	public static void excuteOpen(Context context, String pkg) {
		// Returns null for a package that is not installed or has no launcher activity, and in
		// that case nothing is opened.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
