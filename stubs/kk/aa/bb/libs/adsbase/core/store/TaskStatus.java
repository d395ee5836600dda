// Stand-in for the offer SDK's stored task status (kk.aa.bb.libs.adsbase.core.store).
package kk.aa.bb.libs.adsbase.core.store;

public class TaskStatus {

    private String packageName;
    private String adId;
    private String taskKey;
    private int installStatus;
    private int openStatus;
    private int installed;
    private int rewardStatus;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setInstalled(int installed) {
        this.installed = installed;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }
}
