// Stand-in for the offer SDK's offer store set-up (kk.aa.bb.libs.adsbase.service.offer.init);
// plain: the stand-in store needs none.
package kk.aa.bb.libs.adsbase.service.offer.init;

import android.content.Context;

public class OfferStoreInitializer {

    public static void initialize(Context context) {
    }
}
