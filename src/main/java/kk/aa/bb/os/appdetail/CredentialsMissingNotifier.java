/*
 * A Runnable that reports failure code 102 for the task's offer through the task's callback,
 * passing the manager's context.
 */
package kk.aa.bb.os.appdetail;

class CredentialsMissingNotifier implements Runnable {
    final DetailCheckTask task;

    CredentialsMissingNotifier(DetailCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFailure(task.manager.context, task.offerId, 102);
    }
}
