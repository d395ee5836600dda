// Stand-in for the offer SDK's offer store (kk.aa.bb.libs.adsbase.service.offer); plain: the
// stand-in stores no offers, so none is found.
package kk.aa.bb.libs.adsbase.service.offer;

import android.content.Context;

public class OfferStore {

    private static final OfferStore INSTANCE = new OfferStore();

    public static OfferStore getInstance(Context context) {
        return INSTANCE;
    }

    public OfferRecord findOffer(String offerId) {
        return null;
    }
}
