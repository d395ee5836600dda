// Stand-in for the offer SDK's app launcher (kk.aa.bb.libs.core.util): starts the package's launch
// activity.
package kk.aa.bb.libs.core.util;

import android.content.Context;
import android.content.Intent;

public class AppLauncher {

    public static void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
