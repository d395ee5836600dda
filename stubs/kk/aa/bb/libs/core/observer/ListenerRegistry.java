// Stand-in for the offer SDK's listener list (kk.aa.bb.libs.core.observer): a synchronized list.
package kk.aa.bb.libs.core.observer;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {

    private final List<Object> listeners = new ArrayList<Object>();

    public synchronized void addListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /** @return a copy of the listeners */
    protected synchronized List<Object> getListenerList() {
        return new ArrayList<Object>(listeners);
    }
}
