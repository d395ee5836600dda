/*
 * Shows the lock screen over the keyguard with the time, the date and one offer, and closes on the
 * first trigger from SlidingUnLockView. onCreate loads the offer and registers a ringing receiver
 * and a time-tick receiver in initVariable. initLayout then builds the views from that offer, and
 * showOffer reports the impression. onTrigger handles both slide targets and always finishes, so
 * each start shows one offer and takes one choice. onDestroy undoes both receiver registrations.
 */
package com.dm.hz.lockscreen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.account.ui.AccountActivity;
import com.dm.hz.broadcast.BroadcastConstant;
import com.dm.hz.db.sp.PreferenceUitl;
import com.dm.hz.lockscreen.SlidingRightReward;
import com.dm.hz.lockscreen.UnLockCounter;
import com.dm.hz.lockscreen.view.LandingTitle;
import com.dm.hz.lockscreen.view.SlidingUnLockView;
import com.dm.hz.net.ImageLoaderController;
import com.dm.hz.net.ReportController;
import com.dm.hz.net.enums.ReportType;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.other.ui.BaseActivity;
import com.dm.hz.utils.TalkingData;
import com.nb.library.util.DateUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 锁屏界面：右滑解锁（抽红包），左滑查看广告（未登录时去登录）
 */
public class LockScreenActivity extends BaseActivity implements SlidingUnLockView.OnTriggerListener {

	/**
	 * Preference key whose absence counts as the first lock screen.
	 */
	private static final String KEY_FIRST_TIME_LOCK = "is_frist_time_lock";
	/** 右侧目标：解锁 */
	private static final int TARGET_UNLOCK = 0;
	/** 左侧目标：查看广告 */
	private static final int TARGET_OFFER = 1;

	/**
	 * Set once in initVariable and read by initLayout, showOffer and onTrigger, so initVariable
	 * must run before any of them.
	 */
	private Offer mOffer;
	private TextView tv_time, tv_date;
	private SlidingUnLockView mSlidingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this window appear above the keyguard, so the offer is seen before the device is
		// unlocked.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.layout_lockscreen);
		hideNavigationAndStatus();
		// Comes before initLayout because the layout reads mOffer's background, name and point.
		initVariable();
		initLayout();
		showOffer();
	}

	private void initVariable() {
		PreferenceUitl pref = PreferenceUitl.getInstance(mContext);
		// The first lock screen shows the guide to the left slide; MainActivity opens it until
		// this key holds false.
		if (pref.getBoolean(KEY_FIRST_TIME_LOCK, true)) {
			mOffer = OfferManager.getInstance(mContext).getGuidenOffer();
			// The flag is cleared as soon as the guide offer is taken, so later lock screens use
			// getOffer even if this one closes without a slide.
			pref.saveBoolean(KEY_FIRST_TIME_LOCK, false);
		} else {
			mOffer = OfferManager.getInstance(mContext).getOffer();
		}

		// The ringing action comes through the application's local receiver, and mRingingReceiver
		// finishes the screen so an incoming call is not hidden behind it.
		IntentFilter ringing = new IntentFilter();
		ringing.addAction(BroadcastConstant.CALL_STATE_RINGING);
		HZApplication.get().registerLocalReceiver(ringing, mRingingReceiver);
		// ACTION_TIME_TICK is sent each minute only to receivers registered in code, which is why
		// it is registered here; it keeps tv_time current.
		registerReceiver(mTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	private void initLayout() {
		tv_time = (TextView) findViewById(R.id.layout_lockscreen_tv_time);
		tv_date = (TextView) findViewById(R.id.layout_lockscreen_tv_date);
		// showTime writes to tv_time and tv_date, so both must be found before this call.
		showTime();

		ImageView iv_offer = (ImageView) findViewById(R.id.layout_lockscreen_iv_offer_image);
		ImageLoaderController.getInstance(mContext).displayBigImage(mOffer.background, iv_offer, null);
		((LandingTitle) findViewById(R.id.layout_lockscreen_landing_title)).setTitle(mOffer.name);

		mSlidingView = (SlidingUnLockView) findViewById(R.id.layout_lockscreen_sliding_view);
		// The targets are built on the first layout, so icon and texts must be set here.
		boolean isLogin = HZApplication.get().isLogin();
		mSlidingView.setLeftIcon(isLogin ? R.drawable.icon_gift : R.drawable.icon_lock);
		// A logged-out user sees a login prompt instead of the reward, and onTrigger sends that
		// user to login from this side.
		mSlidingView.setLeftText(isLogin ? getLeftText(mOffer) : "登录领取");
		mSlidingView.setRightText("解锁");
		mSlidingView.setOnTriggerListener(this);
	}

	/**
	 * Formats the reward with at most two decimals and no trailing zeros: point 1.5 gives "+1.5元",
	 * point 2 gives "+2元", and zero or a negative point gives "查看".
	 */
	private String getLeftText(Offer offer) {
		if (offer.point > 0) {
			return "+" + new DecimalFormat("0.##").format(offer.point) + "元";
		}
		return "查看";
	}

	/**
	 * Called once from initLayout and then on every tick by mTimeReceiver; the Chinese locale
	 * makes EEEE print the weekday in Chinese.
	 */
	final void showTime() {
		tv_time.setText(DateUtil.formatNow("HH:mm"));
		tv_date.setText(new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA).format(new Date()));
	}

	/**
	 * Posts the show event for the offer's type and sends an RT_ShowAd report with tr, but only
	 * when tr is non-empty.
	 */
	private void showOffer() {
		TalkingData.postShowOfferEvent(mContext, mOffer.type);
		if (!TextUtils.isEmpty(mOffer.tr)) {
			ReportController.getInstance().report(ReportType.RT_ShowAd, mOffer.tr);
		}
	}

	@Override
	public void onTrigger(View v, int target) {
		// Login state is read again at trigger time rather than taken from initLayout, so the
		// branch follows the current state.
		boolean isLogin = HZApplication.get().isLogin();
		switch (target) {
		case TARGET_UNLOCK:
			// Right slide: counts the unlock and posts one of two data events depending on login
			// state. It then asks SlidingRightReward for the reward point and the win check, using
			// the application context because this activity finishes right after.
			UnLockCounter.unLock();
			TalkingData.postDataEvent(mContext, isLogin ? 17 : 18);
			SlidingRightReward reward = SlidingRightReward.getInstance(getApplicationContext());
			reward.getRewardPoint();
			reward.onTriggerCheckIsWinReward();
			break;
		case TARGET_OFFER:
			if (!isLogin) {
				// While logged out, the left slide only leads to login; no offer click is
				// reported.
				AccountActivity.loginFromLockScreen(mContext);
			} else {
				// When logged in, opens the offer's detail, posts the left-slide event, and
				// reports RT_CLICK_AD with tr when tr is non-empty.
				RewardDetailActivity.start(mContext, mOffer);
				TalkingData.postLockScreenLeftSlideEvent(mContext, mOffer.type);
				if (!TextUtils.isEmpty(mOffer.tr)) {
					ReportController.getInstance().report(ReportType.RT_CLICK_AD, mOffer.tr);
				}
			}
			break;
		}
		// Both targets end here, so any trigger closes the lock screen; an unknown target also
		// just finishes.
		finish();
	}

	private BroadcastReceiver mRingingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	private BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showTime();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HZApplication.get().unregisterLocalReceiver(mRingingReceiver);
		unregisterReceiver(mTimeReceiver);
		// Lets the sliding view release what it holds; mSlidingView is always set in initLayout
		// during onCreate.
		mSlidingView.onDestroy();
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, LockScreenActivity.class);
		// Started from the service's screen-off receiver, which is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
