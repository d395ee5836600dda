/*
 * Runnable queued by AppInfoRequester.checkStatus that checks credentials and the locally stored
 * offer before it issues a detail request. Missing credentials or a missing offer record each post
 * a notifier to the main thread when a callback exists. Otherwise the request goes through
 * sendRequest, with the report key set to the fixed text check instead of the offer's own key.
 */
package kk.aa.bb.os.appdetail;

import kk.aa.bb.libs.adsbase.service.api.auth.AppCredentials;
import kk.aa.bb.libs.adsbase.service.offer.OfferRecord;
import kk.aa.bb.libs.adsbase.service.offer.OfferStore;
import kk.aa.bb.libs.core.data.StringUtils;
import kk.aa.bb.libs.core.util.MainThread;

class DetailCheckTask implements Runnable {

    final AppInfoRequester manager;
    final TaskCallback callback;
    final int offerId;

    DetailCheckTask(AppInfoRequester manager, TaskCallback callback, int offerId) {
        this.manager = manager;
        this.callback = callback;
        this.offerId = offerId;
    }

    @Override
    public void run() {
        // Any exception during the check is dropped, and the callback is then never called.
        try {
            if (StringUtils.isEmpty(AppCredentials.getAppId())
                    || StringUtils.isEmpty(AppCredentials.getAppSecret())) {
                if (callback != null) {
                    MainThread.getInstance().post(new CredentialsMissingNotifier(this));
                }
            } else {
                boolean useNetwork = true;
                final OfferRecord record = OfferStore.getInstance(manager.context).findOffer(String.valueOf(offerId));
                if (record == null) {
                    if (callback != null) {
                        MainThread.getInstance().post(new OfferMissingNotifier(this));
                    }
                } else {
                    // useNetwork stays true only when both flags equal 1; any other value makes
                    // DetailRequestTask report failure code 101 without contacting the server.
                    if (record.getReportFlag() != 1
                            || record.getInstallFlag() != 1) {
                        useNetwork = false;
                    }
                    manager.sendRequest(offerId, AppCredentials.getAppId(),
                            AppCredentials.getAppSecret(), "".trim() + "check",
                            useNetwork, callback);
                }

            }
        } catch (Exception e) {
        }
    }
}
