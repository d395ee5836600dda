/*
 * Shows the standing activities of the task hall in a grid, fetched through
 * NetworkController.getCommonActivity. createView inflates the layout, wires the adapter to the
 * shared mData list, then starts the first load; refresh reloads the list. The isLoading flag from
 * BaseFragment allows one request at a time. Each reply replaces the contents of mData in place,
 * so the adapter sees the change.
 */
package com.dm.hz.offer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.offer.adapter.CommActivityAdapter;
import com.dm.hz.offer.model.CommonActivite;
import com.dm.hz.view.CustomListEmptyView;
import com.dm.hz.view.LoadingView;
import com.nb.library.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务大厅的常驻活动格子（layout_fragment_task_center 中的 fragment_common_activity）
 */
public class FragmentCommonActivity extends BaseFragment {
	private List<BaseResource> mData = new ArrayList<BaseResource>();
	private CommActivityAdapter mAdapter;
	private View mView;
	private CustomListEmptyView mEmptyView;
	private LoadingView mLoadingView;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout params are not applied; mView is
		// kept for the lookups in initLayout.
		mView = inflater.inflate(R.layout.layout_fragment_task_center_crazy, null);
		initLayout();
		// Runs after initLayout because loadData shows mLoadingView and the reply uses mAdapter
		// and mEmptyView.
		loadData();
		return mView;
	}

	private void initLayout() {
		GridView gridView = (GridView) mView.findViewById(R.id.layout_fragment_task_center_crazy_gr);
		// The adapter holds mData itself, so the list must be cleared and refilled, never replaced
		// by a new list.
		mAdapter = new CommActivityAdapter(mContext, mData);
		gridView.setAdapter(mAdapter);
		mEmptyView = (CustomListEmptyView) mView.findViewById(R.id.layout_balance_fragment_common_empty);
		mEmptyView.setEmptyText(R.string.remind_common_list_empty);
		mLoadingView = (LoadingView) mView.findViewById(R.id.layout_balance_fragment_common_loading);
	}

	@Override
	public void refresh() {
		super.refresh();
		loadData();
	}

	private void loadData() {
		// A call made while a request is pending is dropped, not queued; both callbacks clear the
		// flag, so the next refresh can load again.
		if (isLoading == false) {
			isLoading = true;
			mLoadingView.show();
			NetworkController.getInstance(mContext).getCommonActivity(new NetworkCallBack() {
				@Override
				public void response(String s) {
					isLoading = false;
					mLoadingView.hide();
					dealRequestDataResponse(s);
				}

				@Override
				public void error(int e, String s) {
					isLoading = false;
					mLoadingView.hide();
					// On error, the old items and the empty view stay as they were; only the
					// message is shown.
					toast(s);
				}
			});
		}
	}

	/**
	 * 处理请求数据的返回
	 */
	final void dealRequestDataResponse(String s) {
		// A null parse keeps the old items; a parsed empty list clears them.
		List<CommonActivite> list = CommonActivite.parserList(s);
		if (list != null) {
			mData.clear();
			mData.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
		// The empty view follows the list after the update, so a failed parse with no earlier
		// items also shows it.
		if (mData.size() == 0) {
			mEmptyView.show();
		} else {
			mEmptyView.hide();
		}
	}
}
