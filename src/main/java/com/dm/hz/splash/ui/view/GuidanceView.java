package com.dm.hz.splash.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dm.hz.R;
import com.nb.library.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册/登录引导页：三页介绍(guidance_view_one/two/three)，底部圆点标出当前页，可自动轮播。
 */
public class GuidanceView extends FrameLayout {

	/** 自动轮播间隔(毫秒) */
	private static final long ROLL_INTERVAL = 3000;
	private static final int[] PAGE_LAYOUTS = { R.layout.guidance_view_one, R.layout.guidance_view_two,
			R.layout.guidance_view_three };

	private ViewPager mViewPager;
	private LinearLayout mDots;
	private List<View> mPages = new ArrayList<View>();

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mAutoRoll;

	private Runnable mRollRunnable = new Runnable() {
		@Override
		public void run() {
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size());
			postRoll();
		}
	};

	public GuidanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		params.bottomMargin = AppUtils.dp2px(context, 96);
		addView(mDots, params);

		int margin = AppUtils.dp2px(context, 4);
		for (int layout : PAGE_LAYOUTS) {
			mPages.add(inflater.inflate(layout, mViewPager, false));
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dotParams.leftMargin = margin;
			dotParams.rightMargin = margin;
			mDots.addView(dot, dotParams);
		}

		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = mPages.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
				// 手动翻页后重新计时
				if (mAutoRoll) {
					postRoll();
				}
			}
		});
		selectDot(0);
	}

	/**
	 * 每3秒翻到下一页，最后一页之后回到第一页
	 */
	public void startAutoRoll() {
		mAutoRoll = true;
		postRoll();
	}

	public void stopAutoRoll() {
		mAutoRoll = false;
		mHandler.removeCallbacks(mRollRunnable);
	}

	private void postRoll() {
		mHandler.removeCallbacks(mRollRunnable);
		mHandler.postDelayed(mRollRunnable, ROLL_INTERVAL);
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			((ImageView) mDots.getChildAt(i)).setImageResource(i == position
					? R.drawable.icon_point_guide_pressed : R.drawable.icon_point_guide_default);
		}
	}

}
