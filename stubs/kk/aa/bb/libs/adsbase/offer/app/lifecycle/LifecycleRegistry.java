// Stand-in for the offer SDK's lifecycle registry (kk.aa.bb.libs.adsbase.offer.app.lifecycle);
// plain: it keeps the registered listeners and calls none.
package kk.aa.bb.libs.adsbase.offer.app.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry {

    private static final LifecycleRegistry INSTANCE = new LifecycleRegistry();
    private final List<Object> listeners = new ArrayList<Object>();

    public static LifecycleRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized boolean register(Object listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return true;
    }

    public synchronized void unregister(Object listener) {
        listeners.remove(listener);
    }
}
