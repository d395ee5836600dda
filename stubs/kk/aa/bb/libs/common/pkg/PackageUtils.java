// Stand-in for the offer SDK's package helper (kk.aa.bb.libs.common.pkg; also its twin
// core.util.PackageChecker): asks the package manager.
package kk.aa.bb.libs.common.pkg;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
