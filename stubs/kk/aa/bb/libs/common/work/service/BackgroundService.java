// Stand-in for the offer SDK's background service (kk.aa.bb.libs.common.work.service); the stand-in
// runs no service, so there is nothing to stop.
package kk.aa.bb.libs.common.work.service;

import android.content.Context;

public class BackgroundService {

    public static void stop(Context context) {
    }
}
