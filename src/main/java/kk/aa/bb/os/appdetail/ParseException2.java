/*
 * A checked exception that carries the server's error code, read through getErrorCode, with the
 * message text followed by its arguments.
 */
package kk.aa.bb.os.appdetail;

import java.util.Arrays;

/**
 * The server answered with a code other than 0.
 */
public class ParseException2 extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public ParseException2(int errorCode, String message, Object... args) {
        // For example, the message "bad code" with arguments 5 and "x" gives "bad code[5, x]".
        super(message + Arrays.toString(args));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
