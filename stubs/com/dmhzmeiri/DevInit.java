// Stand-in for the Dianjoy offer wall (com.dmhzmeiri.DevInit). Its ads come from the stand-in
// server at the origin in the system property "hz.wall.server" (GET /wall/dianjoy/list,
// /wall/dianjoy/tasks), read with HttpURLConnection on a background thread, each request naming
// the user set by setCurrentUserID ("user_id", whom the wall credits); answers come on the main
// thread as maps typed as the wall gives them ("number" Integer, the rest strings; "tasks" and
// "thumbnail" stay JSON-array strings). download() only records the request: the real wall hands
// the APK to its own downloader, which is not rebuilt here.
package com.dmhzmeiri;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DevInit {

	/** Packages whose download was asked for, oldest first. */
	public static final List<String> DOWNLOADS = new ArrayList<String>();

	private static String sUserId;

	public static void setCurrentUserID(Context context, String userId) {
		sUserId = userId;
	}

	public static void getList(Context context, int page, int limit, final GetAdListListener listener) {
		request("/wall/dianjoy/list?page=" + page + "&limit=" + limit, new Callback() {
			@Override
			public void succeeded(List list) {
				listener.getAdListSucceeded(list);
			}

			@Override
			public void failed(String message) {
				listener.getAdListFailed(message);
			}
		});
	}

	public static void getTaskAdList(Context context, final GetAdTaskListListener listener) {
		request("/wall/dianjoy/tasks", new Callback() {
			@Override
			public void succeeded(List list) {
				listener.getAdListSucceeded(list);
			}

			@Override
			public void failed(String message) {
				listener.getAdListFailed(message);
			}
		});
	}

	public static void download(Context context, String packName) {
		synchronized (DOWNLOADS) {
			DOWNLOADS.add(packName);
		}
	}

	private interface Callback {
		void succeeded(List list);

		void failed(String message);
	}

	private static void request(final String path, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Map<String, Object>> result = null;
				String error = null;
				try {
					String user = sUserId == null ? "" : (path.indexOf('?') < 0 ? "?" : "&") + "user_id="
							+ URLEncoder.encode(sUserId, "UTF-8");
					result = toList(new JSONObject(get(path + user)).getJSONArray("list"));
				} catch (Exception e) {
					error = "获取广告失败: " + e.getMessage();
				}
				final List<Map<String, Object>> list = result;
				final String message = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (message != null) {
							callback.failed(message);
						} else {
							callback.succeeded(list);
						}
					}
				});
			}
		}).start();
	}

	private static String get(String path) throws Exception {
		String origin = System.getProperty("hz.wall.server");
		if (origin == null) {
			throw new IllegalStateException("hz.wall.server is not set");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(origin + path).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static List<Map<String, Object>> toList(JSONArray array) throws Exception {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = json.get(key);
				if (value == JSONObject.NULL) {
					map.put(key, null);
				} else if ("number".equals(key)) {
					map.put(key, json.getInt(key));
				} else {
					map.put(key, value.toString());
				}
			}
			list.add(map);
		}
		return list;
	}
}
