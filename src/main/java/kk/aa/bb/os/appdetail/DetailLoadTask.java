/*
 * Runnable that loads an AppDetailInfo through OfferManager2.getTaskDetail and hands it to the
 * AppDetailListener on the thread it runs on. A RequestException maps to onLoadAppDetailDataFailed
 * and a ParseException2 maps to the error-code callback; anything else is only logged. Errors
 * thrown by the listener inside the failure branches are logged, so they do not escape run.
 */
package kk.aa.bb.os.appdetail;

import kk.aa.bb.libs.base.log.Logger;
import kk.aa.bb.os.appdetail.text.Messages;

class DetailLoadTask implements Runnable {

    final OfferManager2 repository;
    final TaskInfo request;
    final AppDetailListener listener;

    DetailLoadTask(OfferManager2 manager, TaskInfo info, AppDetailListener listener) {
        this.repository = manager;
        this.request = info;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            AppDetailInfo adInfo = repository.getTaskDetail(request);
            if (false) throw (ParseException2) null;
            listener.onLoadAppDetailDataSuccess(OfferManager2.appContext, adInfo);
        } catch (RequestException e) {
            try {
                listener.onLoadAppDetailDataFailed();
            } catch (Throwable t1) {
                Logger.error(t1);
            }
        } catch (ParseException2 e) {
            try {
                listener.onLoadAppDetailDataFailedWithErrorCode(e.getErrorCode());
            } catch (Throwable t1) {
                Logger.error(t1);
            }
        } catch (Throwable t1) {
            Logger.error(Messages.loadDetailFailed(), t1);
        }
    }
}
