/*
 * Shows an About screen with the app version and three links. One link builds a group-join deep
 * link from the group_key of HZApplication's Config. The other two wrap fixed web URLs in an Offer
 * and hand it to RewardDetailActivity. A touch listener on the logo counts taps through the count,
 * firstClick and lastClick fields, and two taps less than 500 ms apart show the channel meta-data
 * in a toast.
 */
package com.dm.hz.about.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.hz.HZApplication;
import com.dm.hz.HZConstants;
import com.dm.hz.R;
import com.dm.hz.lockscreen.ui.RewardDetailActivity;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.other.model.Config;
import com.dm.hz.other.ui.BaseActivity;
import com.dm.hz.utils.HZAOWDeviceInfo;
import com.nb.library.util.AppUtils;

/**
 * 关于我们功能类
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private ImageView layout_about_image_logo;
	private TextView tv_qun;
	private TextView tv_tieba;
	private TextView tv_weibo;

	/**
	 * Tap state shared with ButtonOnTouchListener; clear() zeroes all three after every second
	 * tap.
	 */
	private int count = 0;
	private long firstClick = 0;
	private long lastClick = 0;

	/**
	 * 加群key
	 */
	private String qqKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
		startUsingBack();
		setTitle("关于我们");
		initLayout();
		// Views are looked up after setContentView, which must come first or findViewById returns
		// null.
		layout_about_image_logo = (ImageView) findViewById(R.id.layout_about_image_logo);
		tv_qun = (TextView) findViewById(R.id.tv_qun);
		tv_tieba = (TextView) findViewById(R.id.tv_tieba);
		tv_weibo = (TextView) findViewById(R.id.tv_weibo);
		tv_qun.setOnClickListener(this);
		tv_weibo.setOnClickListener(this);
		tv_tieba.setOnClickListener(this);

		layout_about_image_logo.setOnTouchListener(new ButtonOnTouchListener());
	}

	private void initLayout() {
		((TextView) findViewById(R.id.layout_about_tv_version)).setText("版本号: "
				+ HZAOWDeviceInfo.getAppVersionName(mContext));
	}

	/**
	 * 启动功能
	 * 
	 * @param context
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_qun:

			// This fills qqKey before the join URI is built. When the config or its group_key is
			// null, qqKey keeps its earlier value; with none yet, nothing opens.
			getConfig();
			joinQQGroup("key");
			break;

		case R.id.tv_tieba:
			openTieba();
			break;

		case R.id.tv_weibo:
			openWeibo();
			break;
		}
	}

	private void openWeibo() {
		Offer obj = new Offer();
		// Only url is filled in; every other Offer field keeps its default.
		obj.url = "http://widget.weibo.com/dialog/follow.php?fuid= 1000000001";

		RewardDetailActivity.start(mContext, obj);
	}

	private void openTieba() {
		Offer obj = new Offer();
		obj.url = "http://tieba.baidu.com/f?kw=%C3%BF%C8%D5%CB%F8%C6%C1&fr=ala0";

		RewardDetailActivity.start(mContext, obj);
	}

	/****************
	 * 发起手Q加群流程，使用配置中的群key
	 * 
	 * @return 返回true表示呼起手Q成功，返回false表示呼起失败
	 ******************/
	private boolean joinQQGroup(String key) {
		// With no key loaded yet, no intent is built and false is returned.
		if (qqKey == null) {
			return false;
		}
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
				+ qqKey));
		// startActivity throws when no installed app handles the mqqopensdkapi scheme; that case
		// is caught and reported as false.
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			return false;
		}
	}

	private void getConfig() {
		Config config = HZApplication.get().getConfig();
		if(config != null && config.group_key != null){
			qqKey = config.group_key;
		}
	}

	private class ButtonOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A tap more than 500 ms after the first one resets the count, so it starts a new
				// pair: taps at 0 and 300 ms show the toast, while taps at 0 and 700 ms make the
				// second tap the new first.
				if (firstClick != 0
						&& System.currentTimeMillis() - firstClick > 500) {
					count = 0;
				}
				count++;
				if (count == 1) {
					firstClick = System.currentTimeMillis();
				} else if (count == 2) {
					lastClick = System.currentTimeMillis();
					// 两次点击小于500ms 也就是连续点击
					if (lastClick - firstClick < 500) {
						Toast.makeText(getApplicationContext(), AppUtils.getMetaData(mContext, HZConstants.META_DATA),
								Toast.LENGTH_SHORT).show();
					}
					// Cleared after the second tap whether or not it came fast enough, so a third
					// quick tap begins a fresh pair; at exactly 500 ms apart neither the reset nor
					// the toast fires.
					clear();
				}
			}
			// Returning false leaves the touch unconsumed for the view's other handling.
			return false;
		}

		private void clear() {
			count = 0;
			firstClick = 0;
			lastClick = 0;
		}

	}

}
