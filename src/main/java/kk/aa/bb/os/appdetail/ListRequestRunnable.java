/*
 * Runs one list request with the stored channel, page and direction, then posts at most one
 * callback to the main thread: success with the list, the server's error code, or a plain failure.
 */
package kk.aa.bb.os.appdetail;

import kk.aa.bb.libs.base.log.Logger;
import kk.aa.bb.libs.core.util.MainThread;

/**
 * Loads a list on the executor and hands the result to the callback on the main thread.
 */
class ListRequestRunnable implements Runnable {

    final OfferManager2 manager;
    final int channel;
    final int page;
    final boolean reverse;
    final ListCallback callback;

    ListRequestRunnable(OfferManager2 manager, int channel, int page, boolean reverse, ListCallback callback) {
        this.manager = manager;
        this.channel = channel;
        this.page = page;
        this.reverse = reverse;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // getTasks does the request and blocks, which is why this runs on the executor; list
            // is final so the posted Runnable can capture it.
            final TaskList list = manager.getTasks(channel, page, reverse);
            MainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoadAppSumDataSuccess(OfferManager2.appContext, list);
                }
            });
        } catch (final ParseException2 e) {
            // A server code other than 0 reaches the callback as that code.
            MainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoadAppSumDataFailedWithErrorCode(e.getErrorCode());
                }
            });
        } catch (RequestException e) {
            // A request with no server answer gets the failure callback without a code.
            MainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoadAppSumDataFailed();
                }
            });
        } catch (Throwable t) {
            // Any other error is only logged, and no callback is posted for this request.
            Logger.error(t);
        }
    }
}
