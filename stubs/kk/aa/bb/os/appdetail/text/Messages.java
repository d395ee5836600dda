// Stand-in for the offer SDK's hidden labels and messages (kk.aa.bb.os.appdetail.text.Messages).
// The texts are not recovered: every getter returns an empty string.
package kk.aa.bb.os.appdetail.text;

public class Messages {

    private static final String NONE = "";

    public static String detailHeader() {
        return NONE;
    }

    public static String nameLabel() {
        return NONE;
    }

    public static String tagsLabel() {
        return NONE;
    }

    public static String descriptionLabel() {
        return NONE;
    }

    public static String authorLabel() {
        return NONE;
    }

    public static String releaseDateLabel() {
        return NONE;
    }

    public static String loadDetailFailed() {
        return NONE;
    }

    public static String requestFailedWithCode() {
        return NONE;
    }

    public static String missingDetail() {
        return NONE;
    }

    public static String emptyDownloadUrl() {
        return NONE;
    }

    public static String emptyBackupUrl() {
        return NONE;
    }

    public static String missingReportRequest() {
        return NONE;
    }

    public static String startDownloadFailed() {
        return NONE;
    }
}
