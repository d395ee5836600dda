// Stand-in for the offer SDK's start-up (kk.aa.bb.os.sdk.init); plain: the stand-in SDK needs no
// start-up and runs nothing to stop.
package kk.aa.bb.os.sdk.init;

import android.content.Context;

public class SdkInitializer {

    public static void start(Context context) {
    }

    public static void stop(Context context) {
    }
}
