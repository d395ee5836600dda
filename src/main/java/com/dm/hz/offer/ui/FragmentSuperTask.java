/*
 * Shows a grid of super-task offers loaded from the network and keeps it in step with local offer
 * broadcasts. createView inflates the layout, builds the adapter over the shared mData list,
 * registers a local receiver and starts the first load. refresh reloads through the same loadData
 * path. A response replaces the list only when it parses to a non-empty result, then hides the
 * whole view if the list is empty or every offer has type 0. A broadcast either triggers a full
 * reload (status 0) or removes one super task by id, and the receiver is unregistered in
 * onDestroy.
 */
package com.dm.hz.offer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.db.OfferDBHelper;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.offer.adapter.SuperTaskAdapter;
import com.dm.hz.offer.model.Offer;
import com.nb.library.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentSuperTask extends BaseFragment{
	private List<BaseResource> mData = new ArrayList<BaseResource>();
	private GridView mGridView;
	private SuperTaskAdapter mSuperTaskAdapter;
	private View mView;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_fragment_task_center_super, null);
		// initLayout must run before initVariable: it replaces mData, and the adapter built in
		// initVariable must receive that new list so later in-place changes reach the grid.
		initLayout();
		initVariable();
		loadData();
		return mView;
	}

	private void initVariable() {
		mGridView = (GridView) mView.findViewById(R.id.layout_fragment_task_center_super_gr);
		mSuperTaskAdapter = new SuperTaskAdapter(mContext, mData);
		mGridView.setAdapter(mSuperTaskAdapter);
		IntentFilter f1 = new  IntentFilter();
		f1.addAction("ACTION_OFFER_TIMER_MONITOR");
		HZApplication.get().registerLocalReceiver(f1, mReceiver);
	}

	private void initLayout() {
		mData = new ArrayList<BaseResource>();
	}

	@Override
	public void refresh() {
		super.refresh();
		loadData();
	}
	private void loadData() {
		// While a request is in flight, further calls are dropped; both callbacks clear the flag.
		if (isLoading == false) {
			isLoading = true;
			NetworkController.getInstance(mContext).getSuperTask(new NetworkCallBack() {
				@Override
				public void response(String s) {
					isLoading = false;
					dealRequestDataResponse(s);
					checkDataIsEmpty();
				}

				@Override
				public void error(int e, String s) {
					isLoading = false;
					toast(s);
				}
			});
		}
	}

	/**
	 * 处理请求数据的返回
	 */
	final void dealRequestDataResponse(String s) {
		List<Offer> list = Offer.parserList(s, DataType.DT_List_Super_Task);
		// A null or empty parse keeps the previous items on screen.
		if (list!=null && list.size()>0) {
			mData.clear();
			mData.addAll(list);
			mSuperTaskAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 检查拉取到的数据是否为空
	 */
	final void checkDataIsEmpty() {
		if (mData == null || mData.size() ==0) {
			mView.setVisibility(View.GONE);
		}else {
			mView.setVisibility(View.VISIBLE);
			checkDataIsFinish();
		}
	}
	/**
	 * Hides the view when every item has type 0, e.g. three items all of type 0 give finishCount
	 * 3, which equals size 3, so the view becomes GONE.
	 */
	private void checkDataIsFinish() {
		int finishCount = 0;
		for (int i = 0; i < mData.size(); i++) {
			if (((Offer) mData.get(i)).type==0) {
				finishCount++;
			}
		}if (finishCount==mData.size()) {
			mView.setVisibility(View.GONE);
		}
	}
	final void dealOfferCompleteReceiver(Context context, Intent intent) {
		if (intent!=null) {
			Bundle b = intent.getExtras();
			// status defaults to 1, so a broadcast without it takes the single-offer branch.
			int status = b.getInt("status",1);
			if (status==0) {
				if (mData!=null && mData.size()>0) {
					mData.clear();
				}
				loadData();
			}else {
				Offer offer = (Offer) b.getSerializable("offer");
				if (offer.is_super_task) {
					int offerId = offer.id;
					OfferDBHelper.getDBHelper(context).deleteOffer(offerId);
					for (int i = 0; i < mData.size(); i++) {
						if (offerId == ((Offer) mData.get(i)).id) {
							mData.remove(i);
							break;
						}
					}
					checkDataIsEmpty();
				}
			}
			mSuperTaskAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		HZApplication.get().unregisterLocalReceiver(mReceiver);
	}
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			dealOfferCompleteReceiver(context, intent);
		}
	};
}
