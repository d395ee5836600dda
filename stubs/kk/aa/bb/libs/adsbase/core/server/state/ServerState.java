// Stand-in for the offer SDK's server state (kk.aa.bb.libs.adsbase.core.server.state): the last
// "rsd" and "e" values of a list reply, in memory.
package kk.aa.bb.libs.adsbase.core.server.state;

public class ServerState {

    private static volatile String rsd;
    private static volatile String e;

    public static String getRsd() {
        return rsd;
    }

    public static void setRsd(String value) {
        rsd = value;
    }

    public static String getE() {
        return e;
    }

    public static void setE(String value) {
        e = value;
    }
}
