/*
 * Main-thread notifier that calls onSuccess with the application context once the detail response
 * code is 0.
 */
package kk.aa.bb.os.appdetail;

class DetailSuccessNotifier implements Runnable {
    final DetailRequestTask task;

    DetailSuccessNotifier(DetailRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onSuccess(task.manager.context);
    }
}
