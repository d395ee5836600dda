// Stand-in for the offer SDK's debug switch (kk.aa.bb.libs.adsbase.offer).
package kk.aa.bb.libs.adsbase.offer;

public class DebugConfig {

    private static boolean logEnabled = false;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
