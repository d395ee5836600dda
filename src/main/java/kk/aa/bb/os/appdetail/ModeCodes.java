/*
 * Mode constants 1, 3 and 4, compared against record modes in this package.
 */
package kk.aa.bb.os.appdetail;

public class ModeCodes {

    public static final int MODE_ONE = 1;

    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

}
