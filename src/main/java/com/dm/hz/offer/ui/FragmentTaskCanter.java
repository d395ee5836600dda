/*
 * Hosts the task-hall screen: a header with back and guide buttons, a refresh button and three
 * child fragments looked up by id. createView detaches any earlier root view from its parent and
 * then inflates a new one. It then wires the click handlers and shows an empty-state view when
 * there is no network connection. The refresh button re-checks the network and calls refresh on
 * each child fragment.
 */
package com.dm.hz.offer.ui;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.lockscreen.ui.RewardDetailActivity;
import com.dm.hz.net.API;
import com.dm.hz.offer.model.Offer;
import com.nb.library.util.AppUtils;
import com.nb.library.util.NetworkUtils;
import com.nb.library.fragment.BaseFragment;

public class FragmentTaskCanter extends BaseFragment implements OnClickListener{
	private View mView;
	/**
	 * Each id must name a BaseFragment that the child fragment manager can find, because
	 * refreshAllSubFragments casts and calls each one.
	 */
	private int [] fragmentIds = {R.id.fragment_common_activity,R.id.fragment_super_task,R.id.fragment_task_center_today};

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null)
				parent.removeView(mView);
		}
		// If inflation throws, mView keeps its previous value, and initLayout skips all wiring
		// when that value is null.
		try {
			mView = inflater.inflate(R.layout.layout_fragment_task_center, container, false);
		} catch (InflateException ex) {}
		initLayout();
		checkNetworkState();
		return mView;
	}
	
	private void initLayout() {
		if (mView!=null) {
			((TextView)mView.findViewById(R.id.include_head_papel_title)).setText("任务大厅");
			mView.findViewById(R.id.include_head_papel_back).setOnClickListener(this);
			TextView tv_right = (TextView)mView.findViewById(R.id.include_head_papel_tv_download);
			tv_right.setText("攻略");
			tv_right.setOnClickListener(this);
			tv_right.setVisibility(View.VISIBLE);
			mView.findViewById(R.id.layout_fragment_task_center_refresh).setOnClickListener(this);
		}
	}
	private void checkNetworkState() {
		if (!NetworkUtils.isNetworkConnected(mContext)) {
			mView.findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
		}else {
			mView.findViewById(R.id.view_empty).setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		// Clicks for which AppUtils.isFastClick returns true are ignored.
		if (!AppUtils.isFastClick()) {
			switch (v.getId()) {
			case R.id.include_head_papel_back:
				mContext.finish();
				break;
			case R.id.include_head_papel_tv_download:{
				// The guide opens RewardDetailActivity with a bare Offer that carries only the
				// guide URL.
				Offer offer = new Offer();
				offer.url = API.gongluo;
				RewardDetailActivity.start(mContext, offer);
				break;
			}
			case R.id.layout_fragment_task_center_refresh:
				checkNetworkState();
				refreshAllSubFragments();
				break;
			}
		}
	}
	private void refreshAllSubFragments() {
		for (int i = 0; i < fragmentIds.length; i++) {
			BaseFragment fragment =(BaseFragment)getChildFragmentManager().findFragmentById(fragmentIds[i]);
			fragment.refresh();
		}
	}
	
	
}
