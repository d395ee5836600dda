// Stand-in for the offer SDK's install guard (kk.aa.bb.libs.adsbase.service.install); plain: it
// always allows.
package kk.aa.bb.libs.adsbase.service.install;

import android.app.Activity;
import android.content.Context;

public class InstallGuard {

    public static boolean canInstall(Context context, Activity activity) {
        return true;
    }
}
