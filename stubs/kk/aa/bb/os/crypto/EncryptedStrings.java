// Stand-in for the offer SDK's hidden log and error texts (kk.aa.bb.os.crypto.EncryptedStrings).
// The texts are not recovered: every getter returns an empty string.
package kk.aa.bb.os.crypto;

public class EncryptedStrings {

    private static final String NONE = "";

    public static String emptyTaskListMessage() {
        return NONE;
    }

    public static String responseCodeErrorMessage() {
        return NONE;
    }

    public static String adCountMessage() {
        return NONE;
    }

    public static String parsedCountMessage() {
        return NONE;
    }

    public static String parseFailedMessage() {
        return NONE;
    }

    public static String filterResultMessage() {
        return NONE;
    }

    public static String installCheckMessage() {
        return NONE;
    }

    public static String detailRequestLabel() {
        return NONE;
    }

    public static String detailRequestFailedMessage() {
        return NONE;
    }

    public static String detailDataMissingMessage() {
        return NONE;
    }

    public static String nullTaskListCallbackMessage() {
        return NONE;
    }

    public static String nullListCallbackMessage() {
        return NONE;
    }

    public static String nullDetailListenerMessage() {
        return NONE;
    }

    public static String invalidRewardTaskMessage() {
        return NONE;
    }

    public static String checkFailedMessage() {
        return NONE;
    }

    public static String registerFailedMessage() {
        return NONE;
    }

    public static String rewardRangeRequestLabel() {
        return NONE;
    }

    public static String rewardRangeRequestFailedMessage() {
        return NONE;
    }

    public static String rewardRangeErrorMessage() {
        return NONE;
    }

    public static String invalidRewardRangeMessage() {
        return NONE;
    }
}
