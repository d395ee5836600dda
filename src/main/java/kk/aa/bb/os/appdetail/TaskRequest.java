/*
 * Holds the seven query values and, on build, sends one GET for the offer list and returns its
 * body as text.
 */
package kk.aa.bb.os.appdetail;

import android.content.Context;

import kk.aa.bb.libs.base.net.HttpHelper;
import kk.aa.bb.libs.core.net.option.RequestOptions;
import kk.aa.bb.os.crypto.AdPaths;
import kk.aa.bb.os.crypto.EncryptedStrings;

/**
 * The offer list request.
 */
class TaskRequest {

    private final Context context;
    private final int osType;
    private final int limit;
    private final int adType;
    private final int page;
    private final int orderBy;
    private final int fillProps;

    TaskRequest(Context context, int osType, int limit, int adType, int page, int orderBy, int fillProps) {
        this.context = context;
        this.osType = osType;
        this.limit = limit;
        this.adType = adType;
        this.page = page;
        this.orderBy = orderBy;
        this.fillProps = fillProps;
    }

    /**
     * Sends the request.
     *
     * @return the reply body
     * @throws RequestException when no reply came
     */
    String build() throws RequestException {
        // With adType 3, limit 1, page 0, osType 2, orderBy 1 and fillProps 1 the query reads
        // ?at=3&limit=1&page=0&os=2&order=1&fill=1; values are appended as plain numbers.
        String url = AdPaths.taskListUrl() + "?at=" + adType + "&limit=" + limit + "&page=" + page
                + "&os=" + osType + "&order=" + orderBy + "&fill=" + fillProps;
        RequestOptions options = new RequestOptions();
        options.setTag("wl");
        String reply = HttpHelper.get(context, url, options);
        // A null body is the only failure handled here; the exception message ends with the url in
        // brackets.
        if (reply == null) {
            throw new RequestException(EncryptedStrings.emptyTaskListMessage(), url);
        }
        return reply;
    }
}
