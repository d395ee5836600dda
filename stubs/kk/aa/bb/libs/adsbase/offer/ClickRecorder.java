// Stand-in for the offer SDK's click recorder (kk.aa.bb.libs.adsbase.offer); plain: records nothing.
package kk.aa.bb.libs.adsbase.offer;

import android.content.Context;

import kk.aa.bb.libs.adsbase.net.params.RequestParams;

public class ClickRecorder {

    public static void record(Context context, String packageName, RequestParams params) {
    }
}
