/*
 * A serializable ordered list of steps; add appends, and size and getCount both report the same
 * count.
 */
package kk.aa.bb.os.appdetail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The steps of one offer, in the order the server sent them.
 */
public class SubTaskGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<SubTask> subTasks = new ArrayList<SubTask>();

    void add(SubTask subTask) {
        subTasks.add(subTask);
    }

    public int size() {
        return subTasks.size();
    }

    public int getCount() {
        return subTasks.size();
    }

    public SubTask get(int index) {
        // An index outside 0 to size minus one throws IndexOutOfBoundsException from ArrayList.
        return subTasks.get(index);
    }
}
