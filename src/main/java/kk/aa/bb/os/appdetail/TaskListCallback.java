package kk.aa.bb.os.appdetail;

/**
 * The list callback of OfferManager2.requestTasksAsync.
 */
public interface TaskListCallback extends ListCallback {
}
