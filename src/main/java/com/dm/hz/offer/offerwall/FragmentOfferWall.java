/*
 * Hosts the offer-wall screen: a header plus a two-page ViewPager holding FragmentList and
 * FragmentReopen, with left and right tab labels kept in sync with the pager. Tab taps and page
 * swipes both go through changeTabState, which sets the selected label and the current page. The
 * header back button finishes the host activity, and the download button opens the task manager.
 */
package com.dm.hz.offer.offerwall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dow.android.DOW;

import com.dm.hz.R;
import com.dm.hz.offer.ui.TaskActivity;
import com.dm.hz.utils.GuideUtils;
import com.nb.library.fragment.BaseFragment;
import com.nb.library.fragment.PageFragmentAdapter;
import com.nb.library.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentOfferWall extends BaseFragment implements OnClickListener{

	private View mView;
	
	private TextView tv_tab_left;
	private TextView tv_tab_right;
	private ViewPager mViewPager;

	private List<BaseFragment> mListFragments = new ArrayList<BaseFragment>();

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_fragment_offerwall, null);
		initLayout();
		initViewPager();
		// Shows the mission guide each time the view is created.
		new GuideUtils(mContext).showMissionGuide();//显示任务引导
		return mView;
	}
	private void initLayout() {
		TextView tvHead =(TextView) mView.findViewById(R.id.include_head_papel_title);
		tvHead.setText("体验任务");
		tv_tab_left = (TextView) mView.findViewById(R.id.layout_fragment_offerwall_tab_tv_left);
		tv_tab_right = (TextView) mView.findViewById(R.id.layout_fragment_offerwall_tab_tv_right);
		// The left tab starts selected to match page 0, the first page shown.
		tv_tab_left.setSelected(true);
		tv_tab_left.setOnClickListener(this);
		tv_tab_right.setOnClickListener(this);

		mView.findViewById(R.id.include_head_papel_back).setOnClickListener(this);
		
		mView.findViewById(R.id.include_head_papel_tv_download).setOnClickListener(this);
		// The download button is shown on this screen.
		mView.findViewById(R.id.include_head_papel_tv_download).setVisibility(View.VISIBLE);
		
	}
	
	// 添加列表和FragmentReopen两个fragment
	private void initViewPager() {
		// The order of insertion fixes the page indices 0 and 1 that changeTabState relies on.
		BaseFragment listFragment = (BaseFragment) Fragment.instantiate(mContext, FragmentList.class.getName(),null);
		mListFragments.add(listFragment);
		
		BaseFragment replayFragment = (BaseFragment) Fragment.instantiate(mContext, FragmentReopen.class.getName(),null);
		mListFragments.add(replayFragment);
		
		mViewPager = (ViewPager) mView.findViewById(R.id.layout_fragment_offerwall_viewpager);
		PageFragmentAdapter pageAdapter = new PageFragmentAdapter(getChildFragmentManager(), mListFragments);
		mViewPager.setAdapter(pageAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab labels in step when the user swipes between pages.
				changeTabState(position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isFastClick()) {return;}
		switch (v.getId()) {
		case R.id.include_head_papel_back:
			mContext.finish();
			break;
		case R.id.layout_fragment_offerwall_tab_tv_left:
			changeTabState(0);
			break;
		case R.id.layout_fragment_offerwall_tab_tv_right:
			changeTabState(1);
			break;
			// 下载
		case R.id.include_head_papel_tv_download:
			TaskActivity.startTaskManager(mContext);
			break;
		default:
			break;
		}
	}
	/**
	 * 改变tab状态
	 * @param position 
	 */
	final void changeTabState(int position) {
		// Any position other than 0 selects the right tab and page 1.
		if (position == 0) {
			tv_tab_left.setSelected(true);
			tv_tab_right.setSelected(false);
			mViewPager.setCurrentItem(0);
			
		} else{
			tv_tab_left.setSelected(false);
			tv_tab_right.setSelected(true);
			mViewPager.setCurrentItem(1);
		}
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// FragmentList makes the same exit call in its own onDestroy.
		DOW.getInstance(mContext).onAOWExit();
	}
}
