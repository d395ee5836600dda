// Stand-in for the offer SDK's download task (kk.aa.bb.libs.adsbase.engine.model).
package kk.aa.bb.libs.adsbase.engine.model;

import kk.aa.bb.libs.adsbase.download.model.DownloadInfo;

public class DownloadTask {

    private DownloadInfo info;
    private String displayName;
    private String displayText;
    private boolean notifyEnabled;
    private boolean resumeEnabled;
    private ApiRequest reportRequest;
    private long durationMillis;

    public DownloadInfo getInfo() {
        return info;
    }

    public void setInfo(DownloadInfo info) {
        this.info = info;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public void setResumeEnabled(boolean resumeEnabled) {
        this.resumeEnabled = resumeEnabled;
    }

    public void setReportRequest(ApiRequest reportRequest) {
        this.reportRequest = reportRequest;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }
}
