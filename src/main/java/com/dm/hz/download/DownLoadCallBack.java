/*
 * No key filter is applied on delivery, so each implementation compares the id itself. total in
 * progress is 0 when the server sent no length.
 */
package com.dm.hz.download;

import java.io.File;

/**
 * 下载事件回调，id 为下载的 Offer id。HZDownLoadManager 在主线程把每个事件发给所有注册者。
 */
public interface DownLoadCallBack {

    void onDownloadNoStart(long id);

    void onDownloadWaiting(long id);

    void onDownloadStart(long id);

    void onDownloadLoadingProgress(long id, long current, long total);

    void onDownloadStop(long id);

    void onDownloadFailure(long id);

    void onDownloadSuccess(long id, File file);

    void onInstallSuccess(long id, String pkg);
}
