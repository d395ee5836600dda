/*
 * Maps the update reply onto public fields with Gson; parser returns null instead of throwing when
 * the JSON cannot be read.
 */
package com.dm.hz.other.model;

import com.google.gson.Gson;

/**
 * The sos/update reply.
 */
public class Update {

	public boolean update;
	public int version_code;
	public String update_message;
	public String url;
	public String size;

	/**
	 * Null when the reply is not an update.
	 */
	public static Update parser(String json) {
		try {
			return new Gson().fromJson(json, Update.class);
		} catch (Exception e) {
			return null;
		}
	}
}
