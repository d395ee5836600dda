/*
 * Static Android helpers with no instances: click throttling, great-circle distance, dp/px
 * conversion, text truncation by measured width, keyboard and soft-input checks, and queries about
 * installed packages, running processes and services, manifest meta-data and the foreground app.
 * The only shared mutable state is the click timestamp used by isFastClick. getForegroundPackage
 * is the common base for isForegroundApp and isLauncherForeground, and it picks usage stats or the
 * running-task list by API level.
 */
package com.nb.library.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

	/**
	 * Time in ms of the last click counted as slow; 0 before any click and after each fast click.
	 */
	private static long lastClickTime;
	/**
	 * Equatorial radius of the WGS-84 ellipsoid, which scales the central angle in radians to
	 * metres.
	 */
	private static final double EARTH_RADIUS_METERS = 6378137.0d;

	/**
	 * True when less than 500 ms passed since the stored click. A fast click clears the stamp to
	 * 0, so the next call always counts as slow: calls at 1000, 1300 and 1500 ms give false, true,
	 * false.
	 */
	public static boolean isFastClick(){
		long time = System.currentTimeMillis();   
		long timeD = time - lastClickTime;   
		if (timeD < 500) {   
			lastClickTime = 0;
			return true;   
		}   
		lastClickTime = time;   
		return false;   
	}

	private static double toRadians(double v) {
		return v * Math.PI / 180;
	}

	/**
	 * 計算兩個經緯度坐標間的距離
	 * @return 單位為米
	 */
	public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = toRadians(lat1);
		double radLat2 = toRadians(lat2);

		double a = radLat1 - radLat2;
		double b = toRadians(lon1) - toRadians(lon2);

		// Haversine formula: s is the central angle between the two points on a sphere.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));

		s = s * EARTH_RADIUS_METERS;
		// Rounds to four decimal places, for example 1234.56789 becomes 1234.5679.
		s = Math.round(s * 10000d) / 10000d;
		return s;
	}


	/** 根據手機的分辨率從 dp （虛圖素） 的單位 轉成為 px(即時圖素)*/
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to nearest: 10.3 dp at
		// density 2.0 gives 20.6 + 0.5, cast to 21.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 根據手機的分辨率從 px（圖素） 的單位 轉成為 dp */
	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Widths come from a default Paint, so they follow its default text size, not the size of any
	 * view. An empty source gives "".
	 */
	public static String truncateText(String sourceText, int maxWidth) {
		Paint textPaint = new Paint();
		String desc = "";
		for(int i=0, count=sourceText.length(); i<count; i++){
			desc += sourceText.substring(i,i+1);
			float width = textPaint.measureText(desc);
			// Drops the character that pushed the width over the limit: with prefix widths 10, 20
			// and 35 and maxWidth 30, the loop stops at i=2 and keeps two characters.
			if (width > maxWidth) {
				desc = desc.substring(0, i);
				break;
			} else if (width == maxWidth){
				break;
			}
		}
		return desc;
	}

	/**
	 * The suffix is appended even when truncateText cut nothing.
	 */
	public static String truncateTextWithSuffix(String sourceText, int maxWidth, String suffix) {
		String desc = truncateText(sourceText, maxWidth);
		return desc + suffix;
	}

	public static boolean hideKeyboard(View view, Context activity) {
		// A null view returns false without asking the input method service.
		return view == null ? false : ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean isSoftInputUnspecified(Activity instance) {
		// The mode is 0 only when neither a state flag nor an adjust flag is set.
		return 0 == instance.getWindow().getAttributes().softInputMode;
	}

	public static String getStackTraceString(Throwable throwable) {
		if (throwable == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// The full trace, including any causes, is written into the string buffer.
		throwable.printStackTrace(printWriter); 
		return writer.toString();
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageInfo = null;
		}

		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
	
	//判斷指定應用是否正在執行(非後台)
	public static boolean isForegroundApp(Context context, String packageName) {
		// When the foreground package is unknown (null), equals gives false; packageName must not
		// be null.
		return packageName.equals(getForegroundPackage(context));
	}
	
	//判斷桌面是否在執行
	public static boolean isLauncherForeground(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		PackageManager pm = context.getPackageManager();
		// Collects every activity that can act as the home screen; the launcher counts as
		// foreground if any of them matches.
		final List<ResolveInfo> lst = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		String foregroundPackage = getForegroundPackage(context);
		for (int i = 0; i < lst.size(); i++) {
			ResolveInfo resolveInfo = lst.get(i);
			if (resolveInfo.activityInfo.packageName.equals(foregroundPackage)) {
				return true;
			}
		}
		return false;
	}

	public static String getForegroundPackage(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// API 21 and above read usage stats, which can give null when no recent entry is found;
		// older versions read the running-task list.
		if(Build.VERSION.SDK_INT > 20){
			return getTopPackageFromUsageStats(context);
		} else{
			return getTopPackageLegacy(am);
		}
		
	}

	@SuppressWarnings("deprecation")
	private static String getTopPackageLegacy(ActivityManager am){
		// Uses the top activity of the single most recent task.
		return am.getRunningTasks(1).get(0).topActivity.getPackageName();
	}
	
	private static String getTopPackageFromUsageStats(Context context){
			      String topPackageName = null;
			      // "usagestats" is the value of Context.USAGE_STATS_SERVICE.
			      UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
			      long time = System.currentTimeMillis();
			      // We get usage stats for the last 2 seconds
			      List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, time - 1000*2, time);
			      // Pick the most recently used entry
			      if(stats != null && !stats.isEmpty()) {
			    	  UsageStats recentStats = null;
			          for (UsageStats usageStats : stats) {
			        	  // Keeps the entry with the largest last-used time; on ties the earlier
			        	  // entry wins.
			        	  if(recentStats==null || recentStats.getLastTimeUsed()<usageStats.getLastTimeUsed()){
			        		  recentStats = usageStats;
			        	  }
			          }
					      topPackageName = recentStats.getPackageName();
			      }
			      return topPackageName;
			  }
	
	/**
	 * 依照包名判斷程序是否正在執行(非後台)
	 */
	public static boolean isProcessRunning(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : infos) {
			// Matches only a process whose name equals the package name, which is the app's
			// default process.
			if (info.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isServiceRunning(Context context, String serviceName){
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are checked, against the fully qualified class name.
		for (ActivityManager.RunningServiceInfo rs : manager.getRunningServices(30)) {
			if (rs.service.getClassName().equals(serviceName)) {
				return true;
			}
		}
		return false;
	}
	
	public static String getMetaData(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// toString turns non-string values such as ints or booleans into text; a missing
			// bundle or key gives null.
			return metaData == null || metaData.get(key) == null ? null : metaData.get(key).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 回傳應用程式包之JSON<br>
	 * <p style="color:red">
	 * 傳出的資料為"包名,版本代碼,名字"
	 * </p>
	 */
	public static String getNonSystemPackagesJson(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> appPackages = pm.getInstalledPackages(0);
		List<String> cleanPackages = new ArrayList<String>();
		for (PackageInfo packInfo : appPackages) {
			// Keeps packages without FLAG_SYSTEM; each kept entry becomes one
			// "package,versionCode,label" string in a JSON array.
			if ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {// 判斷是否為系統應用程式
				cleanPackages.add(packInfo.packageName + "," + packInfo.versionCode + "," + packInfo.applicationInfo.loadLabel(pm).toString());
			}
		}
		Gson gson = new Gson();
		return gson.toJson(cleanPackages);
	}

}
