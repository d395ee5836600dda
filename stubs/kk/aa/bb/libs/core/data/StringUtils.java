// Stand-in for the offer SDK's string helper (kk.aa.bb.libs.core.data; also its twin in common.util).
package kk.aa.bb.libs.core.data;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
