// Stand-in for the offer SDK's hidden server addresses (kk.aa.bb.os.crypto.AdPaths). The SDK's own
// addresses are not recovered; these are the stand-in server's paths on the origin the setting
// "hz.sdk.server" gives (AdConfig). It serves the list, detail and reward range; the check, report
// and event paths are not served.
package kk.aa.bb.os.crypto;

import kk.aa.bb.libs.adsbase.config.AdConfig;

public class AdPaths {

    public static String taskListUrl() {
        return AdConfig.getDefaultServeUrl() + "/sdk/list";
    }

    public static String detailBaseUrl() {
        return AdConfig.getDefaultServeUrl() + "/sdk/detail";
    }

    public static String rewardRangePath() {
        return "/sdk/range";
    }

    public static String rewardEventPath() {
        return "/sdk/event";
    }

    public static String getDetailPath() {
        return "/sdk/check";
    }

    public static String getDownloadReportPath() {
        return "/sdk/report";
    }
}
