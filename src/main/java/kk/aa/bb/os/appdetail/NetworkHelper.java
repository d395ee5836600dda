/*
 * Decides whether a connected network may be used, optionally only if it is Wi-Fi.
 */
package kk.aa.bb.os.appdetail;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkHelper {

    /**
     * @param wifiOnly when true only a Wi-Fi connection counts
     * @return whether a connection is up that may be used
     */
    static boolean isNetworkAllowed(Context context, boolean wifiOnly) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        // For example, wifiOnly true on mobile data gives false, and wifiOnly false on any
        // connected network gives true.
        return !wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
