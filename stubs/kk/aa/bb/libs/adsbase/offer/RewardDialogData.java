// Stand-in for the offer SDK's reward dialog data (kk.aa.bb.libs.adsbase.offer).
package kk.aa.bb.libs.adsbase.offer;

public class RewardDialogData {
    public String packageName;
    public String adId;
    public String appName;
    public String points;
    public String iconUrl;
    public String adText;
    public String taskSteps;
    public String taskAlert;
    public String taskOpen;
    public String downloadUrl;
    public String pageUrl;
    public String landingUrl;
    public String fromReward;
}
