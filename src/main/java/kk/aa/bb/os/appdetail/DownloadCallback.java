/*
 * A lazily created singleton whose synchronized methods keep one download state per ad id;
 * onRangeExhausted is an empty hook for subclasses to override.
 */
package kk.aa.bb.os.appdetail;

import android.util.SparseIntArray;

/**
 * The per-launch download callback (see OfferManager2.openTaskWithCallback); its shared instance
 * also keeps each offer's download state.
 */
public class DownloadCallback {

    private static DownloadCallback instance = null;
    private final SparseIntArray downloadStates = new SparseIntArray();

    /**
     * Synchronized so that two threads asking at the same time cannot each create an instance.
     */
    static synchronized DownloadCallback getInstance() {
        if (instance == null) {
            instance = new DownloadCallback();
        }
        return instance;
    }

    /**
     * @param adId the offer's ad id
     * @param state 1 when its file is already downloaded
     */
    synchronized void setDownloadState(int adId, int state) {
        // Storing an ad id again replaces its earlier state.
        downloadStates.put(adId, state);
    }

    /**
     * Called on the main thread when the user has used up the rewards allowed; the caller
     * overrides it to tell the user.
     */
    public void onRangeExhausted() {
    }
}
