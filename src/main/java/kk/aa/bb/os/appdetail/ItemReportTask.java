/*
 * Main-thread job that reports one sub-task's event key through EventReporter with the values 1
 * and 0, dropping any error.
 */
package kk.aa.bb.os.appdetail;

import kk.aa.bb.libs.adsbase.report.event.EventReporter;

class ItemReportTask implements Runnable {

    final DownloadManager manager;
    final SubTask item;

    ItemReportTask(DownloadManager manager, SubTask item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            final EventReporter reporter = new EventReporter(manager.context);
            final String key = item.getEventKey();
            reporter.report(key, 1, 0);
        } catch (Throwable t) {
        }
    }
}
