/*
 * Application subclass that keeps process-wide state behind a static instance. It holds the login
 * token, cached in memory and persisted through PreferenceUitl under HZConstants.USER_TOKEN, plus
 * the user info and config that other code sets. It also keeps the screen size with scale factors
 * against a 1080x1920 base, a list of open activities that exit() finishes, and wrappers over one
 * LocalBroadcastManager. onCreate must run before any other member is used, since it sets the
 * instance, the broadcast manager, the token and the metrics; until then get() returns null.
 */
package com.dm.hz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dm.hz.broadcast.BroadcastManager;
import com.dm.hz.db.sp.PreferenceUitl;
import com.dm.hz.other.model.Config;
import com.dm.hz.user.model.UserInfo;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("NewApi")
public class HZApplication extends Application{

	private Config mConfig;// app配置
	private UserInfo mUserInfo;// 用户信息
	
	public static final boolean DEVELOPER_MODE = BuildConfig.DEBUG;

	private int displayWidth;// 手机屏幕宽度
	private int displayHeight;// 手机屏幕高度
	/**
	 * Ratio of the short screen side to 1080; a 720-wide device gives 720 / 1080 = 0.667, and
	 * scalY does the same with the long side against 1920.
	 */
	private float scalX;// 以1080*1920为基准
	private float scalY;

	private String mToken;

	private static HZApplication instance;

	private Handler handler;
	
	private List<Activity> mActivityList = new LinkedList<Activity>();
	
	private LocalBroadcastManager mLoacBroadcastManager;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Created in onCreate, so this no-argument Handler binds to the main thread's looper.
		handler = new Handler();
		
		// Set before getToken and initDeviceParams, which both reach the app through this static
		// field; moving it later would make them dereference null.
		instance = this;
		mLoacBroadcastManager = LocalBroadcastManager.getInstance(getContext());
		
		getToken();
		initDeviceParams();
	}

	public void setConfig(Config config) {
		mConfig = config;
	}

	public Config getConfig() {
		return mConfig;
	}
	
	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		mUserInfo = userInfo;
	}
	
	private void initDeviceParams() {
		DisplayMetrics displayMetrics = getContext().getResources()
				.getDisplayMetrics();
		// Taking min and max makes width the short side in either orientation: a 1920x1080
		// landscape reading still gives width 1080 and height 1920.
		displayWidth = Math.min(displayMetrics.widthPixels,
				displayMetrics.heightPixels);
		displayHeight = Math.max(displayMetrics.widthPixels,
				displayMetrics.heightPixels);
		scalX = displayWidth / (float) 1080;
		scalY = displayHeight / (float) 1920;
	}
	
	public boolean isLogin(){
		// Reads only the cached field; an empty string counts as logged out, the same as null.
		return !TextUtils.isEmpty(mToken);
	}

	public void setToken(String mToken) {
		PreferenceUitl.getInstance(HZApplication.instance).saveString(HZConstants.USER_TOKEN,mToken);
		this.mToken = mToken;
	}
	
	public String getToken() {
		// While the cached token is null or empty, each call reads the preference again; once a
		// non-empty token is cached, the store is no longer consulted.
		if(TextUtils.isEmpty(mToken)){
			mToken = PreferenceUitl.getInstance(HZApplication.instance).getString(HZConstants.USER_TOKEN,null);
		}
		return mToken;
	}
	
	public void logout(){
		setToken(null);
		setUserInfo(null);
		BroadcastManager.sendUserLogout();
	}

	public int getDisplayWidth() {
		return displayWidth;
	}

	public int getDisplayHeight() {
		return displayHeight;
	}

	public float getScalX() {
		return scalX;
	}

	public float getScalY() {
		return scalY;
	}

	public static HZApplication get() {
		return instance;
	}

	public Handler getHandler() {
		return handler;
	}

	public Context getContext() {
		return HZApplication.instance.getApplicationContext();
	}
	
	public void addActivity(Activity activity) {
		if(mActivityList==null){
			mActivityList = new LinkedList<Activity>();
		}
		// Duplicates are kept, and List.remove in removeActivity drops only the first match.
		mActivityList.add(activity);
	}
	
	public void removeActivity(Activity activity) {
		if(mActivityList!=null){
			mActivityList.remove(activity);
		}
	}
		
	public void exit() {
		if (mActivityList != null) {
			for (Activity activity : mActivityList) {
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
			}
			mActivityList.clear();
		}
	}
	
	/**
	 * 注册本地广播接收器
	 * @param intentFilter
	 * @param receiver
	 */
	public void registerLocalReceiver(IntentFilter intentFilter,BroadcastReceiver receiver){
		mLoacBroadcastManager.registerReceiver(receiver, intentFilter);
	}
	
	/**
	 * 注销广播接收器
	 * @param receiver
	 */
	public void unregisterLocalReceiver(BroadcastReceiver receiver){
		if(receiver!=null){
			mLoacBroadcastManager.unregisterReceiver(receiver);
		}
	}
	
	/**
	 * 同步发送广播
	 * @param intent
	 */
	public void sendBroadcastSync(Intent intent){
		mLoacBroadcastManager.sendBroadcastSync(intent);
	}
	
	/**
	 * 异步发送广播
	 * @param intent
	 */
	public void sendBroadcastAsync(Intent intent){
		mLoacBroadcastManager.sendBroadcast(intent);
	}
}
