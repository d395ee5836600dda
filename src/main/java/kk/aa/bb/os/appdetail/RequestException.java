/*
 * An exception whose message is the given text followed by the bracketed args, so "x" with 5 gives
 * "x[5]".
 */
package kk.aa.bb.os.appdetail;

import java.util.Arrays;

/**
 * A request got no answer.
 */
public class RequestException extends Exception {

    private static final long serialVersionUID = 1L;

    public RequestException(String message, Object... args) {
        super(message + Arrays.toString(args));
    }
}
