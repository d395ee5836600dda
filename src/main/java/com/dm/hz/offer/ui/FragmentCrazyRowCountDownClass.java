/*
 * Shows a CommonActivite that has not started yet, taken from the "dataCommon" argument, with a
 * six-digit countdown to its start_time. createView fills the texts, then runs mCountDown once.
 * That runnable reposts itself on the application handler every second until no time is left.
 * onDestroyView removes it so it stops writing to views that are gone.
 */
package com.dm.hz.offer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.offer.model.CommonActivite;
import com.nb.library.fragment.BaseFragment;

/**
 * 疯狂打榜（未开始）：倒计时到参数 "dataCommon" 活动的 start_time，并显示活动说明和奖励
 */
public class FragmentCrazyRowCountDownClass extends BaseFragment implements OnClickListener {
	private View mView;
	private CommonActivite mData;
	/** 最多显示 99:59:59 */
	private static final long MAX_SHOWN = 99 * 3600 + 59 * 60 + 59;
	/** 时、分、秒的六位数字 */
	private TextView[] tv_digits;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_fragment_crazy_rightrow_countdown, null);
		mData = (CommonActivite) getArguments().getSerializable("dataCommon");
		initLayout();
		// Called directly so the digits are filled at once rather than a second later; initLayout
		// must come first because run writes to tv_digits.
		mCountDown.run();
		return mView;
	}

	private void initLayout() {
		((TextView) mView.findViewById(R.id.include_head_papel_title)).setText(mData.display_name);
		mView.findViewById(R.id.include_head_papel_back).setOnClickListener(this);

		int[] ids = {R.id.icon_img_hour1, R.id.icon_img_hour2, R.id.icon_img_min1,
				R.id.icon_img_min2, R.id.icon_img_sec1, R.id.icon_img_sec2};
		// Digits are ordered hour tens, hour units, minute tens, minute units, second tens, second
		// units, which the run loop reaches as 2*i and 2*i+1.
		tv_digits = new TextView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			tv_digits[i] = (TextView) mView.findViewById(ids[i]);
		}
		((TextView) mView.findViewById(R.id.layout_fragment_crazy_countdown_tv_des)).setText(mData.desc_0);
		((TextView) mView.findViewById(R.id.layout_fragment_crazy_countdown_tv_reward_des)).setText(mData.desc_1);
		((TextView) mView.findViewById(R.id.layout_fragment_crazy_countdown_tv_number)).setText(String.valueOf(mData.required_num));
		((TextView) mView.findViewById(R.id.layout_fragment_crazy_countdown_tv_point)).setText("+" + mData.reward_point + " 元");
	}

	/**
	 * Shows the seconds left until start_time (epoch seconds) as hh:mm:ss (at most 99:59:59),
	 * once a second until it reaches zero.
	 */
	private Runnable mCountDown = new Runnable() {
		@Override
		public void run() {
			// start_time is in seconds, so the clock's milliseconds are divided by 1000 before
			// subtracting.
			long left = mData.start_time - System.currentTimeMillis() / 1000;
			// Clamps to 0 once the start has passed and to MAX_SHOWN when it is far off, which
			// keeps the hours to two digits.
			left = Math.max(0, Math.min(left, MAX_SHOWN));
			// For example, 3725 seconds left gives 1 h, 2 min and 5 s, shown as 01 02 05.
			int[] values = {(int) (left / 3600), (int) (left % 3600 / 60), (int) (left % 60)};
			for (int i = 0; i < values.length; i++) {
				tv_digits[2 * i].setText(String.valueOf(values[i] / 10));
				tv_digits[2 * i + 1].setText(String.valueOf(values[i] % 10));
			}
			// At zero nothing is reposted, so the display stays at 00:00:00; a start_time already
			// in the past stops on the first run.
			if (left > 0) {
				HZApplication.get().getHandler().postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Needed because the handler belongs to the application and would keep running this
		// runnable after the view is destroyed.
		HZApplication.get().getHandler().removeCallbacks(mCountDown);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.include_head_papel_back) {
			mContext.finish();
		}
	}
}
