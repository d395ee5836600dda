/*
 * Deprecated flag constants 16 and 17, the second derived as the first plus one.
 */
package kk.aa.bb.os.appdetail;

@Deprecated
public class LegacyCodes {

    @Deprecated
    public static final int LEGACY_FLAG_16 = 16;
    @Deprecated
    public static final int LEGACY_FLAG_17 = LEGACY_FLAG_16 + 1;

}
