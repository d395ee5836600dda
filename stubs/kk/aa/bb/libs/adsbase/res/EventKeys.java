// Stand-in for the offer SDK's hidden event keys (kk.aa.bb.libs.adsbase.res). The keys are hidden
// strings; they are not recovered: each returns an empty string.
package kk.aa.bb.libs.adsbase.res;

public class EventKeys {

    public static String rangeExhausted() {
        return "";
    }
}
