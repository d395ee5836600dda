// The plumbing both offer-wall stand-ins use (cn.dow.android.DOW for Domob, com.dmhzmeiri.DevInit
// for Dianjoy): a GET of JSON from the stand-in server at the origin in the system property
// "hz.wall.server", naming the user the wall credits ("user_id"), with HttpURLConnection on a
// background thread; what the wall reads from the reply, or the error, comes back on the main thread.
// Each wall turns its ads into maps with its own value types (toMap/toList with the wall's Values).
package standin.wall;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class WallFetch {

	/** Reads the wall's answer from the reply, on the background thread. */
	public interface Reader<T> {
		T read(JSONObject json) throws Exception;
	}

	/** The value of an ad's key, not JSON null, typed as the wall gives it. */
	public interface Values {
		Object get(JSONObject ad, String key) throws Exception;
	}

	private WallFetch() {
	}

	/** GETs the path, naming the user when there is one; done(answer) or failed(message) on the main thread. */
	public static <T> void get(String path, String userId, Reader<T> reader, Consumer<T> done,
			Consumer<String> failed) {
		new Thread(() -> {
			T result = null;
			String error = null;
			try {
				String user = userId == null ? "" : (path.indexOf('?') < 0 ? "?" : "&") + "user_id="
						+ URLEncoder.encode(userId, "UTF-8");
				result = reader.read(new JSONObject(body(path + user)));
			} catch (Exception e) {
				error = "获取广告失败: " + e.getMessage();
			}
			final T answer = result;
			final String message = error;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (message != null) {
					failed.accept(message);
				} else {
					done.accept(answer);
				}
			});
		}).start();
	}

	private static String body(String path) throws Exception {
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
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			conn.disconnect();
		}
	}

	public static List<Map<String, Object>> toList(JSONArray ads, Values values) throws Exception {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < ads.length(); i++) {
			list.add(toMap(ads.getJSONObject(i), values));
		}
		return list;
	}

	/** The ad as a map: JSON null stays null, every other value as the wall's Values give it. */
	public static Map<String, Object> toMap(JSONObject ad, Values values) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = ad.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, ad.get(key) == JSONObject.NULL ? null : values.get(ad, key));
		}
		return map;
	}
}
