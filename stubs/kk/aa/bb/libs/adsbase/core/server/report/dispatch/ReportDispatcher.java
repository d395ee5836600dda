// Stand-in for the offer SDK's report dispatcher (kk.aa.bb.libs.adsbase.core.server.report.dispatch):
// hands each report to the listeners.
package kk.aa.bb.libs.adsbase.core.server.report.dispatch;

import java.util.ArrayList;
import java.util.List;

public class ReportDispatcher {

    private static final ReportDispatcher INSTANCE = new ReportDispatcher();
    private final List<ReportListener> listeners = new ArrayList<ReportListener>();

    public static ReportDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(ReportListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ReportListener listener) {
        listeners.remove(listener);
    }

    public void report(String packageName, int type, int value) {
        List<ReportListener> copy;
        synchronized (this) {
            copy = new ArrayList<ReportListener>(listeners);
        }
        for (ReportListener listener : copy) {
            listener.onTaskEvent(packageName, type, value);
        }
    }
}
