/*
 * Fills a CustomBannerView with the three guide pages and the guide dot drawables. The parent
 * class handles paging, the dots and rolling. Rolling starts only after startAutoRoll sets the
 * interval.
 */
package com.dm.hz.splash.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dm.hz.R;
import com.dm.hz.gift.ui.view.CustomBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册/登录引导页：三页介绍(guidance_view_one/two/three)，底部圆点标出当前页，可自动轮播（同轮播图CustomBannerView）。
 */
public class GuidanceView extends CustomBannerView {

	/** 自动轮播间隔(毫秒) */
	private static final long ROLL_INTERVAL = 3000;
	private static final int[] PAGE_LAYOUTS = { R.layout.guidance_view_one, R.layout.guidance_view_two,
			R.layout.guidance_view_three };

	public GuidanceView(Context context, AttributeSet attrs) {
		super(context, attrs, 96, R.drawable.icon_point_guide_pressed, R.drawable.icon_point_guide_default);
		LayoutInflater inflater = LayoutInflater.from(context);
		List<View> pages = new ArrayList<View>();
		for (int layout : PAGE_LAYOUTS) {
			// Inflated against the pager so the pages get its layout params, but not attached
			// here, because attachToRoot is false.
			pages.add(inflater.inflate(layout, getViewPager(), false));
		}
		setPages(pages);
	}

	/**
	 * 每3秒翻到下一页，最后一页之后回到第一页
	 */
	public void startAutoRoll() {
		// The constructor only sets the pages, so nothing rolls until a caller invokes this
		// method.
		setInterval(ROLL_INTERVAL);
	}

}
