/*
 * Keeps a foreground service running that shows LockScreenActivity each time the screen turns off,
 * unless a call is ringing or active. onCreate sets up the ongoing notification, the runtime
 * screen on/off receiver and the call-state listener, and onDestroy removes the receiver and the
 * listener. The listener writes the static PHONE_STATE and the receiver reads it to decide whether
 * to show the lock screen. Screen events are also forwarded through BroadcastManager.
 */
package com.dm.hz.lockscreen;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.broadcast.BroadcastManager;
import com.dm.hz.lockscreen.ui.LockScreenActivity;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.splash.SplashActivity;

/**
 * 说明：监听锁屏服务，并启动LockScreenActivity<br/>
 */
@SuppressLint("NewApi")
public class LockScreenService extends Service {
	private KeyguardManager keyguardManager = null;
	KeyguardManager.KeyguardLock keyguardLock = null;

	/**
	 * Starts at 0, which equals TelephonyManager.CALL_STATE_IDLE, so the lock screen can show
	 * before any call state has been reported.
	 */
	static int PHONE_STATE = 0;
	private final PhoneStateListener mPhoneStateListener = new MyPhoneStateListener();

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startNotificationForeground();
		registerScreenReceiver();

		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Service.TELEPHONY_SERVICE);
		telephonyManager.listen(mPhoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		keyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
		// The keyguard lock is created once here and reused by the receiver each time it disables
		// the system keyguard.
		keyguardLock = keyguardManager.newKeyguardLock("");
		OfferManager.getInstance(getApplicationContext()).initOfferList();
	}


	private void startNotificationForeground() {

		// Notification.Builder needs API 11, so on older devices the service runs without a
		// foreground notification.
		if (Build.VERSION.SDK_INT > 10) {
			Intent intent = new Intent(this, SplashActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
			Notification notification = new Notification.Builder(this).setAutoCancel(true)
					.setContentTitle(getResources().getString(R.string.app_name))
					.setContentText(getResources().getString(R.string.text_notification_content))
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.icon_logo)
					.setWhen(System.currentTimeMillis()).getNotification();
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
			// 666666 is the notification id that startForeground needs; the notification stays
			// posted while the service is in the foreground.
			startForeground(666666, notification);
		}
	}


	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				BroadcastManager.sendScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				BroadcastManager.sendScreenOff();
				// During a ringing or off-hook call the screen-off event is still broadcast, but
				// the lock screen is not started, so it never covers the call UI.
				if (PHONE_STATE == TelephonyManager.CALL_STATE_IDLE) {
					HZApplication.get().exit();
					keyguardLock.disableKeyguard();
					LockScreenActivity.start(context);
				}
			}
		}
	};


	/**
	 * Screen on and off intents must be registered from running code like this, so the receiver
	 * works only while the service is alive.
	 */
	private void registerScreenReceiver() {

		IntentFilter i = new IntentFilter();
		i.addAction(Intent.ACTION_SCREEN_OFF);
		i.addAction(Intent.ACTION_SCREEN_ON);
		i.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
		registerReceiver(receiver, i);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it kills it, so the receiver
		// comes back.
		return Service.START_STICKY;
	}


	public static void start(Context context) {
		context.startService(new Intent(context, LockScreenService.class));
	}


	public static void stop(Context context) {
		context.stopService(new Intent(context, LockScreenService.class));
	}


	/**
	 * Sends the "android.alarm.start.lockscreen.action" broadcast every hour, the first one an
	 * hour from now, and wakes the device if needed. FLAG_CANCEL_CURRENT replaces any earlier
	 * pending intent, so calling this again resets the schedule instead of adding a second alarm.
	 */
	public static void setLockscreenAlarmTime(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent("android.alarm.start.lockscreen.action");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, pendingIntent);//设置1小时弹出一次.
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(mPhoneStateListener,
				PhoneStateListener.LISTEN_NONE);
	}


	private class MyPhoneStateListener extends PhoneStateListener {


		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					PHONE_STATE = state;
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					PHONE_STATE = state;
					BroadcastManager.sendTelephoneyRinging();
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					PHONE_STATE = state;
					break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}

	}

}
