// Stand-in for the offer SDK's API request (kk.aa.bb.libs.adsbase.engine.model).
package kk.aa.bb.libs.adsbase.engine.model;

public class ApiRequest {

    private String path;
    private String appId;
    private String appSecret;
    private int type;
    private String body;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
