// Stand-in for the offer SDK's logger (kk.aa.bb.libs.base.log.Logger): writes to android.util.Log.
// The SDK's messages are hidden texts (empty here), so the arguments are what is logged.
package kk.aa.bb.libs.base.log;

import android.util.Log;

import java.util.Arrays;

public class Logger {

    private static final String TAG = "sdk";

    public static void debug(Object message, Object... args) {
        Log.d(TAG, message + Arrays.toString(args));
    }

    public static void warn(Object message, Object... args) {
        Log.w(TAG, message + Arrays.toString(args));
    }

    public static void exception(Throwable t) {
        Log.w(TAG, t);
    }

    public static void error(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
