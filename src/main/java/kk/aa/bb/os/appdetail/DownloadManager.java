/*
 * Process-wide singleton that starts app downloads for detail records, and launches the app and
 * arranges install tracking when it is already installed. handleAction queues a DownloadStarter on
 * BackgroundExecutor, which calls back into onAppInstalled or startDownload; both build a download
 * report request through buildDownloadRequest. startDownload hands a DownloadTask to
 * DownloadService and records the URL hash with AppDownloadTracker. onAppInstalled stores the
 * report request in ReportRequestStore and registers an InstallRecord with InstallTracker. The
 * listener list is guarded by this object's lock.
 */
package kk.aa.bb.os.appdetail;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import kk.aa.bb.libs.adsbase.download.model.AppMeta;
import kk.aa.bb.libs.adsbase.download.model.DownloadInfo;
import kk.aa.bb.libs.adsbase.download.model.DownloadOptions;
import kk.aa.bb.libs.adsbase.download.model.FileMeta;
import kk.aa.bb.libs.adsbase.engine.model.ApiRequest;
import kk.aa.bb.libs.adsbase.engine.model.DownloadTask;
import kk.aa.bb.libs.adsbase.service.api.auth.AppCredentials;
import kk.aa.bb.libs.adsbase.service.download.DownloadService;
import kk.aa.bb.libs.adsbase.service.install.InstallRecord;
import kk.aa.bb.libs.adsbase.service.install.InstallTracker;
import kk.aa.bb.libs.adsbase.service.install.ReportRequestStore;
import kk.aa.bb.libs.base.BackgroundExecutor;
import kk.aa.bb.libs.base.log.Logger;
import kk.aa.bb.libs.core.data.JsonUtils;
import kk.aa.bb.libs.core.data.StringUtils;
import kk.aa.bb.libs.core.util.AppLauncher;
import kk.aa.bb.libs.core.util.MainThread;
import kk.aa.bb.os.crypto.AdPaths;
import kk.aa.bb.os.appdetail.text.Messages;

import org.json.JSONObject;

class DownloadManager {

    private static DownloadManager instance = null;
    Context context = null;
    /**
     * Registered download callbacks; only the synchronized addListener and removeListener touch
     * this list.
     */
    private final ArrayList<DownloadCallback> listeners = new ArrayList<DownloadCallback>();

    /**
     * The first call fixes the context; a null context throws even after the instance exists.
     */
    static DownloadManager getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    synchronized void addListener(DownloadCallback listener) {
        // contains uses equals, so a callback equal to one already held is not added a second
        // time.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    synchronized void removeListener(DownloadCallback listener) {
        // Removes the first equal entry; a listener that is not present is ignored.
        listeners.remove(listener);
    }

    /**
     * @return the downloaded file of the address, or null when it is not there (or its md5 differs)
     */
    File getCachedFile(String url, String md5) {
        return DownloadService.getInstance(context).getCachedFile(url, md5);
    }

    /**
     * Builds the report request sent for a download or an install: the download-report path, the
     * current credentials, type 3 and a JSON body holding the offer id, the report key and 512.
     * Any failure while building yields null, so callers must check the result.
     */
    private ApiRequest buildDownloadRequest(final int offerId, final String reportKey) {
        ApiRequest request = null;
        try {
            request = new ApiRequest();
            final String path = AdPaths.getDownloadReportPath();
            request.setPath(path);
            request.setAppId(AppCredentials.getAppId());
            request.setAppSecret(AppCredentials.getAppSecret());
            request.setType(3);
            final JSONObject jo = new JSONObject();
            JsonUtils.put(jo, "".trim() + "".trim() + "", offerId);
            JsonUtils.put(jo, "".trim() + "", reportKey);
            JsonUtils.put(jo, "".trim() + "", 512);
            request.setBody(jo.toString());

        } catch (Throwable t) {
            request = null;
        }

        return request;
    }

    /**
     * Runs on the DownloadStarter's background thread when the package is already installed: it
     * launches the app first, then sets up tracking according to the mode. Modes other than
     * MODE_ONE and MODE_FOUR only launch the app. Any exception, including one from a null info,
     * is dropped.
     */
    void onAppInstalled(final AppDetailInfo info) {
        try {
            final String packageName = info.getPackageName();
            AppLauncher.launch(context, packageName);
            switch (info.getMode()) {
                case ModeCodes.MODE_ONE:
                    // MODE_ONE tracks only when there is no launch data and the duration is
                    // positive; for example, durationMillis 30000 with empty launch data stores
                    // the request and tracks a record in state STATE_OFF.
                    if (StringUtils.isEmpty(info.getLaunchData()) && info.getDurationMillis() > 0) {
                        final ApiRequest request = buildDownloadRequest(info.getId(), info.getReportKey());
                        if (request != null) {
                            final InstallRecord item = new InstallRecord();
                            item.setPackageName(packageName);
                            item.setTitle(info.getTitle());
                            item.setDurationMillis(info.getDurationMillis());
                            ReportRequestStore.save(context, packageName, request);
                            item.setState(StateCodes.STATE_OFF);
                            InstallTracker.track(context, item);
                        }

                    }
                    break;
                case ModeCodes.MODE_FOUR:
                    final SubTaskGroup group = info.getSubTasks();
                    // Only the first sub-task with status 1 and a positive duration is handled;
                    // the inner break leaves the loop whether or not anything was stored.
                    for (int i = 0; i < group.size(); i++) {
                        final SubTask subTask = group.get(i);
                        if (subTask.getStatus() == 1 && subTask.getDurationSeconds() > 0) {
                            // If a request is already stored for this package, the whole setup is
                            // skipped, so a repeat install neither tracks the package again nor
                            // reports the sub-task again.
                            if (!ReportRequestStore.contains(context, info.getPackageName())) {
                                final ApiRequest request = buildDownloadRequest(info.getId(), info.getReportKey());
                                if (request != null) {
                                    ReportRequestStore.save(context, packageName, request);
                                    final InstallRecord item = new InstallRecord();
                                    item.setPackageName(packageName);
                                    item.setTitle(info.getTitle());
                                    // The sub-task duration is in seconds and is scaled here; 45
                                    // seconds becomes 45000 milliseconds.
                                    item.setDurationMillis(subTask.getDurationSeconds() * 1000);
                                    item.setState(StateCodes.STATE_ON);
                                    InstallTracker.track(context, item);
                                    // The sub-task's event is reported on the main thread through
                                    // ItemReportTask.
                                    MainThread.getInstance().post(new ItemReportTask(this, subTask));
                                }
                            }
                            break;
                        }
                    }

                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns at once; the install check and the download start run later on BackgroundExecutor. A
     * null info is only logged, and the listener is never called.
     */
    void handleAction(final Activity activity, final AppDetailInfo info, final DownloadCallback listener) {
        if (info == null) {
            Logger.warn(Messages.missingDetail());
        } else {
            BackgroundExecutor.execute(new DownloadStarter(this, activity, info, listener));
        }
    }

    /**
     * Called by DownloadStarter when the package is not installed.
     */
    void startDownload(AppDetailInfo info, DownloadCallback downloadCallback) {
        try {
            if (ModeCodes.MODE_ONE == info.getMode()) {
                final RewardRange rewardsRange = OfferManager2.getInstance(context).getRewardRange();
                // For MODE_ONE, a reward range whose limit equals its used count stops the
                // download and posts PreloadTask instead; for example, limit 5 and used 5 give 0
                // and stop it, while used 4 gives 1 and it continues. A null range does not block.
                if (rewardsRange != null && rewardsRange.getLimit() - rewardsRange.getUsed() == 0) {
                    MainThread.getInstance().post(new PreloadTask(this, downloadCallback));
                    return;
                }
            }
            // Both the main URL and the backup URL are required; if either is empty, the offer id
            // and title are logged and the method returns without enqueueing or calling the
            // callback.
            if (StringUtils.isEmpty(info.getDownloadUrl())) {
                final int id = info.getId();
                final String title = info.getTitle();
                Logger.warn(Messages.emptyDownloadUrl(), id, title);
                return;
            } else if (StringUtils.isEmpty(info.getBackupUrl())) {
                final int id = info.getId();
                final String title = info.getTitle();
                Logger.warn(Messages.emptyBackupUrl(), id, title);
                return;
            }
            // The download is keyed by the offer id as text.
            final DownloadInfo downloadInfo = new DownloadInfo(String.valueOf(info.getId()), 3);
            final AppMeta appMeta = new AppMeta();
            appMeta.setTitle(info.getTitle());
            appMeta.setPackageName(info.getPackageName());
            downloadInfo.setAppMeta(appMeta);

            final FileMeta fileMeta = new FileMeta();
            fileMeta.setFileSize(info.getFileSize());
            fileMeta.setUrl(info.getDownloadUrl());
            fileMeta.setBackupUrl(info.getBackupUrl());
            downloadInfo.setFileMeta(fileMeta);

            final DownloadOptions options = new DownloadOptions();
            // Any nonzero flag turns auto install or auto open on.
            final boolean autoInstall = info.getAutoInstallFlag() != 0;
            options.setAutoInstall(autoInstall);
            final boolean autoOpen = info.getAutoOpenFlag() != 0;
            options.setAutoOpen(autoOpen);
            downloadInfo.setOptions(options);

            final ApiRequest reportRequest = buildDownloadRequest(info.getId(), info.getReportKey());
            // A null report request only logs a warning; the download still goes ahead with no
            // report request set.
            if (reportRequest == null) {
                Logger.warn(Messages.missingReportRequest());
            }
            DownloadTask task = new DownloadTask();
            task.setInfo(downloadInfo);
            task.setDisplayName(info.getDisplayName());
            task.setDisplayText(info.getDisplayText());
            task.setNotifyEnabled(true);
            task.setResumeEnabled(true);
            task.setReportRequest(reportRequest);
            task.setDurationMillis(info.getDurationMillis());
            // The URL hash is registered before enqueueing; if enqueueing throws, the catch below
            // removes the entry again by offer id.
            int urlHash = info.getDownloadUrl().hashCode();
            AppDownloadTracker.getInstance().register(urlHash, info.getId());
            DownloadService.getInstance(context).enqueue(task, null);
        } catch (Throwable t) {
            try {
                // Undoes the tracker registration after any failure; a failure inside the undo,
                // such as one from a null info, is dropped.
                AppDownloadTracker.getInstance().unregister(info.getId());
            } catch (Throwable t1) {
            }
        }
    }

}
