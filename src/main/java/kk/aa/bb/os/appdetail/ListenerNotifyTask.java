/*
 * A Runnable that passes a stored code and reason to the listener's onStateChanged on whichever
 * thread runs it, so the values are fixed when the task is created.
 */
package kk.aa.bb.os.appdetail;

class ListenerNotifyTask implements Runnable {
    final ListenerNotifier notifier;
    final TaskListener listener;
    final int code;
    final int reason;

    ListenerNotifyTask(ListenerNotifier notifier, TaskListener listener, int code, int reason) {
        this.notifier = notifier;
        this.listener = listener;
        this.code = code;
        this.reason = reason;
    }

    @Override
    public void run() {
        listener.onStateChanged(code, reason);
    }
}
