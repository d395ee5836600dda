/*
 * Download lifecycle states, from not started through transfer and failure to installed.
 */
package com.dm.hz.download;

/**
 * 下载状态；ordinal 存在 download_app_tab 的 _app_download_status 列中，新值只能加在末尾。
 */
public enum DownloadState {
    DS_NoStart,
    DS_Waiting,
    DS_Start,
    DS_Loading,
    DS_Stop,
    DS_Failure,
    DS_Finish,
    DS_Installed
}
