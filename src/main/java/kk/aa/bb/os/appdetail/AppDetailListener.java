package kk.aa.bb.os.appdetail;

import android.content.Context;

public interface AppDetailListener {

    /**
     * Invoked when the requested detail data has been loaded.
     *
     * @param c app context
     * @param d the loaded detail info
     */
    void onLoadAppDetailDataSuccess(Context c, AppDetailInfo d);

    /**
     * Invoked when loading failed with an error code.
     *
     * @param code the error code
     */
    void onLoadAppDetailDataFailedWithErrorCode(int code);

    /**
     * Invoked when loading failed without an error code.
     */
    void onLoadAppDetailDataFailed();

}
