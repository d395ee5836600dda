/*
 * Deprecated mode constants with the values 3 and 5.
 */
package kk.aa.bb.os.appdetail;

@Deprecated
public class LegacyModes {

    @Deprecated
    public static final int LEGACY_MODE_THREE = 3;

    @Deprecated
    public static final int LEGACY_MODE_FIVE = 5;
}
