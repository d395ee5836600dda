/*
 * Background job queued by DownloadManager.handleAction that decides whether to treat an app as
 * installed or to start its download. It first initializes the offer store, then asks InstallGuard
 * whether installing is allowed from this activity; when it is not, nothing more happens and the
 * callback is not called. An installed package goes to onAppInstalled and a missing one to
 * startDownload. Any throwable is logged as a start failure.
 */
package kk.aa.bb.os.appdetail;

import android.app.Activity;

import kk.aa.bb.libs.adsbase.service.install.InstallGuard;
import kk.aa.bb.libs.adsbase.service.offer.init.OfferStoreInitializer;
import kk.aa.bb.libs.base.log.Logger;
import kk.aa.bb.libs.common.pkg.PackageUtils;
import kk.aa.bb.os.appdetail.text.Messages;

class DownloadStarter implements Runnable {

    final DownloadManager manager;
    final Activity activity;
    final AppDetailInfo detail;
    final DownloadCallback listener;

    DownloadStarter(DownloadManager manager, Activity activity, AppDetailInfo detail, DownloadCallback listener) {
        this.manager = manager;
        this.activity = activity;
        this.detail = detail;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            OfferStoreInitializer.initialize(manager.context);
            if (InstallGuard.canInstall(manager.context, activity)) {
                final boolean installed = PackageUtils.isInstalled(manager.context, detail.getPackageName());
                if (installed) {
                    manager.onAppInstalled(detail);
                } else {
                    manager.startDownload(detail, listener);
                }
            }
        } catch (Throwable e) {
            Logger.warn(Messages.startDownloadFailed());
        }
    }
}
