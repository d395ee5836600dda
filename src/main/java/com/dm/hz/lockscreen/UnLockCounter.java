/*
 * Counts screen unlocks per day in preferences under a key that includes today's date, so the
 * count starts again from 0 each new day. unLock reads the current count and saves it plus one on
 * a new thread, and getUnLockCount reads the same key.
 */
package com.dm.hz.lockscreen;

import com.dm.hz.HZApplication;
import com.dm.hz.db.sp.PreferenceUitl;
import com.nb.library.util.DateUtil;

public class UnLockCounter {

	public static void unLock() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int count = getUnLockCount() + 1;
				PreferenceUitl.getInstance(HZApplication.get()).saveInt("unLockCount" + DateUtil.getTodayChinese(), count);
			}
		}).start();
	}

	public static int getUnLockCount() {
		return PreferenceUitl.getInstance(HZApplication.get()).getInt("unLockCount" + DateUtil.getTodayChinese(), 0);
	}

}
