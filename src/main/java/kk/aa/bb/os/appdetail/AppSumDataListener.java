package kk.aa.bb.os.appdetail;

/**
 * The list callback as the app's offer wall names it.
 */
public interface AppSumDataListener extends ListCallback {
}
