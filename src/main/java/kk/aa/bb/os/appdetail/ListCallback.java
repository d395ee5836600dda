package kk.aa.bb.os.appdetail;

import android.content.Context;

/**
 * Receives the result of OfferManager2.requestListAsync, on the main thread.
 */
public interface ListCallback {

    /**
     * @param c app context
     * @param list the offers kept by the parser; null when the reply had none
     */
    void onLoadAppSumDataSuccess(Context c, TaskList list);

    /**
     * Invoked when the server did not answer.
     */
    void onLoadAppSumDataFailed();

    /**
     * Invoked when the server answered with a code other than 0.
     *
     * @param code the server's code
     */
    void onLoadAppSumDataFailedWithErrorCode(int code);

}
