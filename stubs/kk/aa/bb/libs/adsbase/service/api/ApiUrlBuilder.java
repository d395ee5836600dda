// Stand-in for the offer SDK's API address builder (kk.aa.bb.libs.adsbase.service.api): the ad
// server's origin (AdConfig) + the request's path, with its app id, kind and body as a query string.
package kk.aa.bb.libs.adsbase.service.api;

import android.content.Context;
import android.net.Uri;

import kk.aa.bb.libs.adsbase.config.AdConfig;
import kk.aa.bb.libs.adsbase.engine.model.ApiRequest;

public class ApiUrlBuilder {

    public static String build(Context context, ApiRequest request, int kind) {
        Uri.Builder builder = Uri.parse(AdConfig.getDefaultServeUrl() + request.getPath()).buildUpon()
                .appendQueryParameter("k", String.valueOf(kind));
        if (request.getAppId() != null) {
            builder.appendQueryParameter("app", request.getAppId());
        }
        if (request.getBody() != null) {
            builder.appendQueryParameter("b", request.getBody());
        }
        return builder.build().toString();
    }
}
