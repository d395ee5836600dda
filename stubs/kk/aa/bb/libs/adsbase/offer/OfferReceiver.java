// Stand-in for the offer SDK's offer broadcast receiver (kk.aa.bb.libs.adsbase.offer); plain.
package kk.aa.bb.libs.adsbase.offer;

public class OfferReceiver {

    private static final OfferReceiver INSTANCE = new OfferReceiver();

    public static OfferReceiver getInstance() {
        return INSTANCE;
    }
}
