// Stand-in for the offer SDK's event sender (kk.aa.bb.libs.adsbase.core.server.report); plain:
// sends nothing.
package kk.aa.bb.libs.adsbase.core.server.report;

import android.content.Context;

import kk.aa.bb.libs.adsbase.net.params.RequestParams;

public class ServerEventSender {

    public static void send(Context context, RequestParams params, int priority) {
    }
}
