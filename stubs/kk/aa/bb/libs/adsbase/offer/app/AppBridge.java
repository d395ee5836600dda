// Stand-in for the offer SDK's bridge to the host app (kk.aa.bb.libs.adsbase.offer.app); plain: it
// accepts every package and knows no user id.
package kk.aa.bb.libs.adsbase.offer.app;

import android.content.Context;
import android.content.Intent;

public class AppBridge {

    public static void handleIntent(Context context, Intent intent) {
    }

    public static boolean checkPackage(Context context, String packageName) {
        return true;
    }

    public static void release(Context context) {
    }

    public static String getUserId(Context context) {
        return null;
    }
}
