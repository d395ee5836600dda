// Stand-in for the offer SDK's event reporter (kk.aa.bb.libs.adsbase.report.event); plain: reports
// nothing.
package kk.aa.bb.libs.adsbase.report.event;

import android.content.Context;

public class EventReporter {

    public EventReporter(Context context) {
    }

    public void report(String key, int count, int value) {
    }
}
