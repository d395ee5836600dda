/*
 * Pulls a single value out of a JSON object string; malformed or null input gives "" instead of an
 * exception.
 */
package com.dm.hz.utils;

import org.json.JSONObject;

public class JSONPaser {

	/** The value of key in the JSON object json, as a string; "" when the key is missing or json is no object. */
	public static String parserJSON(String json, String key) {
		try {
			return new JSONObject(json).optString(key);
		} catch (Exception e) {
			return "";
		}
	}
}
