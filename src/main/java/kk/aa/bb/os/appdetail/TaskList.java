/*
 * A growable list of offers from one reply, filled by add and optionally narrowed by replaceAll.
 */
package kk.aa.bb.os.appdetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The offers of one list reply.
 */
public class TaskList {

    private final ArrayList<TaskInfo> tasks = new ArrayList<TaskInfo>();

    void add(TaskInfo task) {
        tasks.add(task);
    }

    boolean isEmpty() {
        return tasks.isEmpty();
    }

    /** Keeps only the given tasks, in their order. */
    void replaceAll(List<TaskInfo> kept) {
        // Clearing first means an empty kept list empties this one; the elements of kept are added
        // one by one and the list itself is not held.
        tasks.clear();
        tasks.addAll(kept);
    }

    public int size() {
        return tasks.size();
    }

    public TaskInfo get(int index) {
        return tasks.get(index);
    }
}
