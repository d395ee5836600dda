/*
 * Callbacks for each step of a download task, from start, waiting and progress through pause,
 * resume, success, failure and cancel, to install and uninstall; each callback gets the task
 * itself.
 */
package cn.zendezo.listener;

import cn.zendezo.model.DownloadTask;

public interface DownloadListener {

	void onDownloadStart(DownloadTask task);

	void onDownloadWaiting(DownloadTask task);

	void onProgressChange(DownloadTask task);

	void onDownloadPause(DownloadTask task);

	void onDownloadResume(DownloadTask task);

	void onDownloadSuccess(DownloadTask task);

	void onInstallSuccess(DownloadTask task);

	void onUninstallSuccess(DownloadTask task);

	void onDownloadFailed(DownloadTask task);

	void onDownloadCancel(DownloadTask task);
}
