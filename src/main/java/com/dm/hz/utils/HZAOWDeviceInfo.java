/*
 * Reads identifiers and state of the device and the running app through system services, Build
 * constants, the package manager and the file system, and returns each as a string or number.
 * Every method is static and keeps no state; most take the Context only to reach a service or
 * resources, and some ignore it. Failures in telephony, package and Wi-Fi lookups are caught and
 * turned into "", 0 or null, so callers get a value instead of an exception. The private helpers
 * telephony, packageInfo and wifiInfo serve every getter that reads the same service.
 */
package com.dm.hz.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.security.MessageDigest;

/**
 * What the requests tell the server about this device and this app. Values the device withholds
 * come back empty.
 */
@SuppressLint({ "MissingPermission", "HardwareIds" })
public class HZAOWDeviceInfo {

	// Looked up on every call; if the service is missing, the callers' catch blocks turn the
	// resulting exception into their fallback value.
	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The IMEI where the device gives it, else the Android id.
	 */
	public static String getDeviceId(Context context) {
		String id = null;
		// getDeviceId throws SecurityException without the phone-state permission; the catch
		// leaves id null so the Android id is used instead.
		try {
			id = telephony(context).getDeviceId();
		} catch (Exception e) {
		}
		// A null or empty IMEI both fall back, so the result is never null: it is the IMEI, the
		// Android id, or "".
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	public static String getOSVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static String getHWModal(Context context) {
		return Build.MODEL;
	}

	public static String getCarrier(Context context) {
		try {
			return telephony(context).getNetworkOperatorName();
		} catch (Exception e) {
			return "";
		}
	}

	/** "p" in portrait, "l" in landscape. */
	public static String getOrientation(Context context) {
		// Every orientation other than landscape, including undefined, is reported as "p".
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p";
	}

	public static int getCurrentScreenWidth(Context context) {
		// Pixels in the current orientation, so width and height swap when the device rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getCurrentScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getCurrentDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static String getAppPkgName(Context context) {
		return context.getPackageName();
	}

	// Shared by the version getters and getSignatures; it returns null instead of throwing when
	// the package is not found, and each caller maps that null to its own default, 0 or "".
	private static PackageInfo packageInfo(Context context, int flags) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = packageInfo(context, 0);
		return info == null ? 0 : info.versionCode;
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = packageInfo(context, 0);
		return info == null ? "" : info.versionName;
	}

	public static String getAppName(Context context) {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	/**
	 * "wifi", or the mobile network's subtype name; null without a network.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not yet connected also gives null, unlike the "" that other
		// getters return.
		if (info == null || !info.isConnected()) {
			return null;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// Every connected network that is not Wi-Fi reports its subtype name here, for mobile
		// data, for example, "LTE".
		return info.getSubtypeName();
	}

	private static WifiInfo wifiInfo(Context context) {
		try {
			// The application context is asked for the Wi-Fi service; an exception or a missing
			// service makes the three Wi-Fi getters below return "".
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi == null ? null : wifi.getConnectionInfo();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getMacAddress(Context context) {
		WifiInfo info = wifiInfo(context);
		// Only the WifiInfo lookup is guarded; the address itself is passed on as the platform
		// gives it.
		return info == null ? "" : info.getMacAddress();
	}

	public static String getAPMacAddress(Context context) {
		WifiInfo info = wifiInfo(context);
		return info == null ? "" : info.getBSSID();
	}

	public static String getAPName(Context context) {
		WifiInfo info = wifiInfo(context);
		// WifiInfo.getSSID wraps a UTF-8 network name in double quotes, so a network named HomeNet
		// comes back with the quotes included.
		return info == null ? "" : info.getSSID();
	}

	public static boolean isRootSystem() {
		// Root is reported when an su binary exists in any of these five directories; the first
		// hit returns true.
		String[] dirs = { "/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/" };
		for (String dir : dirs) {
			if (new File(dir + "su").exists()) {
				return true;
			}
		}
		return false;
	}

	/** Total and available memory in bytes, "total/avail". */
	public static String getMemoryInfo(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// getMemoryInfo fills the passed object in place, so it must run before the fields are
		// read.
		am.getMemoryInfo(info);
		// For example, a device with 4 GB total and 1.5 GB free gives "4294967296/1610612736".
		return info.totalMem + "/" + info.availMem;
	}

	public static String getSimSerialNumber(Context context) {
		try {
			String serial = telephony(context).getSimSerialNumber();
			return serial == null ? "" : serial;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getCpuInfo(Context context) {
		// Joins the hardware name with the primary ABI, the first entry of SUPPORTED_ABIS, for
		// example "qcom/arm64-v8a".
		return Build.HARDWARE + "/" + Build.SUPPORTED_ABIS[0];
	}

	/** MD5 of the app's first signing certificate, in hex. */
	@SuppressWarnings("deprecation")
	public static String getSignatures(Context context) {
		PackageInfo info = packageInfo(context, PackageManager.GET_SIGNATURES);
		// Only the first signature is hashed; an app with several certificates is identified by
		// whichever one the package manager lists first.
		if (info == null || info.signatures == null || info.signatures.length == 0) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x prints each byte as two lowercase hex digits over its 8 bits, so -1 becomes
				// "ff" and the 16-byte digest becomes 32 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
