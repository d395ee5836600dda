/*
 * Stacks a ViewPager under a centered row of dot images pinned to the bottom, with one dot per
 * page and the selected page's dot marked on every page change. setImages turns URLs into
 * clickable ImageViews and passes them to setPages, which rebuilds the dots and the adapter.
 * Auto-roll is one Runnable on a main-looper Handler that advances a page and posts itself again.
 * Every page change, manual or automatic, reposts it so the delay restarts.
 */
package com.dm.hz.gift.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dm.hz.R;
import com.dm.hz.net.ImageLoaderController;
import com.nb.library.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一页一张网络图片，底部圆点标出当前页，setInterval后自动轮播。
 * 子类可换成自己的页(setPages)和圆点，如引导页GuidanceView。
 */
public class CustomBannerView extends FrameLayout {

	public interface OnBannerClickListener {
		void onSelected(int position);
	}

	private ViewPager mViewPager;
	private LinearLayout mDots;
	private List<View> mPages = new ArrayList<View>();
	/**
	 * Drawable resource ids for the current page's dot and the others.
	 */
	private int mDotPressed;
	private int mDotDefault;
	private OnBannerClickListener mOnBannerListener;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * 0 until setInterval is called.
	 */
	private long mInterval;
	private boolean mAutoRoll;

	private Runnable mRollRunnable = new Runnable() {
		@Override
		public void run() {
			if (mPages.size() > 1) {
				// Wraps with modulo: with 3 pages, page 2 goes to 0.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size());
			}
			// Reposts even with one page, so rolling resumes when more pages are set later; only
			// stopAutoRoll ends it.
			postRoll();
		}
	};

	public CustomBannerView(Context context) {
		// The dots sit 8dp above the bottom by default.
		this(context, null, 8, R.drawable.icon_point_banner_pressed, R.drawable.icon_point_banner_default);
	}

	/**
	 * @param dotsBottom 圆点离底部的距离(dp)
	 * @param dotPressed 当前页的圆点
	 * @param dotDefault 其它页的圆点
	 */
	protected CustomBannerView(Context context, AttributeSet attrs, int dotsBottom, int dotPressed, int dotDefault) {
		super(context, attrs);
		mDotPressed = dotPressed;
		mDotDefault = dotDefault;
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		params.bottomMargin = AppUtils.dp2px(context, dotsBottom);
		addView(mDots, params);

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
	}

	public void setOnBannerListener(OnBannerClickListener listener) {
		mOnBannerListener = listener;
	}

	/**
	 * 一个地址一页，点击第i页回调onSelected(i)
	 */
	public void setImages(String[] urls) {
		List<View> images = new ArrayList<View>();
		for (int i = 0; i < urls.length; i++) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoaderController.getInstance(getContext()).displayBannerImage(urls[i], image, null);
			// A final copy of the index is needed for the click listener to capture.
			final int position = i;
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnBannerListener != null) {
						mOnBannerListener.onSelected(position);
					}
				}
			});
			images.add(image);
		}
		setPages(images);
	}

	/**
	 * 换成这些页，每页一个圆点
	 */
	protected void setPages(List<View> pages) {
		// Copied into the view's own list. The new adapter shares that list, so it is set only
		// after the list is refilled.
		mPages.clear();
		mPages.addAll(pages);
		mDots.removeAllViews();
		int margin = AppUtils.dp2px(getContext(), 4);
		for (int i = 0; i < mPages.size(); i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dotParams.leftMargin = margin;
			dotParams.rightMargin = margin;
			mDots.addView(dot, dotParams);
		}
		mViewPager.setAdapter(new PagesAdapter(mPages));
		// The dot is marked for whatever item the pager reports after the adapter swap, rather
		// than assuming 0.
		selectDot(mViewPager.getCurrentItem());
	}

	/**
	 * 每ms毫秒翻到下一页，最后一页之后回到第一页
	 */
	public void setInterval(long ms) {
		mInterval = ms;
		mAutoRoll = true;
		// Calling it again restarts the delay with the new interval.
		postRoll();
	}

	public void stopAutoRoll() {
		mAutoRoll = false;
		mHandler.removeCallbacks(mRollRunnable);
	}

	protected ViewPager getViewPager() {
		return mViewPager;
	}

	private void postRoll() {
		// Removing first keeps at most one roll pending.
		mHandler.removeCallbacks(mRollRunnable);
		mHandler.postDelayed(mRollRunnable, mInterval);
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			((ImageView) mDots.getChildAt(i)).setImageResource(i == position ? mDotPressed : mDotDefault);
		}
	}

	private static class PagesAdapter extends PagerAdapter {
		private List<View> mViews;

		PagesAdapter(List<View> views) {
			mViews = views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mViews.get(position);
			// Pages are the same View objects kept in the list, added on instantiate and removed
			// on destroy. A page that still has a parent would make addView throw.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
