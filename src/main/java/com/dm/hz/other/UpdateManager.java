/*
 * Asks the server whether a newer build exists and, if so, offers to download it. checkUpdate
 * sends one request at a time through NetworkController, parses the reply into an Update and
 * compares its version_code with the installed one; only a strictly higher code shows the confirm
 * dialog. showUpdateDialog wraps the update in an Offer and hands it to HZDownLoadManager when the
 * user confirms.
 */
package com.dm.hz.other;

import android.content.Context;
import android.content.DialogInterface;

import com.dm.hz.download.HZDownLoadManager;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.other.model.Update;
import com.dm.hz.utils.HZAOWDeviceInfo;
import com.nb.library.util.ViewUtils;

/**
 * 类名：UpdateManager
 */
public class UpdateManager {
    Context mContext;

    /**
     * Set while a request is pending; a call made in the meantime returns at once and never calls
     * onStart or onComplete.
     */
    boolean isLoading = false;

    public UpdateManager(Context mContext){
        this.mContext = mContext;
    }

    public void checkUpdate(final onUpdateCallBack callBack){
        if(!isLoading){
            isLoading = true;
            if(callBack != null){
                callBack.onStart();
            }

            NetworkController.getInstance(mContext).update(new NetworkCallBack() {
                @Override
                public void response(final String data) {
                    isLoading = false;
                    Update update = Update.parser(data);
                    if(update != null){
                        if(update.update){
                            //需要更新
                            int versionCode = HZAOWDeviceInfo.getAppVersionCode(mContext);
                            // Example: server code 12 against installed 11 shows the dialog and
                            // reports true. Server code 11 against installed 11 reports false with
                            // no dialog, even though the server said update.
                            if(update.version_code > versionCode){
                                showUpdateDialog(update);
                            }
                            if(callBack != null){
                                callBack.onComplete(update.version_code > versionCode);
                            }
                        }else{

                            //不需要更新
                            if(callBack != null){
                                callBack.onComplete(false);
                            }
                        }
                    }else{

                        // A reply that does not parse is reported as no update, the same as a
                        // network error.
                        if(callBack != null){
                            callBack.onComplete(false);
                        }
                    }
                }

                @Override
                public void error(int errCode, String errMsg) {
                    isLoading = false;
                    if(callBack != null){
                        callBack.onComplete(false);
                    }
                }
            });
        }
    }

    public void checkUpdate(){
        checkUpdate(null);
    }


    final void showUpdateDialog(final Update update){
        ViewUtils.showConfirmDialog(mContext, "更新提醒", update.update_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Offer offer = new Offer();
                // The download manager takes an Offer, so the update is described as one: fixed id
                // 1, the server's url, size and version, and this app's own package and name.
                offer.id = 1;
                offer.url = update.url;
                offer.pkg = HZAOWDeviceInfo.getAppPkgName(mContext);
                offer.name = HZAOWDeviceInfo.getAppName(mContext);
                offer.ver = update.version_code;
                offer.size = update.size;

                HZDownLoadManager.getInstance().update(mContext, offer);
                // The dialog is dismissed only after the download has been handed off.
                dialog.dismiss();
            }
        });
    }

    public interface onUpdateCallBack {

        /**
         * 开始检查更新
         */
        void onStart();

        /**
         * 结束检查更新
         * @param needUpdate
         */
        void onComplete(boolean needUpdate);
    }
}
