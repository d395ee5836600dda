// Stand-in for the offer SDK's configuration (kk.aa.bb.libs.adsbase.config): the ad server's origin
// comes from the system property "hz.sdk.server" (for example http://127.0.0.1:PORT).
package kk.aa.bb.libs.adsbase.config;

public class AdConfig {

    public static String getDefaultServeUrl() {
        return System.getProperty("hz.sdk.server");
    }
}
