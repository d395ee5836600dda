// Stand-in for XG push (信鸽, com.tencent.android.tpush): device/account registration and click
// tracking. Plain: no push service is reached; a registration with a callback is answered on the
// main thread with a token made from the account; the last account registered is kept.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

	/** The account of the last registration, as the push console would list it. */
	public static String account;

	public static void registerPush(Context context, String account) {
		XGPushManager.account = account;
	}

	public static void registerPush(final Context context, final String account, String ticket,
			int ticketType, String qua, final XGIOperateCallback callback) {
		XGPushManager.account = account;
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String token = UUID.nameUUIDFromBytes((context.getPackageName() + ":" + account).getBytes()).toString();
				callback.onSuccess(token, 0);
			}
		});
	}

	public static void unregisterPush(Context context) {
	}

	/** No notification is ever clicked here, so there is no result. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		return null;
	}

	public static void onActivityStoped(Activity activity) {
	}
}
