/*
 * Runnable that performs one detail request on a background thread and reports the outcome through
 * the TaskCallback on the main thread. With the network disabled it reports failure at once.
 * Otherwise it builds an ApiRequest from the credentials, encodes a body holding the offer id,
 * report key and fixed numbers, builds the URL, fetches it with HttpHelper and reads a code from
 * the JSON answer. Code 0 posts DetailSuccessNotifier and any other code posts
 * DetailEmptyNotifier; both notifiers read callback, manager and offerId back from this task.
 */
package kk.aa.bb.os.appdetail;

import app.ads.libs.adsbase.AdsConfig;
import kk.aa.bb.libs.adsbase.engine.model.ApiRequest;
import kk.aa.bb.libs.adsbase.service.api.ApiUrlBuilder;
import kk.aa.bb.libs.base.ClientInfo;
import kk.aa.bb.libs.base.log.Logger;
import kk.aa.bb.libs.base.net.HttpHelper;
import kk.aa.bb.libs.core.codec.ParamEncoder;
import kk.aa.bb.libs.core.data.JsonUtils;
import kk.aa.bb.libs.core.net.option.RequestOptions;
import kk.aa.bb.libs.core.util.MainThread;
import kk.aa.bb.os.crypto.AdPaths;
import kk.aa.bb.os.appdetail.text.Messages;

import org.json.JSONObject;

class DetailRequestTask implements Runnable {

    final AppInfoRequester manager;
    final boolean useNetwork;
    final TaskCallback callback;
    final int offerId;
    final String appId;
    final String appSecret;
    final String reportKey;

    DetailRequestTask(AppInfoRequester manager, boolean useNetwork, TaskCallback callback, int offerId, String appId, String appSecret, String reportKey) {
        this.manager = manager;
        this.useNetwork = useNetwork;
        this.callback = callback;
        this.offerId = offerId;
        this.appId = appId;
        this.appSecret = appSecret;
        this.reportKey = reportKey;
    }

    @Override
    public void run() {
        // Every failure below is dropped by the outer catch, which leaves the callback uncalled.
        try {
            if (!useNetwork) {
                if (callback != null) {
                    MainThread.getInstance().post(new DetailFailedNotifier(this));
                }
            } else {
                final String path = AdPaths.getDetailPath();
                final ApiRequest request = new ApiRequest();
                request.setPath(path);

                request.setAppId(appId);
                request.setAppSecret(appSecret);

                // The body is one flat string of the offer id, the report key, the number 512 and
                // a trailing 0, with fixed text pieces appended between them; ParamEncoder then
                // encodes the whole string.
                StringBuffer buffer = new StringBuffer(512);
                buffer.append("".trim() + "".trim() + "");
                buffer.append(offerId);
                buffer.append("".trim() + "");
                // A null reportKey is appended as the text null.
                buffer.append(reportKey);
                buffer.append("".trim() + "");
                buffer.append(512);
                buffer.append("".trim() + "");
                buffer.append("".trim() + "");
                buffer.append("".trim() + "");
                buffer.append(0);
                String text = buffer.toString();
                text = ParamEncoder.encode(text);
                request.setBody(text);
                final String url = ApiUrlBuilder.build(manager.context, request, 14);

                // The options are built in their own try, so a failure while filling them still
                // lets the request go out, with config null or only partly set.
                RequestOptions config = null;
                try {
                    config = new RequestOptions();
                    config.setEncoding("none");
                    config.setClientInfo(ClientInfo.current());
                    config.setUserAgent(AdsConfig.getUserAgent());
                } catch (Throwable t) {
                }

                // The fetch and parse stay on this background thread; only the callbacks below are
                // posted to the main thread.
                JSONObject object = JsonUtils.parse(HttpHelper.get(manager.context, url, config));
                try {
                    // A missing code reads as the default -1, which counts as a failure just like
                    // any other nonzero code.
                    int code = JsonUtils.getInt(object, "", -1);

                    if (code != 0) {
                        Logger.warn(Messages.requestFailedWithCode(), code);
                        if (callback != null) {
                            MainThread.getInstance().post(new DetailEmptyNotifier(this));
                        }
                    } else if (callback != null) {
                        MainThread.getInstance().post(new DetailSuccessNotifier(this));
                    }
                } catch (Throwable t) {
                }
            }

        } catch (Throwable t) {

        }
    }
}
