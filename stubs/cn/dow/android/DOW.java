// Stand-in for the Domob offer wall (cn.dow.android.DOW). Its ads come from the stand-in server at
// the origin in the system property "hz.wall.server" (GET /wall/domob/list, /reopen, /detail), read
// with HttpURLConnection on a background thread, each request naming the user set by setUserId
// ("user_id", whom the wall credits); answers come on the main thread as maps typed as the wall
// gives them (id Integer, point Double, executable Boolean, the rest strings; "tasks" and
// "thumbnail" stay JSON-array strings). download() only records the request: the real wall hands
// the APK to its own downloader, which is not rebuilt here.
package cn.dow.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.dow.android.listener.DataListener;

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
		request("/wall/domob/list?offset=" + offset, listener, new Reader() {
			@Override
			public Object[] read(JSONObject json) throws Exception {
				return new Object[] { toList(json.getJSONArray("list")), json.getBoolean("last") };
			}
		});
	}

	/** Answers onResponse(List of maps). */
	public void getReopenAdList(Context context, int offset, final DataListener listener) {
		request("/wall/domob/reopen?offset=" + offset, listener, new Reader() {
			@Override
			public Object[] read(JSONObject json) throws Exception {
				return new Object[] { toList(json.getJSONArray("list")) };
			}
		});
	}

	/** Answers onResponse(map), the map null when the ad is gone. */
	public void getAdDetail(Context context, int id, final DataListener listener) {
		request("/wall/domob/detail?id=" + id, listener, new Reader() {
			@Override
			public Object[] read(JSONObject json) throws Exception {
				JSONObject detail = json.optJSONObject("detail");
				return new Object[] { detail == null ? null : toMap(detail) };
			}
		});
	}

	public void download(Context context, int id) {
		synchronized (DOWNLOADS) {
			DOWNLOADS.add(id);
		}
	}

	private interface Reader {
		Object[] read(JSONObject json) throws Exception;
	}

	private void request(final String path, final DataListener listener, final Reader reader) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object[] result = null;
				String error = null;
				try {
					String user = mUserId == null ? "" : "&user_id=" + URLEncoder.encode(mUserId, "UTF-8");
					result = reader.read(new JSONObject(get(path + user)));
				} catch (Exception e) {
					error = "获取广告失败: " + e.getMessage();
				}
				final Object[] args = result;
				final String message = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (message != null) {
							listener.onError(message);
						} else {
							listener.onResponse(args);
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
			list.add(toMap(array.getJSONObject(i)));
		}
		return list;
	}

	private static Map<String, Object> toMap(JSONObject json) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = json.get(key);
			if (value == JSONObject.NULL) {
				map.put(key, null);
			} else if ("id".equals(key)) {
				map.put(key, json.getInt(key));
			} else if ("point".equals(key)) {
				map.put(key, json.getDouble(key));
			} else if ("executable".equals(key)) {
				map.put(key, json.getBoolean(key));
			} else {
				map.put(key, value.toString());
			}
		}
		return map;
	}
}
