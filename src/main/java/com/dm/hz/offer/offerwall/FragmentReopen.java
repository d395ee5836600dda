/*
 * Builds one list of sign-in offers from four sources: a server task feed fetched through
 * NetworkController and three SDK feeds, each switched on by a flag in the application Config's
 * wall section. Each source fills its own list. notifyDataChanged then rebuilds mData from those
 * lists in a fixed order, adding YM entries only when their package name is not already present.
 * Three loaded flags record which SDK feeds have answered, and checkDataIsEmpty chooses between
 * the list and the empty view only once all three are set. Refresh resets the SDK lists and flags
 * before reloading, and a local broadcast either removes a completed offer or triggers a full
 * reload.
 */
package com.dm.hz.offer.offerwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.dow.android.DOW;
import cn.dow.android.listener.DataListener;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.db.OfferDBHelper;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.other.model.Config;
import com.dm.hz.view.LoadingDialog;
import com.dmhzmeiri.DevInit;
import com.dmhzmeiri.GetAdTaskListListener;
import com.nb.library.customview.pullrefreshlistview.CustomPullRefreshListView;
import com.nb.library.fragment.BaseFragment;
import com.nb.library.util.AppUtils;
import com.nb.library.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kk.aa.bb.os.appdetail.AppSumDataListener;
import kk.aa.bb.os.appdetail.OfferManager2;
import kk.aa.bb.os.appdetail.TaskInfo;
import kk.aa.bb.os.appdetail.TaskList;

public class FragmentReopen extends BaseFragment implements View.OnClickListener,
		CustomPullRefreshListView.OnRefreshListener {

	/**
	 * Merged list handed to the adapter in initVariable; notifyDataChanged clears and refills this
	 * same instance, so the adapter never needs a new list.
	 */
	private List<BaseResource> mData;

	private CustomPullRefreshListView mListView;
	private LoadingDialog mLoadingDialog;

	private AdapterOfferWall mOfferWallAdapter;

	private View mView;

	private static final int MSG_CODE = 1001;

	/**
	 * Per-source lists, each filled only by its own callback; none is shown directly, only copied
	 * into mData.
	 */
	private List<BaseResource> mDataDlShenDu;
	private List<BaseResource> mDataYMShenDu;
	private List<BaseResource> mDataDmShenDu;
	private List<BaseResource> mDataHpShenDu;

	private View mViewEmpty;

	/**
	 * Passed to getReopenAdList; notifyDataChanged sets it to the Dm list size on every merge, and
	 * onRefresh resets it to 0.
	 */
	private int mDmShenDuSize = 0;

	private double point;

	/**
	 * Set when a source succeeds, fails or is disabled in config; checkDataIsEmpty waits for all
	 * three. The server feed has no flag of its own.
	 */
	boolean mIsDlLoaded = false;
	boolean mIsYMLoaded = false;
	boolean mIsDmLoaded = false;

	private boolean mIsYMLastPage = false;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.layout_fragment_offerwall_list, null);

		// Must run before initLayout, because the adapter created here is the one initLayout gives
		// to the list view.
		initVariable();

		initLayout();

		loadData();
		return mView;
	}

	private void initLayout() {
		mLoadingDialog = new LoadingDialog(mContext);
		mViewEmpty = mView.findViewById(R.id.view_empty);
		TextView mTvDes = (TextView) mView
				.findViewById(R.id.view_empty_tv_description);

		mTvDes.setText("没有更多签到任务了\n先去完成几个下载任务吧");

		mListView = (CustomPullRefreshListView) mView
				.findViewById(R.id.layout_offerwall_fragment_list_lv);

		// Pull-to-load calls onLoadMore, which reloads without clearing anything, unlike
		// pull-to-refresh.
		mListView.setPullLoadEnable(true);

		mListView.setPullRefreshEnable(true);

		// 设置刷新监听器
		mListView.setOnRefreshListener(this);

		// 设置适配器
		mListView.setAdapter(mOfferWallAdapter);

		mView.findViewById(R.id.layout_offerwall_fragment_list_refresh)
				.setOnClickListener(this);
	}

	private void initVariable() {
		mDataYMShenDu = new ArrayList<BaseResource>();
		mDataDlShenDu = new ArrayList<BaseResource>();
		mDataDmShenDu = new ArrayList<BaseResource>();
		mDataHpShenDu = new ArrayList<BaseResource>();

		mData = new ArrayList<BaseResource>();

		mOfferWallAdapter = new AdapterOfferWall(mContext, mData);

		// Offer completion updates arrive on this local broadcast; the receiver is unregistered in
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_OFFER_TIMER_MONITOR");
		HZApplication.get().registerLocalReceiver(intentFilter, mReceiver);

	}

	/**
	 * Clears no lists and resets no flags; onRefresh does that before calling it. Called directly,
	 * YM and Dm results are appended to their current lists, while the Dl list is replaced.
	 */
	private void loadData() {

		// Requested even when config or its wall section is missing; in that case no SDK feed is
		// asked and the loaded flags keep their current values.
		loadDataFromLockScreen();
		Config config = HZApplication.get().getConfig();
		if (null == config || null == config.wall) {
			return;
		}
		boolean isShowDmAd = config.wall.domob_wall;
		boolean isShowDianJoyAd = config.wall.dianjoy_wall;
		boolean isShowYouMiAd = config.wall.youmi_wall;

		if (isShowDmAd) {
			/**
			 * 加载盾米数据
			 */
			loadDataFromDmShenDu();
		} else {
			// A disabled source counts as loaded at once, so it never holds back checkDataIsEmpty.
			mIsDmLoaded = true;
		}
		if (isShowDianJoyAd) {
			/**
			 * 加载点乐数据
			 */
			loadDataFromDlShenDu();
		} else {
			mIsDlLoaded = true;
		}
		if (isShowYouMiAd) {
			/***
			 * 加载有米数据
			 */
			loadDataFromYMShenDu();
		} else {
			mIsYMLoaded = true;
		}
	}

	/**
	 * 从哈皮融合墙加载深度任务数据
	 */
	private void loadDataFromLockScreen() {
		// A call made while a server request is in flight returns without fetching; both callbacks
		// reset the flag.
		if (!isLoading) {
			isLoading = true;
		} else {
			return;
		}

		NetworkController.getInstance(mContext).getTasks(
				new NetworkCallBack() {

					@Override
					public void response(String dataEncrypt) {
						isLoading = false;
						dealLoadDataComplete();
						dealLockScreenReopen(dataEncrypt);
						checkDataIsEmpty();
					}

					@Override
					public void error(int code, String errorMessage) {
						isLoading = false;
						dealLoadDataComplete();
						toast(errorMessage);
					}

				});
	}

	@SuppressWarnings("unchecked")
	protected void dealLockScreenReopen(String result) {
		// The Hp list is replaced, not appended. On a null or empty parse it stays cleared, but no
		// merge runs, so mData keeps the old Hp rows until another source merges.
		mDataHpShenDu.clear();
		List<Offer> mOffers = Offer.parserList(result,
				DataType.DT_List_Offer_ShenDu);
		if (mOffers != null && mOffers.size() > 0) {
			mDataHpShenDu.addAll(mOffers);
			notifyDataChanged();
		}
	}

	/**
	 * The status extra defaults to 1 when absent. A nonzero status deletes the offer with the
	 * "offer" extra's id from the database and drops the first matching Hp entry. A zero status
	 * clears the Hp list and reloads every source. Both paths end with a merge.
	 */
	final void dealOfferCompleteReceiver(final Context context, Intent intent) {
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			int status = bundle.getInt("status", 1);
			if (status != 0) {
				int successOfferID = ((Offer) bundle.getSerializable("offer")).id;
				OfferDBHelper dbHelper = OfferDBHelper.getDBHelper(context);
				dbHelper.deleteOffer(successOfferID);
				for (int i = 0; i < mDataHpShenDu.size(); i++) {
					if (successOfferID == ((Offer) mDataHpShenDu.get(i)).id) {
						mDataHpShenDu.remove(i);
						break;
					}
				}
			} else {
				if (null != mDataHpShenDu && mDataHpShenDu.size() > 0)
					mDataHpShenDu.clear();

				loadData();
			}
		}
		notifyDataChanged();
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			dealOfferCompleteReceiver(context, intent);
		}
	};

	/**
	 * 加载有米数据
	 */
	private void loadDataFromYMShenDu() {
		// On success the flag is set before the merge, so the check that follows can already count
		// YM as answered.
		OfferManager2.getInstance(mContext).requestListAsync(OfferManager2.LIST_EXTRA, true,
				new AppSumDataListener() {
					@Override
					public void onLoadAppSumDataSuccess(Context context,
							TaskList taskList) {
						mIsYMLoaded = true;
						dealLoadDataComplete();
						dealDataFromYM(taskList);
						checkDataIsEmpty();
					}

					@Override
					public void onLoadAppSumDataFailedWithErrorCode(int errorCode) {
						// A failure counts as loaded, so the empty check runs when it is the last
						// source to answer.
						dealLoadDataComplete();
						mIsYMLoaded = true;
						checkDataIsEmpty();
					}

					@Override
					public void onLoadAppSumDataFailed() {
						dealLoadDataComplete();
						mIsYMLoaded = true;
						checkDataIsEmpty();
					}
				});
	}

	/**
	 * Wraps each TaskInfo as a YM resource and appends it. A null or empty list changes nothing
	 * and schedules no merge.
	 */
	protected void dealDataFromYM(TaskList list) {
		if (list != null && list.size() > 0) {

			for (int i = 0; i < list.size(); i++) {
				TaskInfo info = list.get(i);
				BaseResource baseResource = new BaseResource();
				baseResource.dataType = DataType.DT_OfferWall_Data_YM_ShenDu;
				baseResource.object = info;
				mDataYMShenDu.add(baseResource);
			}

			if (list == null || (list != null && list.size() == 0)) {
				mIsYMLastPage = true;
			}
			// The merged list is rebuilt 300 ms later on the application handler rather than
			// immediately, and the empty check runs again on the rebuilt list.
			HZApplication.get().getHandler()
					.postDelayed(new Runnable() {
						@Override
						public void run() {
							notifyDataChanged();
							checkDataIsEmpty();
						}
					}, 300);
		}
	}

	private void loadDataFromDmShenDu() {
		final DOW dow = DOW.getInstance(mContext);
		// Passes the Dm count from the last merge, which is 0 after a refresh.
		dow.getReopenAdList(mContext, mDmShenDuSize, new DataListener() {

			@Override
			public void onResponse(Object... args) {
				dealLoadDataComplete();
				mIsDmLoaded = true;
				dealDataFromDm(args);
				checkDataIsEmpty();
			}

			@Override
			public void onError(String err) {
				mIsDmLoaded = true;
				Toast.makeText(mContext, err, Toast.LENGTH_SHORT).show();
				dealLoadDataComplete();
				checkDataIsEmpty();
			}
		});
	}

	final void dealDataFromDm(Object... args) {

		if (args != null) {

			// args[0] must be a list of maps. Matching entries are appended to the Dm list, never
			// replacing it.
			List<Object> listObj = (List<Object>) args[0];
			if (listObj != null) {

				if (mData == null) {
					mDataDmShenDu = new ArrayList<BaseResource>();
				}
				for (Object object : listObj) {
					BaseResource baseResource = new BaseResource();
					baseResource.dataType = DataType.DT_OfferWall_Data_Dm_ShenDu;
					baseResource.object = object;
					// Unboxing means each entry must carry an "executable" Boolean. For example,
					// entries with true, false and true add two rows.
					boolean executable = (Boolean) ((Map) object)
							.get("executable");
					if (executable) {
						mDataDmShenDu.add(baseResource);
					}
				}
				notifyDataChanged();
			}
		}
	}

	/**
	 * Every success and failure callback calls this, so the dialog and pull indicators stop as
	 * soon as any source answers.
	 */
	protected void dealLoadDataComplete() {
		mLoadingDialog.dismiss();
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	private void loadDataFromDlShenDu() {
		DevInit.getTaskAdList(mContext, new GetAdTaskListListener() {
			public void getAdListSucceeded(List successData) {
				mIsDlLoaded = true;
				dealLoadDataComplete();
				dealDataFromDl(successData);
				checkDataIsEmpty();
			}

			public void getAdListFailed(String failMessage) {
				mIsDlLoaded = true;
				dealLoadDataComplete();
				checkDataIsEmpty();
			}
		});
	}

	final void dealDataFromDl(List list) {
		if (list != null) {

			if (mData == null) {
				mDataDlShenDu = new ArrayList<BaseResource>();
			}
			// Unlike the Dm and YM lists, the Dl list is rebuilt from each response.
			mDataDlShenDu.clear();
			for (Object object : list) {
				BaseResource baseResource = new BaseResource();
				baseResource.object = object;
				// Reading through toString accepts the value either as a number or as a numeric
				// string.
				int dateDiff = Integer.parseInt(((Map) object)
						.get("date_diff").toString());
				baseResource.dataType = DataType.DT_OfferWall_Data_Dl_ShenDu;
				// 只展示一周内的数据
				if (dateDiff <= 0 && dateDiff > -8) {
					mDataDlShenDu.add(baseResource);
				}
			}

			notifyDataChanged();
		}
	}

	/**
	 * Hp, Dm and Dl rows are appended in that order without any duplicate check. YM rows follow
	 * only if their package is new, then the adapter is refreshed.
	 */
	final void notifyDataChanged() {

		mData.clear();
		if (null != mDataHpShenDu) {
			mData.addAll(mDataHpShenDu);
		}
		if (null != mDataDmShenDu) {
			mDmShenDuSize = mDataDmShenDu.size();
			mData.addAll(mDataDmShenDu);
		}
		if (null != mDataDlShenDu) {
			mData.addAll(mDataDlShenDu);
		}
		if (null != mDataYMShenDu) {
			deleteRepetionFromDataList(mData, mDataYMShenDu);
		}
		if (mOfferWallAdapter != null) {
			mOfferWallAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除重复项
	 */
	private void deleteRepetionFromDataList(List<BaseResource> dataHp,
			List<BaseResource> dataYM) {
		// Each YM entry is compared with every row already in dataHp, including YM rows added
		// earlier in this loop. For example, two YM tasks for the same package add only the first.
		for (int i = 0; i < dataYM.size(); i++) {
			boolean isRepet = false;
			BaseResource offerYM = dataYM.get(i);
			String packageNameYM = getPackageName(offerYM);
			for (int j = 0; j < dataHp.size(); j++) {
				BaseResource offerHp = dataHp.get(j);
				String packageNameHp = getPackageName(offerHp);
				if (packageNameYM.equals(packageNameHp)) {
					isRepet = true;
				}
			}
			if (!isRepet) {
				dataHp.add(offerYM);
			}
		}
	}

	/**
	 * YM rows take the package from TaskInfo, Dl and Dm rows from the map's "pack_name" key, and
	 * every other row from the Offer's pkg field.
	 */
	public String getPackageName(BaseResource baseResource) {

		String packageName;

		if (baseResource.dataType == DataType.DT_OfferWall_Data_YM_ShenDu) {
			packageName = ((TaskInfo) baseResource.object).getPackageName();
		} else if (baseResource.dataType == DataType.DT_OfferWall_Data_Dl_ShenDu
				|| baseResource.dataType == DataType.DT_OfferWall_Data_Dm_ShenDu) {
			packageName = ((Map) baseResource.object).get("pack_name")
					.toString();
		} else {
			// Any other type must be an Offer instance, as the Hp rows are, or this cast fails.
			packageName = ((Offer) baseResource).pkg;
		}
		return packageName;
	}

	final void checkDataIsEmpty() {

		// The list and empty view keep their state until all three SDK sources have answered or
		// been skipped.
		if (!mIsDlLoaded || !mIsDmLoaded || !mIsYMLoaded) {
			return;
		}

		if (mData == null || mData.size() == 0) {
			mListView.setVisibility(View.GONE);
			mViewEmpty.setVisibility(View.VISIBLE);
		} else {
			mViewEmpty.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isFastClick()) {
			return;
		}

		switch (v.getId()) {

		// 刷新
			case R.id.layout_offerwall_fragment_list_refresh :
				// Only the button shows the loading dialog; pull-to-refresh reaches onRefresh
				// without it.
				mLoadingDialog.show();
				onRefresh();
				break;
		}
	}

	@Override
	public void onRefresh() {

		// The Hp list is not cleared here, because dealLockScreenReopen replaces it when the
		// server answers.
		if (null != mDataYMShenDu)
			mDataYMShenDu.clear();
		if (null != mDataDlShenDu)
			mDataDlShenDu.clear();
		if (null != mDataDmShenDu)
			mDataDmShenDu.clear();
		mListView.setRefreshTime(DateUtil.nowDateTime());
		mIsDmLoaded = false;
		mIsDlLoaded = false;
		mIsYMLoaded = false;
		mIsYMLastPage = false;
		mDmShenDuSize = 0;
		loadData();

	}

	@Override
	public void onLoadMore() {
		// The same load as a refresh, but with no resets, so YM and Dm rows accumulate.
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HZApplication.get().unregisterLocalReceiver(mReceiver);
	}
}
