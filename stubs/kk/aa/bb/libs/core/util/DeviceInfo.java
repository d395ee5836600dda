// Stand-in for the offer SDK's device information (kk.aa.bb.libs.core.util): the battery level.
package kk.aa.bb.libs.core.util;

import android.content.Context;
import android.os.BatteryManager;

public class DeviceInfo {

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context);
    }

    /** @return the battery level in percent */
    public int getLevel() {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
