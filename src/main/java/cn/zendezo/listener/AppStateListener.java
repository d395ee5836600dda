/*
 * Receives package add and remove events and task stop, pause, retry and removal, and answers the
 * isInstalling and isRunning state queries.
 */
package cn.zendezo.listener;

import cn.zendezo.model.DownloadTask;

public interface AppStateListener {
    void onPackageAdded(String packageName);

    void onPackageRemoved(String packageName);

    void onTaskStopped(DownloadTask task);

    void onTaskPaused(DownloadTask task);

    void onTaskRetry(DownloadTask task);

    void onTaskRemoved(DownloadTask task);

    boolean isInstalling();

    boolean isRunning();

}
