// Stand-in for the offer SDK's broadcast hub (kk.aa.bb.libs.adsbase.broadcast); plain: the stand-in
// registers no receivers.
package kk.aa.bb.libs.adsbase.broadcast;

import android.content.Context;

import kk.aa.bb.libs.adsbase.offer.OfferReceiver;

public class BroadcastHub {

    private static final BroadcastHub INSTANCE = new BroadcastHub();

    public static BroadcastHub getInstance(Context context) {
        return INSTANCE;
    }

    public void clear() {
    }

    public void unregister(OfferReceiver receiver) {
    }
}
