// Stand-in for the offer SDK's request address builder (kk.aa.bb.libs.adsbase.core.server): the ad
// server's origin (AdConfig) + the path + the parameters as a query string.
package kk.aa.bb.libs.adsbase.core.server;

import android.content.Context;
import android.net.Uri;

import kk.aa.bb.libs.adsbase.config.AdConfig;
import kk.aa.bb.libs.adsbase.net.params.RequestParams;

public class UrlBuilder {

    public static String buildUrl(Context context, RequestParams params) {
        Uri.Builder builder = Uri.parse(AdConfig.getDefaultServeUrl() + params.getPath()).buildUpon()
                .appendQueryParameter("type", String.valueOf(params.getType()))
                .appendQueryParameter("rsd", params.getRsd())
                .appendQueryParameter("e", params.getE());
        if (params.getExtra() != null) {
            builder.appendQueryParameter("extra", params.getExtra());
        }
        return builder.build().toString();
    }
}
