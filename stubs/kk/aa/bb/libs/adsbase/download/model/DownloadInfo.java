// Stand-in for the offer SDK's download description (kk.aa.bb.libs.adsbase.download.model).
package kk.aa.bb.libs.adsbase.download.model;

public class DownloadInfo {

    private final String id;
    private final int kind;
    private AppMeta appMeta;
    private FileMeta fileMeta;
    private DownloadOptions options;

    public DownloadInfo(String id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    public FileMeta getFileMeta() {
        return fileMeta;
    }

    public void setAppMeta(AppMeta appMeta) {
        this.appMeta = appMeta;
    }

    public void setFileMeta(FileMeta fileMeta) {
        this.fileMeta = fileMeta;
    }

    public void setOptions(DownloadOptions options) {
        this.options = options;
    }
}
