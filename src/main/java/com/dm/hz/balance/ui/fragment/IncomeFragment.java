/*
 * Lazily loaded tab that lists earnings. initVariable creates the row list, and initLayout binds
 * the today and total counters, the list and the loading view, and attaches a BalanceAdapter built
 * on that list. loadData fetches the income bill through NetworkController. A status-0 response
 * sets both counters and appends any detail rows, while a non-zero status or a network error shows
 * a toast.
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
import com.dm.hz.balance.model.BillIncome;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.view.LoadingView;
import com.dm.hz.view.ProgressNumberTextView;
import com.nb.library.fragment.LazyFragment;
import com.nb.library.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class IncomeFragment extends LazyFragment implements View.OnClickListener {

	private View view;
	private ListView lv;
	ProgressNumberTextView tv_today;
	ProgressNumberTextView tv_total;

	BalanceAdapter mAdapter;
	List<BaseResource> mData;

	LoadingView mLoadingView;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		view = inflater.inflate(
				R.layout.layout_balance_fragment_income, null);
		return view;
	}

	@Override
	protected void initLayout() {
		tv_today = (ProgressNumberTextView) view.findViewById(R.id.layout_balance_fragment_income_tv_point_today);
		tv_total = (ProgressNumberTextView) view.findViewById(R.id.layout_balance_fragment_income_tv_point_total);
		lv = (ListView) view.findViewById(R.id.layout_balance_fragment_income_lv);
		mLoadingView = (LoadingView) view.findViewById(R.id.layout_balance_fragment_income_loading);
		// Needs mData from initVariable, which must run first; rows appended to mData later appear
		// after notifyDataSetChanged.
		mAdapter = new BalanceAdapter(mContext, mData);
		lv.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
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
		NetworkController.getInstance(mContext).getInCome(new NetworkCallBack() {
			@Override
			public void response(String data) {
				mLoadingView.hide();
				BillIncome income= BillIncome.parser(data);
				// Status 0 is the only success case; on any other status the counters and rows are
				// left untouched.
				if(income.status==0) {
					tv_today.setValue(income.todayincome);
					tv_total.setValue(income.totalincome);
					if(income.detail!=null) {
						// Appended rather than replaced, so each loadData call adds to the rows
						// already listed.
						mData.addAll(income.detail);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					toast(R.string.net_default_error);
				}
			}

			@Override
			public void error(int errorCode, String errorMsg) {
				// The loading view is hidden first in both callbacks, before anything else runs.
				mLoadingView.hide();
				toast(errorMsg);
			}
		});
	}

}
