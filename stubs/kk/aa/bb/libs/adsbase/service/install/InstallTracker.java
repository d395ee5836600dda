// Stand-in for the offer SDK's install and usage tracker (kk.aa.bb.libs.adsbase.service.install);
// plain: tracks nothing.
package kk.aa.bb.libs.adsbase.service.install;

import android.content.Context;

public class InstallTracker {

    public static void track(Context context, InstallRecord record) {
    }
}
