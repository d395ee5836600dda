// Stand-in for the offer SDK's request parameters (kk.aa.bb.libs.adsbase.net.params).
package kk.aa.bb.libs.adsbase.net.params;

public class RequestParams {

    private String path;
    private String rsd;
    private String e;
    private int type;
    private String extra;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRsd() {
        return rsd;
    }

    public void setRsd(String rsd) {
        this.rsd = rsd;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
