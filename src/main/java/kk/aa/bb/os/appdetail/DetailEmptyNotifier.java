/*
 * Main-thread notifier that reports failure code 100, posted when the detail response code is
 * nonzero.
 */
package kk.aa.bb.os.appdetail;

class DetailEmptyNotifier implements Runnable {
    final DetailRequestTask task;

    DetailEmptyNotifier(DetailRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFailure(task.manager.context, task.offerId, 100);
    }
}
