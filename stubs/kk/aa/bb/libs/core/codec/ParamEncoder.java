// Stand-in for the offer SDK's parameter encoder (kk.aa.bb.libs.core.codec): URL encoding.
package kk.aa.bb.libs.core.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ParamEncoder {

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
