// Stand-in for the Domob offer wall (cn.dow.android.DOW). Its ads come from the stand-in server
// (GET /wall/domob/list, /reopen, /detail) through standin.wall.WallFetch, each request naming the
// user set by setUserId ("user_id", whom the wall credits); answers come on the main thread as maps
// typed as the wall gives them (id Integer, point Double, executable Boolean, the rest strings;
// "tasks" and "thumbnail" stay JSON-array strings). download() only records the request: the real
// wall hands the APK to its own downloader, which is not rebuilt here.
package cn.dow.android;

import android.content.Context;

import cn.dow.android.listener.DataListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.wall.WallFetch;

public class DOW {

	private static DOW sInstance;

	/** Ids of the ads whose download was asked for, oldest first. */
	public static final List<Integer> DOWNLOADS = new ArrayList<Integer>();

	private String mUserId;

	public static synchronized DOW getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DOW();
		}
		return sInstance;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public void onAOWLaunch() {
	}

	public void onAOWExit() {
	}

	/** Answers onResponse(List of maps, Boolean last page). */
	public void getNormalAdList(Context context, int offset, final DataListener listener) {
		request("/wall/domob/list?offset=" + offset, listener,
				json -> new Object[] { WallFetch.toList(json.getJSONArray("list"), DOW::value), json.getBoolean("last") });
	}

	/** Answers onResponse(List of maps). */
	public void getReopenAdList(Context context, int offset, final DataListener listener) {
		request("/wall/domob/reopen?offset=" + offset, listener,
				json -> new Object[] { WallFetch.toList(json.getJSONArray("list"), DOW::value) });
	}

	/** Answers onResponse(map), the map null when the ad is gone. */
	public void getAdDetail(Context context, int id, final DataListener listener) {
		request("/wall/domob/detail?id=" + id, listener, json -> {
			JSONObject detail = json.optJSONObject("detail");
			return new Object[] { detail == null ? null : WallFetch.toMap(detail, DOW::value) };
		});
	}

	public void download(Context context, int id) {
		synchronized (DOWNLOADS) {
			DOWNLOADS.add(id);
		}
	}

	private void request(String path, DataListener listener, WallFetch.Reader<Object[]> reader) {
		WallFetch.get(path, mUserId, reader, listener::onResponse, listener::onError);
	}

	private static Object value(JSONObject ad, String key) throws Exception {
		if ("id".equals(key)) {
			return ad.getInt(key);
		} else if ("point".equals(key)) {
			return ad.getDouble(key);
		} else if ("executable".equals(key)) {
			return ad.getBoolean(key);
		}
		return ad.get(key).toString();
	}
}
