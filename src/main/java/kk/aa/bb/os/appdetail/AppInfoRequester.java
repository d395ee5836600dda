/*
 * Process-wide singleton that turns a task or detail record into a detail request and runs it as a
 * DetailRequestTask on BackgroundExecutor, with the result reaching the TaskCallback later. Both
 * request methods read the app id and secret from AppCredentials at call time and enable the
 * network only for MODE_THREE. checkStatus instead queues a DetailCheckTask, which looks up the
 * stored offer and then calls back into sendRequest.
 */
package kk.aa.bb.os.appdetail;

import android.content.Context;

import kk.aa.bb.libs.adsbase.service.api.auth.AppCredentials;
import kk.aa.bb.libs.base.BackgroundExecutor;

public class AppInfoRequester {
    private static AppInfoRequester instance = null;
    Context context = null;

    /**
     * Later calls return the same instance and use their context only for the null check.
     */
    static AppInfoRequester getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        if (instance == null) {
            instance = new AppInfoRequester(context);
        }
        return instance;
    }


    private AppInfoRequester(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    final void sendRequest(final int offerId, final String appId,
                           final String appSecret, final String reportKey,
                           final boolean useNetwork, final TaskCallback callback) {
        BackgroundExecutor.execute(new DetailRequestTask(this, useNetwork, callback, offerId, appId, appSecret, reportKey));
    }

    public void requestDetailData(TaskInfo request, TaskCallback callback) {
        int offerId = request.getId();
        final String appId = AppCredentials.getAppId();
        final String appSecret = AppCredentials.getAppSecret();
        final String reportKey = request.getReportKey();
        // Any mode other than MODE_THREE makes DetailRequestTask report failure at once, without a
        // network call.
        final boolean useNetwork = request.getMode() == ModeCodes.MODE_THREE;
        sendRequest(offerId, appId, appSecret, reportKey, useNetwork, callback);
    }

    public void requestAppDetail(AppDetailInfo info, TaskCallback cb) {
        int itemId = info.getId();
        final String appId = AppCredentials.getAppId();
        final String appSecret = AppCredentials.getAppSecret();
        final String reportKey = info.getReportKey();
        final boolean useNetwork = info.getMode() == ModeCodes.MODE_THREE;
        sendRequest(itemId, appId, appSecret, reportKey, useNetwork, cb);
    }

    public void checkStatus(final int id, final TaskCallback callback) {
        BackgroundExecutor.execute(new DetailCheckTask(this, callback, id));
    }

}
