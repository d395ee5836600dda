// Stand-in for the offer SDK's app usage watcher (kk.aa.bb.libs.adsbase.core.watch); plain: watches
// nothing.
package kk.aa.bb.libs.adsbase.core.watch;

import android.content.Context;

public class AppWatcher {

    public static void start(Context context) {
    }

    public static void stop() {
    }
}
