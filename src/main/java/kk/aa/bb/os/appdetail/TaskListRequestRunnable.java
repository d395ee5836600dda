/*
 * Passes manager, channel and callback to ListRequestRunnable with the two fixed middle arguments
 * 0 and false.
 */
package kk.aa.bb.os.appdetail;

/**
 * The list request of OfferManager2.requestTasksAsync, in the default order.
 */
class TaskListRequestRunnable extends ListRequestRunnable {

    TaskListRequestRunnable(OfferManager2 manager, int channel, TaskListCallback callback) {
        super(manager, channel, 0, false, callback);
    }
}
