package kk.aa.bb.os.appdetail;

/**
 * Told when an offer's install or reward state changes (see OfferManager2.onTaskEvent).
 */
public interface TaskListener {

    /**
     * @param adId the offer's ad id
     * @param reason 1 after a reward event, 0 after an open event
     */
    void onStateChanged(int adId, int reason);

}
