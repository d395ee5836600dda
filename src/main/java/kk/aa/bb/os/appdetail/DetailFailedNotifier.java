/*
 * Main-thread notifier that reports failure code 101, posted when a detail request runs with the
 * network disabled.
 */
package kk.aa.bb.os.appdetail;

class DetailFailedNotifier implements Runnable {
    final DetailRequestTask task;

    DetailFailedNotifier(DetailRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFailure(task.manager.context, task.offerId, 101);
    }
}
