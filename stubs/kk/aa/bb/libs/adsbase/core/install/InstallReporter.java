// Stand-in for the offer SDK's install reporter (kk.aa.bb.libs.adsbase.core.install); plain:
// reports nothing.
package kk.aa.bb.libs.adsbase.core.install;

import android.content.Context;

import java.util.ArrayList;

public class InstallReporter {

    public static void report(Context context, ArrayList packageNames) {
    }
}
