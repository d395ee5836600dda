/*
 * Lazily loaded tab that lists spending. createView inflates the layout, initVariable creates the
 * row list, and initLayout binds the two counters, the empty and loading views, and attaches a
 * BalanceAdapter built on that list. loadData shows the loading view and requests the spending
 * bill through NetworkController. On a status-0 response it sets today's and the total spent
 * values, appends the detail rows and refreshes the adapter.
 */
package com.dm.hz.balance.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.balance.adapter.BalanceAdapter;
import com.dm.hz.balance.model.BillExpend;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.view.CustomListEmptyView;
import com.dm.hz.view.LoadingView;
import com.dm.hz.view.ProgressNumberTextView;
import com.nb.library.fragment.LazyFragment;
import com.nb.library.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpendFragment extends LazyFragment implements View.OnClickListener {

	private View view;
	private ListView lv;
	ProgressNumberTextView tv_today;
	ProgressNumberTextView tv_total;

	BalanceAdapter mAdapter;
	List<BaseResource> mData;

	LoadingView mLoadingView;
	CustomListEmptyView mEmptyView;
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		view = inflater.inflate(
				R.layout.layout_balance_fragment_expend, null);
		return view;
	}

	@Override
	protected void initLayout() {
		tv_today = (ProgressNumberTextView) view.findViewById(R.id.layout_balance_fragment_expend_tv_point_today);
		tv_total = (ProgressNumberTextView) view.findViewById(R.id.layout_balance_fragment_expend_tv_point_total);
		mEmptyView = (CustomListEmptyView) view.findViewById(R.id.layout_balance_fragment_expend_empty);
		mEmptyView.setEmptyText(R.string.remind_expend_list_empty);
		// Hidden at start so that it appears only once a response leaves the list empty.
		mEmptyView.hide();
		mLoadingView = (LoadingView) view.findViewById(R.id.layout_balance_fragment_expend_loading);
		lv = (ListView) view.findViewById(R.id.layout_balance_fragment_expend_lv);
		// mData must already exist here, so initVariable has to run before initLayout; the adapter
		// is built on this same list.
		mAdapter = new BalanceAdapter(mContext, mData);
		lv.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		// Clicks that fall within the fast-click window are ignored.
		if (!AppUtils.isFastClick()) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	}

	@Override
	protected void initVariable() {
		mData = new ArrayList<>();
	}

	@Override
	protected void loadData() {
		mLoadingView.show();
		NetworkController.getInstance(mContext).getExpend(new NetworkCallBack() {
			@Override
			public void response(String data) {
				mLoadingView.hide();
				BillExpend expend= BillExpend.parser(data);
				if(expend.status==0) {
					tv_today.setValue(expend.todayconsumed);
					tv_total.setValue(expend.totalconsumed);
					if(expend.detail!=null) {
						// Rows are appended rather than replaced, so each loadData call adds to
						// whatever is already listed.
						mData.addAll(expend.detail);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					toast(R.string.net_default_error);
				}
				// Checked after both success and a non-zero status, so a failed response with
				// nothing listed also shows the empty view; the error callback below does not show
				// it.
				if(mData.size()==0) {
					mEmptyView.show();
				}
			}
			
			@Override
			public void error(int errorCode, String errorMsg) {
				mLoadingView.hide();
				toast(errorMsg);
			}
		});
	}

}
