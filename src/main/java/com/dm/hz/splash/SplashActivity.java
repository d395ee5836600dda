/*
 * Shows the splash layout and starts the lock screen and monitor services. After one second it
 * opens the home screen or the register/login guide, depending on login state, and finishes.
 */
package com.dm.hz.splash;

import android.os.Bundle;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.lockscreen.LockScreenService;
import com.dm.hz.offer.MonitorService;
import com.dm.hz.other.ui.BaseActivity;
import com.dm.hz.other.ui.MainActivity;

/**
 * 启动页：启动锁屏和监听服务，已登录进首页，未登录进注册/登录引导
 */
public class SplashActivity extends BaseActivity {

	/** 启动页停留时间(ms) */
	private static final int SPLASH_DELAY = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);
		// Nothing else starts the two services.
		LockScreenService.start(mContext);
		MonitorService.start(mContext);
		// Posted on the application handler; onDestroy removes it, so a splash that was closed
		// early does not jump later.
		HZApplication.get().getHandler().postDelayed(mJump, SPLASH_DELAY);
	}

	private Runnable mJump = new Runnable() {
		@Override
		public void run() {
			// Guards the case where the activity is already finishing when the delay runs out.
			if (isFinishing()) {
				return;
			}
			// Login state is read when the delay ends, not in onCreate.
			if (HZApplication.get().isLogin()) {
				MainActivity.start(mContext);
			} else {
				SettingGuidanceActivity.startRegisterOrLogin(mContext);
			}
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HZApplication.get().getHandler().removeCallbacks(mJump);
	}
}
