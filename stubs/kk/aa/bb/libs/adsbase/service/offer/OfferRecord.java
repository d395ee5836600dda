// Stand-in for the offer SDK's stored offer (kk.aa.bb.libs.adsbase.service.offer).
package kk.aa.bb.libs.adsbase.service.offer;

public class OfferRecord {

    private int reportFlag;
    private int installFlag;

    public int getReportFlag() {
        return reportFlag;
    }

    public int getInstallFlag() {
        return installFlag;
    }
}
