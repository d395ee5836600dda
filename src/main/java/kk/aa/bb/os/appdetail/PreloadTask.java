/*
 * Main-thread job posted when a MODE_ONE download is stopped because the reward range is used up.
 * With a callback it calls onRangeExhausted. Without one it reports the range-exhausted event with
 * a progress value of 90 percent of the device level, or 0 if reading the level fails.
 */
package kk.aa.bb.os.appdetail;

import kk.aa.bb.libs.adsbase.report.event.EventReporter;
import kk.aa.bb.libs.adsbase.res.EventKeys;
import kk.aa.bb.libs.core.util.DeviceInfo;

class PreloadTask implements Runnable {

    final DownloadManager manager;
    final DownloadCallback listener;

    PreloadTask(DownloadManager manager, DownloadCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onRangeExhausted();
        } else {
            try {
                final EventReporter reporter = new EventReporter(manager.context);
                int progress = 0;
                try {
                    final DeviceInfo deviceInfo = DeviceInfo.getInstance(manager.context);
                    // The product is truncated to an int; a level of 55 gives 49.
                    progress = (int) (deviceInfo.getLevel() * 0.9);
                } catch (Throwable t) {
                }
                reporter.report(EventKeys.rangeExhausted(), 1, progress);
            } catch (Throwable t) {
            }
        }
    }
}
