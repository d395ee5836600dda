/*
 * Holds the signed-in user's profile for the whole app. A lazily created single instance fetches
 * the profile through NetworkController, parses it with UserInfo.parser and stores the result both
 * in its own field and on HZApplication. initUserInfo starts a fetch only when either copy is
 * missing, and getUserInfo(CallBack) reports the outcome to an optional callback. getUserInfo()
 * only returns the cached value. While a request is in flight, an isLoading flag drops any further
 * request, so a callback passed at that moment is never called.
 */
package com.dm.hz.user;

import android.os.Handler;

import com.dm.hz.HZApplication;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.user.model.UserInfo;
import com.dm.hz.view.CustomWebView;

public class UserManager {
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static UserManager mUserManger;
    private static Handler mHandler;
    private static CustomWebView mWebView;

    public static UserManager getInstance() {
        if (mUserManger == null) {
            mUserManger = new UserManager();
        }
        return mUserManger;
    }

    /**
     * Null until a fetch succeeds; a reply that parses to null sets it back to null.
     */
    UserInfo mUserInfo;

    /**
     * Fetches when nothing is cached, or when the application holds no user (a logout clears it),
     * so the next user to sign in is not served the last one. No callback is given, so the result
     * only reaches this field and the application.
     */
    public void initUserInfo() {
        if (mUserInfo == null || HZApplication.get().getUserInfo() == null) {
            getUserInfo(null);
        }
    }

    /**
     * Set before the request and cleared in both the response and error paths; while true,
     * getUserInfo(CallBack) returns without doing anything.
     */
    boolean isLoading = false;

    public void getUserInfo(final CallBack back) {
        if (!isLoading) {
            isLoading = true;
            NetworkController.getInstance(HZApplication.get()).getUserinfo(new
                                                                                   NetworkCallBack() {
                                                                                       @Override
                                                                                       public void
                                                                                       response(String json) {
                                                                                           // Cleared before the callback runs, so the callback
                                                                                           // can start another fetch.
                                                                                           isLoading =
                                                                                                   false;
                                                                                           // May be null when the reply has no usable "info";
                                                                                           // that null replaces both this field and the
                                                                                           // application's copy, and it is passed to the
                                                                                           // callback.
                                                                                           mUserInfo =
                                                                                                   UserInfo.parser
                                                                                                           (json);
                                                                                           HZApplication.get().setUserInfo(mUserInfo);
                                                                                           if (null !=
                                                                                               back) {
                                                                                               back.response(mUserInfo);
                                                                                           }
                                                                                       }

                                                                                       @Override
                                                                                       public void
                                                                                       error(int errorCode,
                                                                                             String
                                                                                                     errorMsg) {
                                                                                           // A failed fetch leaves the cached user as it was.
                                                                                           isLoading =
                                                                                                   false;
                                                                                           if (null !=
                                                                                               back) {
                                                                                               back.error(errorCode, errorMsg);
                                                                                           }
                                                                                       }
                                                                                   });
        }
    }

    /**
     * Reads the cache only; it never starts a request.
     */
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * For each request that is actually sent, exactly one of these methods is called.
     */
    public interface CallBack {
        public void error(int code, String errorMsg);

        public void response(UserInfo userInfo);
    }
}
