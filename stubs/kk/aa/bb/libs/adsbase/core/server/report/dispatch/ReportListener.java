// Stand-in for the offer SDK's report listener (kk.aa.bb.libs.adsbase.core.server.report.dispatch).
package kk.aa.bb.libs.adsbase.core.server.report.dispatch;

public interface ReportListener {

    void onTaskEvent(String packageName, int type, int value);
}
