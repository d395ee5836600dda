// Stand-in for XG push (信鸽, com.tencent.android.tpush): its settings. Plain: nothing to switch.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	public static void enableDebug(Context context, boolean debug) {
	}
}
