/*
 * A process-wide singleton that maps download URL hashes to offer ids; every method is
 * synchronized, so threads can register and clear entries at the same time.
 */
package kk.aa.bb.os.appdetail;

import android.util.SparseIntArray;

/**
 * Which offer each running download belongs to, by the hash of its address.
 */
class AppDownloadTracker {

    private static AppDownloadTracker instance = null;
    private final SparseIntArray offerIds = new SparseIntArray();

    static synchronized AppDownloadTracker getInstance() {
        if (instance == null) {
            instance = new AppDownloadTracker();
        }
        return instance;
    }

    /**
     * A repeated hash replaces its earlier offer id, so one address belongs to one offer at a
     * time.
     */
    synchronized void register(int urlHash, int offerId) {
        offerIds.put(urlHash, offerId);
    }

    /** Forgets the downloads of the offer. */
    synchronized void unregister(int offerId) {
        // Walks backwards so removeAt does not shift entries not yet visited; every hash of that
        // offer is removed.
        for (int i = offerIds.size() - 1; i >= 0; i--) {
            if (offerIds.valueAt(i) == offerId) {
                offerIds.removeAt(i);
            }
        }
    }
}
