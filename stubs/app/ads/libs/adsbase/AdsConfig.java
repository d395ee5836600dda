// Stand-in for the offer SDK's ads configuration (app.ads.libs.adsbase.AdsConfig): the user agent of
// its requests is the platform's.
package app.ads.libs.adsbase;

public class AdsConfig {

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
