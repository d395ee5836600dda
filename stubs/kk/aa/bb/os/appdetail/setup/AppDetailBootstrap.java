// Stand-in for the offer SDK's set-up before a request (kk.aa.bb.os.appdetail.setup); plain: the
// stand-in SDK reads its server from a setting and needs no set-up.
package kk.aa.bb.os.appdetail.setup;

import android.content.Context;

public class AppDetailBootstrap {

    public static void init(Context context) {
    }
}
