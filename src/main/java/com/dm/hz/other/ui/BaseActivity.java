/*
 * Shared base for the app's activities. It adds each instance to the application's activity list
 * in onCreate and removes it in onDestroy, and reports resume and pause to TCAgent. It also offers
 * helpers for the shared header's title and back button, and an opt-in full-screen mode that is
 * applied again on each regain of window focus.
 */
package com.dm.hz.other.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.utils.Tools;
import com.tendcloud.tenddata.TCAgent;

/** 
 * 基类Activity
 */
public class BaseActivity extends FragmentActivity
{
	//手机Android版本号
    private int currentApiVersion = 0;
	/**载入标识*/
	public boolean isLoading = false;
    //全屏启动
	protected boolean enabled = false;
	/**Context*/
	public FragmentActivity mContext = this;
	
	/**
	 * Shared handler that closes this activity; startUsingBack attaches it to the header's back
	 * view.
	 */
	protected View.OnClickListener back = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK level is cached here and read in onWindowFocusChanged to gate the immersive
        // flags, which need KITKAT or later.
        currentApiVersion = Build.VERSION.SDK_INT;
        HZApplication.get().addActivity(this);
    }
	
	protected void setTitle(String title)
	{
		// The layout must contain the shared header, and setContentView must already have run;
		// otherwise the lookup returns null and setText throws.
		TextView titleText = (TextView) findViewById(R.id.include_head_papel_title);
		titleText.setText(title);
	}
	
	@Override
	public void setTitle(int stringResId){
		TextView titleText = (TextView) findViewById(R.id.include_head_papel_title);
		titleText.setText(stringResId);
	}
	
	protected void startUsingBack()
	{
		// Same precondition as setTitle, for the header's back view.
		findViewById(R.id.include_head_papel_back).setOnClickListener(back);
	}
        
        /**启动全屏*/
	protected void hideNavigationAndStatus()
	{
		// The flag makes onWindowFocusChanged set the immersive flags again each time focus
		// returns, not only once here.
		enabled = true;
		Tools.hideNavigationAndStatus(mContext);
	}
        
	/**启动全屏*/
	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// All three are needed: API 19 or later, focus gained rather than lost, and
		// hideNavigationAndStatus called earlier.
		if (currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus && enabled)
		{
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav
																// bar
							| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
 
    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HZApplication.get().removeActivity(this);
	}
}
