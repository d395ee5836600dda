// Stand-in for the offer SDK's reward dialog (kk.aa.bb.libs.adsbase.offer); plain: shows nothing.
package kk.aa.bb.libs.adsbase.offer;

import android.app.Activity;

public class RewardDialog {

    public RewardDialog(Activity activity, RewardDialogData data) {
    }

    public void show() {
    }
}
