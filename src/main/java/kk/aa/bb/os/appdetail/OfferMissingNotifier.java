/*
 * A Runnable that reports failure code 103 for the task's offer through the task's callback, with
 * the manager's context.
 */
package kk.aa.bb.os.appdetail;

class OfferMissingNotifier implements Runnable {
    final DetailCheckTask task;

    OfferMissingNotifier(DetailCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFailure(task.manager.context, task.offerId, 103);
    }
}
