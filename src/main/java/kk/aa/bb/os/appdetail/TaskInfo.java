/*
 * A serializable record of one list offer: the parser writes it through package-private setters
 * and the screens read it through public getters. Several setters and getters are aliases of a
 * single field, so whichever alias was written last decides what every alias of that field
 * returns. The nested SubTaskGroup is serialized along with it. getMode and isValid are the only
 * members that compute anything, from the ad type and from the id and package name.
 */
package kk.aa.bb.os.appdetail;

import java.io.Serializable;

/**
 * One offer of the list, as OfferManager2.parseTasks fills it. The parser and the readers use
 * different names for the same value; each value has one field, reached by every name.
 */
public class TaskInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * adId backs getAdId, getId and getDetailId, and is written by both setAdId and setId.
     */
    private int adId;
    private int pkgId;
    private String packageName;
    private int versionCode;
    private String versionName;
    /**
     * adKey is shared by setAdKey and setReportKey and read as both getReportKey and getTaskKey,
     * so a report key and a task key can never differ.
     */
    private String adKey;
    /**
     * name backs getName, getTitle, getAppName and getDisplayName and is written by setName,
     * setTitle and setDisplayName.
     */
    private String name;
    private String iconUrl;
    /**
     * adText backs getAdText, getDescription, getBriefDesc, getSummary and getDisplayText, and is
     * written by setAdText, setSummary and setDisplayText.
     */
    private String adText;
    private String size;
    private int points;
    private String webUrl;
    private String downloadUrl;
    private String md5;
    private String taskSteps;
    private String taskAlert;
    private String taskOpen;
    /**
     * expireTime is written unchanged by both setExpireTime and setDurationMillis; this class
     * converts nothing, so the caller that sets it decides the unit getDurationMillis returns.
     */
    private int expireTime;
    /**
     * Null until setSubTasks is called; getSubTasks and getSubTaskGroup return the same object.
     */
    private SubTaskGroup subTasks;
    private int adType;
    private int type;
    private int isr;
    private int er;
    private int exp;
    private int lb;
    private String serveUrl;
    private String lastEdit;
    private String extraData;
    private String launchData;
    private String label;
    private int reward;
    private int score;
    private int autoOpenFlag;
    private int autoInstallFlag;
    private int installStatus;
    private int openStatus;
    private int rewardStatus;

    /** The ad id ("wadid"); also the id of the offer's detail page. */
    public int getAdId() {
        return adId;
    }

    void setAdId(int adId) {
        // Same field as setId, so calling both keeps only the later value.
        this.adId = adId;
    }

    public int getId() {
        return adId;
    }

    void setId(int id) {
        this.adId = id;
    }

    int getDetailId() {
        // The detail page is looked up by the ad id itself; there is no separate detail id.
        return adId;
    }

    void setPkgId(int pkgId) {
        this.pkgId = pkgId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPkg() {
        return packageName;
    }

    void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    String getReportKey() {
        return adKey;
    }

    void setReportKey(String reportKey) {
        this.adKey = reportKey;
    }

    void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    String getTaskKey() {
        // Reads the same adKey as getReportKey.
        return adKey;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }

    void setTitle(String title) {
        this.name = title;
    }

    public String getAppName() {
        return name;
    }

    String getDisplayName() {
        return name;
    }

    void setDisplayName(String displayName) {
        this.name = displayName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLogo() {
        return iconUrl;
    }

    void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** The offer's short text ("adtxt"). */
    public String getAdText() {
        return adText;
    }

    void setAdText(String adText) {
        this.adText = adText;
    }

    public String getDescription() {
        return adText;
    }

    public String getBriefDesc() {
        return adText;
    }

    String getSummary() {
        return adText;
    }

    void setSummary(String summary) {
        this.adText = summary;
    }

    String getDisplayText() {
        return adText;
    }

    void setDisplayText(String displayText) {
        this.adText = displayText;
    }

    public String getSize() {
        return size;
    }

    void setSize(String size) {
        this.size = size;
    }

    String getFileSize() {
        return size;
    }

    void setFileSize(String fileSize) {
        // Same field as setSize.
        this.size = fileSize;
    }

    /** The reward in hundredths of a yuan. */
    public int getPoints() {
        return points;
    }

    public int getPoint() {
        return points;
    }

    void setPoints(int points) {
        // One points field serves both getPoints and getPoint and nothing converts it, so the
        // setter must receive hundredths too.
        this.points = points;
    }

    public String getPageUrl() {
        return webUrl;
    }

    void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /** The list and the detail give one download address, so it is also the backup one. */
    String getBackupUrl() {
        return downloadUrl;
    }

    void setBackupUrl(String backupUrl) {
        // Writes the primary download address as well, since both names share downloadUrl.
        this.downloadUrl = backupUrl;
    }

    void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getTaskSteps() {
        return taskSteps;
    }

    void setTaskSteps(String taskSteps) {
        this.taskSteps = taskSteps;
    }

    public String getTaskAlert() {
        return taskAlert;
    }

    void setTaskAlert(String taskAlert) {
        this.taskAlert = taskAlert;
    }

    public String getTaskOpen() {
        return taskOpen;
    }

    void setTaskOpen(String taskOpen) {
        this.taskOpen = taskOpen;
    }

    String getOpenText() {
        return taskOpen;
    }

    /** How long the app must be used for the reward, in milliseconds ("etm" x 1000). */
    int getDurationMillis() {
        return expireTime;
    }

    void setDurationMillis(int durationMillis) {
        this.expireTime = durationMillis;
    }

    void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    SubTaskGroup getSubTasks() {
        return subTasks;
    }

    public SubTaskGroup getSubTaskGroup() {
        return subTasks;
    }

    void setSubTasks(SubTaskGroup subTasks) {
        // Stores the reference as given; later adds to that group show through this offer.
        this.subTasks = subTasks;
    }

    /**
     * The list's ad type ("at") is the mode under its old number: 5 (sign-in steps) is mode 4, 3
     * (install and use) is mode 1.
     */
    @SuppressWarnings("deprecation")
    public int getMode() {
        // Only the one legacy ad type maps to MODE_FOUR; every other value, including 0 when
        // setAdType was never called, maps to MODE_ONE.
        return adType == LegacyModes.LEGACY_MODE_FIVE ? ModeCodes.MODE_FOUR : ModeCodes.MODE_ONE;
    }

    int getAdType() {
        return adType;
    }

    void setAdType(int adType) {
        this.adType = adType;
    }

    int getType() {
        return type;
    }

    void setIsr(int isr) {
        this.isr = isr;
    }

    void setEr(int er) {
        this.er = er;
    }

    void setExp(int exp) {
        this.exp = exp;
    }

    void setLb(int lb) {
        this.lb = lb;
    }

    void setServeUrl(String serveUrl) {
        this.serveUrl = serveUrl;
    }

    void setLastEdit(String lastEdit) {
        this.lastEdit = lastEdit;
    }

    String getExtraData() {
        return extraData;
    }

    void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    String getLaunchData() {
        return launchData;
    }

    void setLaunchData(String launchData) {
        this.launchData = launchData;
    }

    String getLabel() {
        return label;
    }

    void setLabel(String label) {
        this.label = label;
    }

    int getReward() {
        return reward;
    }

    void setReward(int reward) {
        this.reward = reward;
    }

    int getScore() {
        return score;
    }

    void setScore(int score) {
        this.score = score;
    }

    int getAutoOpenFlag() {
        return autoOpenFlag;
    }

    void setAutoOpenFlag(int autoOpenFlag) {
        this.autoOpenFlag = autoOpenFlag;
    }

    int getAutoInstallFlag() {
        return autoInstallFlag;
    }

    void setAutoInstallFlag(int autoInstallFlag) {
        this.autoInstallFlag = autoInstallFlag;
    }

    int getInstallStatus() {
        return installStatus;
    }

    int getOpenStatus() {
        return openStatus;
    }

    int getRewardStatus() {
        return rewardStatus;
    }

    /** Valid for the reward dialog when it names an ad and a package. */
    boolean isValid() {
        // Both halves must hold: an id of 0 or below fails, and so does a null or empty package
        // name, e.g. id 12 with "" is invalid.
        return adId > 0 && packageName != null && packageName.length() > 0;
    }

    StringBuilder toStringBuilder(String header) {
        // The initial capacity of 512 only avoids regrowth; with header "task " the result reads
        // like "task 12 pkg Name", and a null package or name appears as "null".
        return new StringBuilder(512).append(header).append(adId).append(' ').append(packageName).append(' ').append(name);
    }
}
