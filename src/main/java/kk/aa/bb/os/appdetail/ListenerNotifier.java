/*
 * Process-wide registry, built on ListenerRegistry, that tells each registered TaskListener about
 * a state change given as a code and a reason. Listeners are called directly when notifyListeners
 * runs on the main thread, and are reached through a ListenerNotifyTask posted to the main thread
 * otherwise.
 */
package kk.aa.bb.os.appdetail;

import java.util.List;

import kk.aa.bb.libs.core.observer.ListenerRegistry;
import kk.aa.bb.libs.core.util.MainThread;

class ListenerNotifier extends ListenerRegistry {

    private static ListenerNotifier instance = null;

    private ListenerNotifier() {
    }

    static ListenerNotifier getInstance() {
        if (instance == null) {
            instance = new ListenerNotifier();
        }
        return instance;
    }

    /**
     * Returns whatever list the base class holds, read under this object's lock.
     */
    synchronized List getListeners() {
        return getListenerList();
    }

    void notifyListeners(final int code, final int reason) {
        try {
            final List listeners = getListeners();
            if (listeners != null && listeners.size() > 0) {
                for (int i = 0; i < listeners.size(); i++) {
                    // Each entry is cast to TaskListener, so an entry of any other type throws,
                    // and the catch then stops the remaining notifications.
                    final TaskListener taskListener = (TaskListener) listeners.get(i);
                    if (taskListener != null) {
                        if (MainThread.isMainThread()) {
                            taskListener.onStateChanged(code, reason);
                        } else {
                            MainThread.getInstance().post(new ListenerNotifyTask(this, taskListener, code, reason));
                        }
                    }
                }
            }

        } catch (Throwable t) {
        }

    }

}
