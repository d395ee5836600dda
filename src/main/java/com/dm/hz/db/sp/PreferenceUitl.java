/*
 * Typed save and get helpers over the single private preferences file. Every save commits
 * synchronously before it returns, and getInstance builds a new thin wrapper on each call. JSON
 * objects are stored and read back as their text through the string helpers.
 */
package com.dm.hz.db.sp;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The app's one SharedPreferences file. SharedPreferences is thread-safe, so workers may write.
 */
public class PreferenceUitl {

	private SharedPreferences mPreferences;

	private PreferenceUitl(Context context) {
		mPreferences = context.getApplicationContext().getSharedPreferences("hz_preference", Context.MODE_PRIVATE);
	}

	/** The framework keeps one SharedPreferences per file, so this wrapper holds no state of its own. */
	public static PreferenceUitl getInstance(Context context) {
		return new PreferenceUitl(context);
	}

	public void saveString(String key, String value) {
		// commit writes on the calling thread and waits for the write, so a call from the main
		// thread blocks until the file is updated.
		mPreferences.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void saveInt(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public void saveLong(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return mPreferences.getLong(key, defValue);
	}

	/**
	 * The JSON is kept as its text, so getString reads the same value back.
	 */
	public void saveJSONObject(String key, JSONObject json) {
		// A null object goes through putString as null, so getJsonObject then reads nothing back.
		saveString(key, json == null ? null : json.toString());
	}

	/**
	 * Null when the key is absent or its text is not a JSON object.
	 */
	public JSONObject getJsonObject(String key) {
		try {
			String value = getString(key, null);
			// An absent key returns null without parsing. Stored text that fails to parse is
			// caught below and also gives null.
			return value == null ? null : new JSONObject(value);
		} catch (Exception e) {
			return null;
		}
	}
}
