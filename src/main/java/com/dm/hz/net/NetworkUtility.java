/*
 * Prepares encrypted request parameters and keeps a local failure counter. getUrlParams merges the
 * caller's map with a fixed set of session, app and device fields, serialises the result as an
 * HTTP parameter string, AES-encrypts it, and wraps the ciphertext as msg beside plain sv, prv and
 * idv fields. decodingAES reverses the encryption for responses and counts each failed decode
 * through addCounter. The counts are stored as a JSON object under the stateReport preference
 * until clearStateReport resets it.
 */
package com.dm.hz.net;

import android.content.Context;

import com.dm.hz.HZApplication;
import com.dm.hz.db.sp.PreferenceUitl;
import com.dm.hz.utils.HZAOWDeviceInfo;
import com.dm.hz.utils.Logger;
import com.dm.hz.utils.Utility;
import com.nb.library.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetworkUtility {
	private static Logger mLogger = new Logger(NetworkUtility.class.getSimpleName());

	public static String getUrlParams(Context context, Map<String, String> params) {

		HashMap<String, String> commonMap = buildCommonParam(context, params);

		return buildParamsEncryptString(context, commonMap);
	}

	public static String buildParamsEncryptString(Context context, Map<String, String> params) {
		final String PRIVATE_KEY = "AES_KEY_16_BYTES";
		final int PROTOCOL_VERSION = 2;
		// Only this serialised string is encrypted. The outer sv "010000" differs from the inner
		// sv "020202" that buildCommonParam adds, and the inner value travels only inside msg.
		String paramMapString = Utility.getHttpParamsStr(params);
		mLogger.debugLog("paramMapString:" + paramMapString);

		// url 需要加上sv prv idv.
		String sv = "010000";
		String prv = String.valueOf(PROTOCOL_VERSION);
		String idv = HZAOWDeviceInfo.getDeviceId(context);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("msg", Utility.AESEncrypt(PRIVATE_KEY, paramMapString));
		map.put("sv", sv);
		map.put("prv", prv);
		map.put("idv", idv);

		return Utility.getHttpParamsStr(map);
	}

	public static String decodingAES(Context context, String aes) {
		final String PRIVATE_KEY = "AES_KEY_16_BYTES";
		// A null result is counted under request_decodefail and is still returned unchanged, so
		// every caller must handle null.
		String result = Utility.AESDecrpyt(PRIVATE_KEY, aes);
		if (result == null) {
			addCounter(context, "request_decodefail");
		}
		return result;
	}

	public static HashMap<String, String> buildCommonParam(Context context, Map<String, String> originParams) {
		HashMap<String, String> commonMap = new HashMap<String, String>();

		if (originParams != null) {
			// Caller entries go in first, so any common key set below replaces a caller value of
			// the same name. For example, a caller's ts is overwritten by the current time.
			commonMap.putAll(originParams);
		}

		commonMap.put("user_token", HZApplication.get().getToken());

		commonMap.put("sv", "020202");
		commonMap.put("idv", HZAOWDeviceInfo.getDeviceId(context));
		commonMap.put("ts", String.valueOf(System.currentTimeMillis()));
		commonMap.put("ov", HZAOWDeviceInfo.getOSVersion(context));
		commonMap.put("hwmodal", HZAOWDeviceInfo.getHWModal(context));
		commonMap.put("carrier", HZAOWDeviceInfo.getCarrier(context));
		commonMap.put("so", HZAOWDeviceInfo.getOrientation(context));
		commonMap.put("sw", String.valueOf(HZAOWDeviceInfo.getCurrentScreenWidth(context)));
		commonMap.put("sh", String.valueOf(HZAOWDeviceInfo.getCurrentScreenHeight(context)));
		commonMap.put("sd", String.valueOf(HZAOWDeviceInfo.getCurrentDensity(context)));
		commonMap.put("pkg_name", HZAOWDeviceInfo.getAppPkgName(context));
		commonMap.put("pkg_vc", String.valueOf(HZAOWDeviceInfo.getAppVersionCode(context)));
		commonMap.put("pkg_vn", HZAOWDeviceInfo.getAppVersionName(context));
		commonMap.put("app_name", HZAOWDeviceInfo.getAppName(context));

		String networkType = HZAOWDeviceInfo.getNetworkType(context);
		// network is left out entirely when it is null, while every other field is put whatever
		// its value.
		if (networkType != null)
			commonMap.put("network", networkType);
		commonMap.put("ma", HZAOWDeviceInfo.getMacAddress(context));
		commonMap.put("ama", HZAOWDeviceInfo.getAPMacAddress(context));
		commonMap.put("an", HZAOWDeviceInfo.getAPName(context));
		commonMap.put("c", "DOWNLOAD,NOTR,TASKS");

		commonMap.put("is_root", String.valueOf(HZAOWDeviceInfo.isRootSystem()));
		commonMap.put("memoryinfo", HZAOWDeviceInfo.getMemoryInfo(context));
		commonMap.put("siminfo", HZAOWDeviceInfo.getSimSerialNumber(context));

		commonMap.put("cpuinfo", HZAOWDeviceInfo.getCpuInfo(context));
		// Reads the imei_storage preference, with a default of null, so cis is null until that key
		// has been saved.
		commonMap.put("cis", PreferenceUitl.getInstance(context).getString("imei_storage", null));
		// ts and orid come from separate currentTimeMillis calls, so they can differ by a
		// millisecond or more.
		commonMap.put("orid", "" + System.currentTimeMillis());

		// Taken from the DM_CHANNEL_ID meta-data entry, so the value depends on how the app
		// package was built.
		commonMap.put("channel", AppUtils.getMetaData(context, "DM_CHANNEL_ID"));

		commonMap.put("signinfo", HZAOWDeviceInfo.getSignatures(context));
		return commonMap;

	}

	public static void addCounter(Context context, String key) {

		// Example: a stored {"request_decodefail":2} becomes 3 after one call, while an absent key
		// starts at 1. If any exception is thrown, such as a non-integer value under the key, it
		// is logged and the stored preference is not saved.
		JSONObject json = PreferenceUitl.getInstance(context).getJsonObject("stateReport");

		if (json == null) {
			json = new JSONObject();
		}

		try {
			if (json.has(key)) {
				int originValue = json.getInt(key);
				mLogger.debugLog("addCounter, key " + key + "current value:" + originValue);
				json.put(key, originValue + 1);
			} else {
				mLogger.debugLog("addCounter, key " + key + " not exist, default:1");
				json.put(key, 1);
			}

			PreferenceUitl.getInstance(context).saveJSONObject("stateReport", json);
		} catch (Exception e) {
			mLogger.printStackTrace(e);
		}
	}

	public static String getStateReport(Context context) {
		// Returns the stored JSON text, or "{}" when nothing has been saved. addCounter reads and
		// writes the same key.
		return PreferenceUitl.getInstance(context).getString("stateReport", "{}");
	}

	public static void clearStateReport(Context context) {

		// Writes the literal "{}", so both getStateReport and addCounter then see an empty object
		// rather than a missing value.
		PreferenceUitl.getInstance(context).saveString("stateReport", "{}");
	}

}
