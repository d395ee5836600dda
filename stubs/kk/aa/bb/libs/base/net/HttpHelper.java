// Stand-in for the offer SDK's HTTP helper (kk.aa.bb.libs.base.net; also its twin HttpClient): a
// plain GET with HttpURLConnection.
package kk.aa.bb.libs.base.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kk.aa.bb.libs.core.net.option.RequestOptions;

public class HttpHelper {

    /**
     * @return the body of a 200 reply, else null
     */
    public static String get(Context context, String url, RequestOptions options) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (options != null && options.getUserAgent() != null) {
                connection.setRequestProperty("User-Agent", options.getUserAgent());
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
