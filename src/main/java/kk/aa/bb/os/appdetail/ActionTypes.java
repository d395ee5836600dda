/*
 * Holds three integer action-type constants with the values 0, 1 and 2.
 */
package kk.aa.bb.os.appdetail;

public class ActionTypes {

    public static final int TYPE_NONE = 0;

    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

}
