/*
 * An immutable pair of a used count and a limit, both fixed at construction and only read
 * afterwards through the two getters.
 */
package kk.aa.bb.os.appdetail;

/**
 * How many rewards the user has had ("it") out of how many are allowed ("il").
 */
public class RewardRange {

    private final int used;
    private final int limit;

    public RewardRange(int used, int limit) {
        this.used = used;
        this.limit = limit;
    }

    public int getUsed() {
        return used;
    }

    public int getLimit() {
        return limit;
    }
}
