// Stand-in for the offer SDK's install tracking record (kk.aa.bb.libs.adsbase.service.install).
package kk.aa.bb.libs.adsbase.service.install;

public class InstallRecord {

    private String packageName;
    private String title;
    private long durationMillis;
    private int state;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void setState(int state) {
        this.state = state;
    }
}
