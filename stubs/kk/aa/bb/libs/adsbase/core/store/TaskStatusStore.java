// Stand-in for the offer SDK's task status store (kk.aa.bb.libs.adsbase.core.store): in memory, by
// package name, for the life of the process.
package kk.aa.bb.libs.adsbase.core.store;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskStatusStore {

    private static final TaskStatusStore INSTANCE = new TaskStatusStore();
    private final Map<String, TaskStatus> statuses = new LinkedHashMap<String, TaskStatus>();

    public static TaskStatusStore getInstance(Context context) {
        return INSTANCE;
    }

    /** @return the package names stored */
    public synchronized List<String> getPackageNames() {
        return new ArrayList<String>(statuses.keySet());
    }

    public synchronized void saveAll(ArrayList<TaskStatus> list) {
        for (TaskStatus status : list) {
            statuses.put(status.getPackageName(), status);
        }
    }
}
