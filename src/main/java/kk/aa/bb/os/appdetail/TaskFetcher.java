/*
 * Sends a one-entry list request for the given ad type and treats any reply whose "c" code is not
 * 0 as a failure.
 */
package kk.aa.bb.os.appdetail;

import android.content.Context;

import kk.aa.bb.libs.core.data.JsonUtils;
import kk.aa.bb.os.crypto.EncryptedStrings;

/**
 * Asks the server whether it serves an ad type (one list entry of that type).
 */
class TaskFetcher {

    private final Context context;
    private final int osType;
    private final int adType;

    TaskFetcher(Context context, int osType, int adType) {
        this.context = context;
        this.osType = osType;
        this.adType = adType;
    }

    FetchResult fetch() throws ParseException2, RequestException {
        // The arguments map to limit 1, page 0, orderBy 1 and fillProps 1; a missing reply
        // surfaces as RequestException from build.
        String reply = new TaskRequest(context, osType, 1, adType, 0, 1, 1).build();
        // A reply without "c" reads as the -1 fallback passed here and so throws below.
        int code = JsonUtils.getInt(JsonUtils.parse(reply), "c", -1);
        if (code != 0) {
            throw new ParseException2(code, EncryptedStrings.responseCodeErrorMessage(), code);
        }
        return new FetchResult();
    }
}
