/*
 * Two state values, 0 for off and 1 for on, set on install records.
 */
package kk.aa.bb.os.appdetail;

public class StateCodes {

    public static final int STATE_OFF = 0;

    public static final int STATE_ON = 1;

}
