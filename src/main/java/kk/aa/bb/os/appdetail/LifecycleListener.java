package kk.aa.bb.os.appdetail;

/**
 * The token OfferManager2.checkAndRegister registers with the SDK's lifecycle registry and
 * destroy unregisters.
 */
class LifecycleListener {
}
