/*
 * Loads the list of exchangeable gifts and shows it in a grid, with a loading indicator and an
 * empty-state view. initVariable creates mData, and initLayout hands that same list to
 * GiftAdapter. The network callback appends parsed GiftType items to the list and notifies the
 * adapter, so the list instance is shared and is never replaced. isLoading keeps a second request
 * from starting while one is pending.
 */
package com.dm.hz.gift.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.gift.adapter.GiftAdapter;
import com.dm.hz.gift.model.GiftType;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.view.CustomListEmptyView;
import com.dm.hz.view.LoadingView;
import com.nb.library.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class GiftListFragment extends LazyFragment {
	private GridView mGridView;

	GiftAdapter mGiftAdapter;
	List<BaseResource> mData;
	
	CustomListEmptyView mEmptyView;
	LoadingView mLoadingView;
	
	private View view;
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_gift_fragment_list, null);
		return view;
	}

	@Override
	protected void initLayout() {
		mGridView = (GridView) view.findViewById(R.id.layout_gift_fragment_list_gv);
		mGiftAdapter = new GiftAdapter(mContext, mData);
		mGridView.setAdapter(mGiftAdapter);
		
		mEmptyView = (CustomListEmptyView) view.findViewById(R.id.layout_balance_fragment_gift_empty);
		mEmptyView.setEmptyText(R.string.remind_gift_list_empty);
		// The empty view starts hidden and the loading view shown until the first response
		// arrives.
		mEmptyView.hide();
		
		mLoadingView = (LoadingView) view.findViewById(R.id.layout_balance_fragment_gift_loading);
		mLoadingView.show();
		
		startUsingBack();
		setTitle(R.string.title_gift_list);
	}
	
	public void setTitle(int title) {
		((TextView) view.findViewById(R.id.include_head_papel_title)).setText(title);
	}

	private void startUsingBack() {
		view.findViewById(R.id.include_head_papel_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.finish();
			}
		});
	}

	@Override
	protected void initVariable() {
		mData = new ArrayList<BaseResource>();
	}

	@Override
	protected void loadData() {
		if(!isLoading){
			isLoading = true;
			mLoadingView.show();
			NetworkController.getInstance(mContext).getExchangeList(new NetworkCallBack() {
				
				@Override
				public void response(String result) {
					isLoading = false;
					mLoadingView.hide();
					List<GiftType> list = GiftType.parserList(result);
					// Parsed items are appended to the list the adapter already holds.
					if (list != null && list.size() > 0) {
						mData.addAll(list);
						mGiftAdapter.notifyDataSetChanged();
					}
					// The empty view appears only after a successful response that leaves the list
					// with no items.
					if(mData.size()==0){
						mEmptyView.show();
					}
				}
				
				@Override
				public void error(int errorNo, String strMsg) {
					isLoading = false;
					mLoadingView.hide();
					toast(strMsg);
				}
			});
		}
	}
}
