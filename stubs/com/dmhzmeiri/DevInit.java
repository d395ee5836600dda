// Stand-in for the Dianjoy offer wall (com.dmhzmeiri.DevInit). Its ads come from the stand-in
// server (GET /wall/dianjoy/list, /wall/dianjoy/tasks) through standin.wall.WallFetch, each request
// naming the user set by setCurrentUserID ("user_id", whom the wall credits); answers come on the
// main thread as maps typed as the wall gives them ("number" Integer, the rest strings; "tasks" and
// "thumbnail" stay JSON-array strings). download() only records the request: the real wall hands
// the APK to its own downloader, which is not rebuilt here.
package com.dmhzmeiri;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import standin.wall.WallFetch;

public class DevInit {

	/** Packages whose download was asked for, oldest first. */
	public static final List<String> DOWNLOADS = new ArrayList<String>();

	private static String sUserId;

	public static void setCurrentUserID(Context context, String userId) {
		sUserId = userId;
	}

	public static void getList(Context context, int page, int limit, final GetAdListListener listener) {
		request("/wall/dianjoy/list?page=" + page + "&limit=" + limit, listener::getAdListSucceeded,
				listener::getAdListFailed);
	}

	public static void getTaskAdList(Context context, final GetAdTaskListListener listener) {
		request("/wall/dianjoy/tasks", listener::getAdListSucceeded, listener::getAdListFailed);
	}

	public static void download(Context context, String packName) {
		synchronized (DOWNLOADS) {
			DOWNLOADS.add(packName);
		}
	}

	private static void request(String path, Consumer<List> succeeded, Consumer<String> failed) {
		WallFetch.get(path, sUserId, json -> WallFetch.toList(json.getJSONArray("list"), DevInit::value), succeeded,
				failed);
	}

	private static Object value(JSONObject ad, String key) throws Exception {
		if ("number".equals(key)) {
			return ad.getInt(key);
		}
		return ad.get(key).toString();
	}
}
