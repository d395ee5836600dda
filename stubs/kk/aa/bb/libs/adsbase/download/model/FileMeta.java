// Stand-in for the offer SDK's downloaded file description (kk.aa.bb.libs.adsbase.download.model).
package kk.aa.bb.libs.adsbase.download.model;

public class FileMeta {

    private String fileSize;
    private String url;
    private String backupUrl;

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }
}
