// Stand-in for the offer SDK's main-thread poster (kk.aa.bb.libs.core.util): a Handler on the main
// looper.
package kk.aa.bb.libs.core.util;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

    private static MainThread instance = null;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MainThread getInstance() {
        if (instance == null) {
            instance = new MainThread();
        }
        return instance;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public boolean post(Runnable task) {
        return handler.post(task);
    }
}
