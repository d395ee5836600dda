package kk.aa.bb.os.appdetail;

/**
 * What OfferManager2.fetchAdConfig returns when the server accepted the ad type; callers use only
 * its presence.
 */
public class FetchResult {
}
