// Stand-in for the offer SDK's downloaded app description (kk.aa.bb.libs.adsbase.download.model).
package kk.aa.bb.libs.adsbase.download.model;

public class AppMeta {

    private String title;
    private String packageName;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
