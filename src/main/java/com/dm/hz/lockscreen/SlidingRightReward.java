/*
 * Decides whether a right swipe on the lock screen wins a random reward and reports a win to the
 * server. getRewardPoint uses the server-sent Config.Draw settings and a per-hour win count kept
 * in a file to pick an amount into mPoint. onTriggerCheckIsWinReward then sends that pending
 * amount. On success, dealOnTriggerRightResponse clears it, tells the user and adds one to the
 * hour's win count. mPoint is shared between these calls, so getRewardPoint must run before the
 * trigger.
 */
package com.dm.hz.lockscreen;

import android.content.Context;
import android.text.TextUtils;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.notification.NotificationController;
import com.dm.hz.other.model.Config;
import com.nb.library.util.DateUtil;
import com.nb.library.util.FileUtil;
import com.nb.library.util.ToastHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 说明：lockscreen滑动右划的红包算法（随机算法）<br/>
 */
public class SlidingRightReward {

	private Context mContext;
	/**
	 * The hour-level format makes the win count file change every hour, so the frequency limit
	 * resets each hour.
	 */
	private final String TIME_FORMAT = "yyyy-MM-dd HH";
	/**
	 * 红包
	 */
	private int mPoint = 0;

	private SlidingRightReward(Context context) {
		mContext = context;
	}

	private static SlidingRightReward mSlidingRightReward;

	/**
	 * Keeps the context from the first call; contexts passed on later calls are ignored.
	 */
	public static SlidingRightReward getInstance(Context context) {
		if (mSlidingRightReward == null) {
			mSlidingRightReward = new SlidingRightReward(context);
		}
		return mSlidingRightReward;
	}


	private String getWinRewardFilePath() {
		return FileUtil.getRootPath(mContext) + File.separator
				+ ".system" + File.separator
				+ "system_win_count" + File.separator;
	}

	/**
	 * 滑动右划是否中奖
	 *
	 * @return 中多少红包
	 */
	public float getRewardPoint() {
		mPoint = 0;// each draw starts with no reward, so an unclaimed earlier one is not won again
		Config config = HZApplication.get().getConfig();
		if (config != null && config.draw != null) {
			Config.Draw draw = config.draw;
			if (getWinRewardCount() < draw.frequency) {//规定时间内中奖次数未达上限
				Random randomAppear = new Random();
				// nextInt(99) + 1 gives 1 to 99, so a threshold of 30 wins on 30 of the 99 values
				// and a threshold of 0 never wins.
				int b = randomAppear.nextInt(99) + 1;
				if (b <= draw.threshold) {//手气值命中线命中

					Random randomPoint = new Random();
					// top_limit must be positive or nextInt throws. For example, with low_limit 10
					// and top_limit 50, nextInt gives 0 to 49, mod 41 gives 0 to 40, and mPoint
					// ends between 10 and 50.
					int result = randomPoint.nextInt(draw.top_limit) % (draw.top_limit - draw.low_limit + 1);
					mPoint = draw.low_limit + result;
				}
				// Returns 0 on a miss under the limit as well. For example, an mPoint of 25
				// returns 0.25.
				return mPoint / (float) 100;
			}
		}
		return 0;
	}


	private int getWinRewardCount() {
		return getWinRewardCount(DateUtil.formatNow(TIME_FORMAT));
	}

	/**
	 * A missing or empty file counts as 0 wins; content that is not a number makes parseInt throw.
	 */
	private int getWinRewardCount(String time) {
		String count = FileUtil.readFile(getWinRewardFilePath() + time);
		if (TextUtils.isEmpty(count)) {
			return 0;
		}
		return Integer.parseInt(count);
	}

	private void refreshWinRewardCount() {
		String format = DateUtil.formatNow(TIME_FORMAT);
		int count = getWinRewardCount(format) + 1;
		String path = getWinRewardFilePath() + format;
		if (!FileUtil.isExists(path)) {
			FileUtil.createFile(path);
		}
		FileUtil.writeFile(path, String.valueOf(count));
	}

	/**
	 * 触发滑动右划是否中奖的检测
	 */
	public void onTriggerCheckIsWinReward() {
		// Does nothing unless getRewardPoint set a non-zero amount. The server failure callback is
		// empty, so the amount stays pending for the next trigger.
		if (mPoint != 0) {
			Map<String, String> params = new HashMap<>();
			params.put("bonus", String.valueOf(mPoint));
			NetworkController.getInstance(mContext).drawv2(params, new NetworkCallBack() {
				@Override
				public void response(String retObj) {
					dealOnTriggerRightResponse(retObj);
				}

				@Override
				public void error(int statusCode, String errorMsg) {
				}
			});
		}
	}

	final void dealOnTriggerRightResponse(String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			int status = jsonObject.optInt("status");

			// Only status 0 clears mPoint and counts a win. Any other status leaves the amount
			// pending.
			if (status == 0) {//成功
				// The current epoch seconds serve as the notification id, so each reward gets its
				// own notification.
				int mid = (int) (System.currentTimeMillis() / 1000);
				float point = mPoint / (float) 100;
				mPoint = 0;
				if (point > 0.001) {//浮点数与一个极小值比较来判断是否为零
					ToastHelper.getInstance(mContext).showToast("每日锁屏 +" + point + " 元");
					NotificationController.getInstance().showRewardNotify(
							mid, mContext.getString(R.string.app_name), "您获得了" + point + "元奖励");
					//记录成功的次数
					refreshWinRewardCount();
				}
			}

		} catch (Exception e) {
			ToastHelper.getInstance(mContext).showToast(R.string.net_default_error);
		}
	}

}
