// Stand-in for the offer SDK's app credentials (kk.aa.bb.libs.adsbase.service.api.auth). The app
// never gives the SDK an id or secret, so there are none.
package kk.aa.bb.libs.adsbase.service.api.auth;

public class AppCredentials {

    public static String getAppId() {
        return null;
    }

    public static String getAppSecret() {
        return null;
    }
}
