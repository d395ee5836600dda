// Stand-in for the offer SDK's download options (kk.aa.bb.libs.adsbase.download.model); the
// stand-in download service installs and opens nothing, so they are only kept.
package kk.aa.bb.libs.adsbase.download.model;

public class DownloadOptions {

    private boolean autoInstall;
    private boolean autoOpen;

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }
}
