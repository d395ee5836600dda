/*
 * A two-way result interface: onSuccess carries only the context, while onFailure also names the
 * offer and one of the four listed codes.
 */
package kk.aa.bb.os.appdetail;

import android.content.Context;

/**
 * Receives the result of an offer status check (AppInfoRequester), on the main thread.
 */
public interface TaskCallback {

    void onSuccess(Context c);

    /**
     * @param c app context
     * @param offerId the offer's id
     * @param code 100: the server refused, 101: not checked, 102: no credentials, 103: unknown offer
     */
    void onFailure(Context c, int offerId, int code);

}
