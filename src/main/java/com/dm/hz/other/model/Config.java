/*
 * Holds the app configuration reply as public fields that Gson fills from JSON; the nested Notice,
 * Background, Draw and Wall classes mirror the nested objects.
 */
package com.dm.hz.other.model;

import com.google.gson.Gson;

/**
 * The sos/config reply: notice entry, red-packet switch, home background, QQ group key, the
 * slide-right draw and the offer-wall switches.
 */
public class Config {

	public Notice notice;
	public boolean gift;
	public Background background;
	public String group_key;
	public Draw draw;
	public Wall wall;

	public static class Notice {
		public boolean show;
		public int version;
		public String link;
	}

	public static class Background {
		public int version;
		public String bg_splash;
	}

	/** low_limit and top_limit are points in cents. */
	public static class Draw {
		public int frequency;
		public int threshold;
		public int top_limit;
		public int low_limit;
	}

	public static class Wall {
		public boolean domob_wall;
		public boolean dianjoy_wall;
		public boolean youmi_wall;
		public int dianjoy_limit;
	}

	/**
	 * Null when the reply is not a config.
	 */
	public static Config parser(String json) {
		try {
			// Gson leaves fields missing from the JSON at their Java defaults, so an absent wall
			// object gives a null wall and absent switches read false.
			return new Gson().fromJson(json, Config.class);
		} catch (Exception e) {
			return null;
		}
	}
}
