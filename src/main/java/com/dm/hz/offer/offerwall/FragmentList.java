/*
 * Shows a pull-to-refresh list that merges stored offers of type 1 with entries from up to three
 * offer-wall sources, Dm, Dl and YM, each switched on by a config flag. loadData reloads the
 * stored offers and sends one request per enabled source. Each callback wraps its results into
 * that source's list and calls notifyDataChanged, which rebuilds mData, the list shared with the
 * adapter, dropping repeated package names. Per-source loading, loaded and last-page flags block
 * duplicate requests and decide when the empty view and the "no more" toast appear. onRefresh
 * resets paging and flags before loading; onLoadMore loads again so each source fetches its next
 * page.
 */
package com.dm.hz.offer.offerwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.dow.android.DOW;
import cn.dow.android.listener.DataListener;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.db.OfferDBHelper;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.other.model.Config;
import com.dm.hz.view.LoadingDialog;
import com.dmhzmeiri.DevInit;
import com.dmhzmeiri.GetAdListListener;
import com.nb.library.customview.pullrefreshlistview.CustomPullRefreshListView;
import com.nb.library.fragment.BaseFragment;
import com.nb.library.util.AppUtils;
import com.nb.library.util.DateUtil;
import com.nb.library.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kk.aa.bb.os.appdetail.AppSumDataListener;
import kk.aa.bb.os.appdetail.OfferManager2;
import kk.aa.bb.os.appdetail.TaskInfo;
import kk.aa.bb.os.appdetail.TaskList;

public class FragmentList extends BaseFragment implements OnClickListener,CustomPullRefreshListView.OnRefreshListener{
	
	private View mView;
	private CustomPullRefreshListView mListView;
	private View mViewEmpty;
	private LoadingDialog mLoadingDialog;

	private Config mConfig;
	/**
	 * Dl page counter; reset to 0 by onRefresh and resetData.
	 */
	private int mDlPage = 0;
	/** The last YM page received; the next load asks for the one after it. */
	private int mYMPage = 0;
	/**
	 * Offset passed to the Dm request; notifyDataChanged sets it to the number of Dm entries held,
	 * so after a first answer of 20 entries the next load asks from 20.
	 */
	private int mDmDefaultSize=0; //已加载的Dm数据条数

	/**
	 * Stored offers of type 1, the first part of every rebuilt mData.
	 */
	private List<BaseResource> mDataOffer;
	List<BaseResource> mDataDlDefault;
	List<BaseResource> mDataDmDefault;
	private List<BaseResource> mDataYMDefault;
	
	//offer data ,包含下载中 ，已下载， 以及首页1类型的app数据
	private List<BaseResource> mData ;

	private AdapterOfferWall mOfferWallAdapter;

	/**
	 * Last-page flags feed checkIsLastPage; loaded flags feed checkDataIsEmpty.
	 */
	boolean mIsDmLastPage = false;
	boolean mIsDlLastPage = false;
	boolean mIsYMLastPage = false;

	boolean mIsDlLoaded = false;
	boolean mIsDmLoaded = false;
	boolean mIsYMLoaded = false;
	
	/**是否正在加载，防止重复请求*/
	boolean mIsDlLoading=false;
	boolean mIsDmLoading = false;
	boolean mIsYMLoading = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with onAOWExit in onDestroy.
		DOW.getInstance(mContext).onAOWLaunch();
	}
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mView = inflater.inflate(R.layout.layout_fragment_offerwall_list, null);
		// initVariable must run first because initLayout attaches the adapter it creates; loadData
		// runs last because its callbacks touch the list view and loading dialog.
		initVariable();
		initLayout();
		loadData();
		return mView;
	}
	private void initLayout() {
		mLoadingDialog = new LoadingDialog(mContext);
		mViewEmpty = mView.findViewById(R.id.view_empty);
		mListView = (CustomPullRefreshListView) mView.findViewById(R.id.layout_offerwall_fragment_list_lv);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOnRefreshListener(this);
		mListView.setAdapter(mOfferWallAdapter);
		
		mView.findViewById(R.id.layout_offerwall_fragment_list_refresh).setOnClickListener(this);
		
	}
	private void initVariable() {
		mConfig =  HZApplication.get().getConfig();;
		mDataDlDefault = new ArrayList<BaseResource>();
		mDataDmDefault = new ArrayList<BaseResource>();
		mDataYMDefault = new ArrayList<BaseResource>();
		mDataOffer = new  ArrayList<BaseResource>();
		mData = new ArrayList<BaseResource>();
		mOfferWallAdapter = new AdapterOfferWall(mContext, mData);	
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_OFFER_TIMER_MONITOR");
		// Offer status broadcasts go to dealOfferCompleteReceiver; the receiver is unregistered in
		// onDestroy.
		HZApplication.get().registerLocalReceiver(filter, mReceiver);
	}
	/**
	 * 加载所有数据，首页里1类型的hp_offer（下载中，已下载）以及各积分墙的数据
	 */
	private void loadData() {

		loadDataFromHpOffer();//加载hp_offer 数据，下载中，已下载，和首页任务列表中1类型apk
		
		if(mConfig!=null&&mConfig.wall!=null){
			boolean isDm =mConfig.wall.domob_wall;
			boolean isDl =mConfig.wall.dianjoy_wall;
			boolean isYM =mConfig.wall.youmi_wall;
			
			if(isDm){
				loadDataFromDmDefault();
			} else {
				// A disabled source counts as loaded and at its last page, so checkDataIsEmpty and
				// checkIsLastPage do not wait for it.
				mIsDmLoaded = mIsDmLastPage = true;
			}
			if(isDl){
				loadDataFromDlDefault();
			} else {
				mIsDlLoaded = mIsDlLastPage = true;
			}
			if(isYM){
				//此为普通模式
				loadDataFromYMDefault();
			} else {
				mIsYMLoaded = mIsYMLastPage = true;
			}
			// With no source enabled no callback would ever stop the refresh and load-more
			// indicators or check for an empty list, so both are done here.
			if(!isDm&&!isDl&&!isYM){
				dealLoadDataComplete();
				checkDataIsEmpty();
			}
		}
		
	}
	private void loadDataFromHpOffer() {
		mDataOffer.clear();
		List<Offer> offers = OfferManager.getInstance(mContext).getOffers();
		if (offers != null) {
			for (Offer offer : offers) {
				// Only offers of type 1 are shown; other types are skipped.
				if (offer.type == 1) {
					mDataOffer.add(offer);
				}
			}
		}
		notifyDataChanged();
		// Has an effect only once all three sources count as loaded.
		checkDataIsEmpty();
	}
	
	/**
	 * load数据完成的操作
	 */
	protected void dealLoadDataComplete() {
			// Called from every source callback, so the first answer stops the dialog and both
			// indicators even while other sources are still loading.
			mLoadingDialog.dismiss();
			mListView.stopRefresh();
			mListView.stopLoadMore();
		
	}
	/**
	 * 如果三个都到最后一页，则提示没有更多了
	 */
	protected void checkIsLastPage() {
		// Disabled sources already count as at their last page, so only the enabled ones decide.
		if(mIsDlLastPage&&mIsDmLastPage&&mIsYMLastPage){
			ToastHelper.getInstance(mContext).showToast("没有更多了");
		}
	}
	
	private void loadDataFromDlDefault() {
		if(mIsDlLoading){
			return;//防止数据重复
		}
		mIsDlLoading = true;

		int dl_limit = 0;
		if(mConfig!=null&&mConfig.wall!=null){
			dl_limit = mConfig.wall.dianjoy_limit;
		}
		// Incremented before the request, so after a reset to 0 the first request asks for page 1;
		// a failed request takes it back, so the next load asks for the same page again.
		mDlPage++;
		DevInit.getList(mContext, mDlPage, dl_limit, new GetAdListListener() {
			@Override
			public void getAdListSucceeded(List offers) {
				dealLoadDataComplete();
				// Success clears the loading flag, so a later load may request the next page.
				mIsDlLoaded = true ;
				mIsDlLoading = false ;
				if (offers != null) {
					if (mDataDlDefault == null) {
						mDataDlDefault = new ArrayList<BaseResource>();
					}

					for (Object obj : offers) {
						BaseResource baseResource =new BaseResource();
						baseResource.dataType = DataType.DT_OfferWall_Data_Dl_Default;
						baseResource.object = obj;
						mDataDlDefault.add(baseResource);
					}
					notifyDataChanged();
				}
				// An empty page, or no list at all, marks Dl as finished.
				if(offers==null||offers.size()==0){
					mIsDlLastPage = true;
				}
				checkIsLastPage();
				checkDataIsEmpty();
			}

			@Override
			public void getAdListFailed(String message) {
				mIsDlLoaded = true ;
				mIsDlLoading = false ;
				mDlPage--;
				dealLoadDataComplete();
				checkDataIsEmpty();
			}
		});
	}
	private void loadDataFromDmDefault() {
		if(mIsDmLoading){
			return;//防止数据重复
		}
		mIsDmLoading = true;

		DOW.getInstance(mContext).getNormalAdList(mContext, mDmDefaultSize, new DataListener() {
			
			@Override
			public void onResponse(Object... response) {
				mIsDmLoading = false ;
				dealLoadDataComplete();
				mIsDmLoaded = true;
				if(response!=null){
					List list = (List) response[0];
					// The response carries the entry list first and the last-page flag second.
					mIsDmLastPage = (Boolean) response[1];
					if(list!=null){
						if(mDataDmDefault==null){
							mDataDmDefault = new ArrayList<BaseResource>();
						}
						// Dm entries are maps; getPackageName reads their "pack_name" key.
						for (Map obj: (List<Map>) list){
							BaseResource baseResource =new BaseResource();
							baseResource.dataType = DataType.DT_OfferWall_Data_Dm_Default;
							baseResource.object = obj;
							mDataDmDefault.add(baseResource);
						}
						
						notifyDataChanged();
					}
				}
				
				checkIsLastPage();
				checkDataIsEmpty();
			}
			
			@Override
			public void onError(String message) {
				mIsDmLoaded = true;
				mIsDmLoading = false ;
				dealLoadDataComplete();
				checkDataIsEmpty();
			}
		});
	}
	private void loadDataFromYMDefault() {
		if(mIsYMLoading){
			return;
		}
		mIsYMLoading = true;
		// Asks for the page after the last one received: page 1 after a reset, then 2 on load-more.
		OfferManager2.getInstance(mContext).requestListAsync(1, mYMPage + 1, false, new AppSumDataListener() {
			
			@Override
			public void onLoadAppSumDataSuccess(Context context, TaskList taskList) {
				mIsYMLoading = false ;
				mIsYMLoaded = true;
				// The page only advances on success; both failure callbacks leave it, so the next
				// load asks for the same page.
				mYMPage++;
				dealLoadDataComplete();
				updateListView(taskList);
			}
			
			@Override
			public void onLoadAppSumDataFailed() {
				mIsYMLoaded = true;
				mIsYMLoading = false ;
				dealLoadDataComplete();
				checkDataIsEmpty();
			}

			@Override
			public void onLoadAppSumDataFailedWithErrorCode(int errorCode) {
				dealLoadDataComplete();
				mIsYMLoaded = true;
				mIsYMLoading = false ;
				checkDataIsEmpty();
			}
		});
	}
	/**
	 * 刷新listivew
	 * @param taskList
	 */
	final void updateListView(final TaskList taskList) {
		// Only tasks whose mode is 1 are kept; a null or empty list marks YM's last page.
		if(taskList!=null&&taskList.size()>0){
			//过滤正常模式
			for (int i = 0; i < taskList.size(); i++) {
				TaskInfo appInfos= taskList.get(i);
				if(appInfos.getMode()==1){//为正常模式
					BaseResource baseResource = new BaseResource();
					baseResource.dataType = DataType.DT_OfferWall_Data_YM_Default;
					baseResource.object = appInfos;
					mDataYMDefault.add(baseResource);
				}
			}
		}
		// The merge and the checks run on the application handler 300 ms later, so until then the
		// new YM entries sit in mDataYMDefault but not in mData.
		HZApplication.get().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				notifyDataChanged();
				if(taskList==null||taskList.size()==0){
					mIsYMLastPage = true;
				}
				checkIsLastPage();
				checkDataIsEmpty();
			}
		}, 300);
		
	}
	/**
	 * 刷新数据
	 */
	final void notifyDataChanged() {
		
		// Rebuilt from scratch on every call: stored offers first, then Dm, then the merged Dl/YM
		// entries, merged into a copy so the Dl list keeps only Dl entries. A later source's entry
		// is only added when its package is not yet present, so earlier sources win.
		mData.clear();
		if (mDataOffer != null) {
			mData.addAll(mDataOffer);
		}
		
		if (mDataDmDefault != null ) {
			// Counts all Dm entries held, not only those that survive the package dedup.
			mDmDefaultSize = mDataDmDefault.size();
			deleteRepetionFromDataList(mData, mDataDmDefault);
		}
		if(mDataDlDefault!=null||mDataYMDefault!=null){
			List<BaseResource> dataDY = new ArrayList<BaseResource>(mDataDlDefault);
			deleteRepetionFromDataListDY(dataDY,mDataYMDefault);
			deleteRepetionFromDataList(mData, dataDY);
		}
		if(mOfferWallAdapter!=null){
			mOfferWallAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Only YM and Dl entries carry points; any other type gives 0. Used only to choose between a
	 * Dl and a YM entry for the same package.
	 */
	private int getPoint(BaseResource baseResource){
		int point =0;
		if(baseResource.dataType == DataType.DT_OfferWall_Data_YM_Default){//有米
			TaskInfo taskInfo = (TaskInfo) baseResource.object;
			point = taskInfo.getPoints();
		}else if(baseResource.dataType == DataType.DT_OfferWall_Data_Dl_Default ){
			Map dl2 =  (Map) baseResource.object;
			// Dl points come from the map's "number" value.
			point =(Integer)dl2.get("number");
		}
		return point;
	}
	final void checkDataIsEmpty() {
		// Visibility only changes once all three sources have answered or are switched off; until
		// then the previous state stays.
		if(mIsDlLoaded&&mIsDmLoaded&&mIsYMLoaded){//三个来源全部加载完成，判断数据是否为空
			if(mData==null||mData.size()==0){
				mListView.setVisibility(View.GONE);
				mViewEmpty.setVisibility(View.VISIBLE);
			}else{
				mListView.setVisibility(View.VISIBLE);
				mViewEmpty.setVisibility(View.GONE);
			}
		}
	}
	private void deleteRepetionFromDataListDY(List<BaseResource> dataDY,
			List<BaseResource> dataYM) {
		// Appends into dataDY each YM entry; when a Dl entry shares its package, the YM
		// entry takes its place if it has more points, else the Dl entry is added again (the
		// merge into mData drops the repeat).
		for(int j=0;j<dataYM.size();j++){
			BaseResource ymBaseResource = dataYM.get(j);
			String packageNameYM = getPackageName(ymBaseResource);
			int point =getPoint(ymBaseResource);
			boolean flag = false;
			for (int i = 0; i < dataDY.size(); i++) {
				BaseResource baseResource = dataDY.get(i);
				String packageName = getPackageName(baseResource);
				int point1 =getPoint(baseResource);
				if (packageNameYM.equals(packageName)) {
					//dl中有包名相同的，则把点数高的一项加入列表
					flag = true;
					if(point>point1){//ym点数比dl高
						dataDY.set(i, ymBaseResource);
					}else{
						dataDY.add(baseResource);
					}
					break;
				}
			}
			if (!flag) {
				dataDY.add(ymBaseResource);
			}
		}
		
	}
	/***
	 * 把mDataDefault中包名在dataList里还没有的项加入dataList
	 * 
	 * @param dataList 需要处理的列表
	 * @param mDataDefault
	 */
	private void deleteRepetionFromDataList(List<BaseResource> dataList,
			List<BaseResource> mDataDefault) {
		// Example: dataList holds packages A and B, mDataDefault holds B, C and C; only the first
		// C is added, because the second finds C already in dataList.
		for(int j=0;j<mDataDefault.size();j++){
			BaseResource dmBaseResource = mDataDefault.get(j);
			String packageNameDm = getPackageName(dmBaseResource);
			boolean flag = false;
			for (int i = 0; i < dataList.size(); i++) {
				BaseResource baseResource = dataList.get(i);
				String packageName = getPackageName(baseResource);
				// No break, so the whole of dataList is scanned for each candidate.
				if (packageNameDm.equals(packageName)) {
					flag = true;
				}
			}
			if (!flag) {
				dataList.add(dmBaseResource);
			}
		}
	}

	public String getPackageName(BaseResource baseResource) {
		String packetName = "";
		// Stored offers are Offer objects themselves, not wrappers, so the resource is cast
		// directly.
		if (baseResource.dataType == DataType.DT_List_Offer) {
			Offer offer = (Offer) baseResource;
			packetName = offer.pkg;
		} else if (baseResource.dataType == DataType.DT_OfferWall_Data_Dl_Default|| baseResource.dataType == DataType.DT_OfferWall_Data_Dm_Default) {

			Map map = (Map) baseResource.object;
			packetName = map.get("pack_name").toString();
		} else {// 有米
			
			TaskInfo appInfos = (TaskInfo) baseResource.object;
			packetName = appInfos.getPackageName();
		}
		return packetName;
	}
	@Override
	public void onResume() {
		super.onResume();
		// After a Dianjoy task was taken the lists are cleared and loaded again from the first
		// pages.
		if(OfferWallManager.isNeedUpdateDlData()){
			// Clears the lists and shows the empty adapter first; onRefresh then resets the rest
			// of the paging and flags and loads again.
			resetData();
			onRefresh();
		}
	}
	/**
	 * 重置数据
	 */
	private void resetData() {
		mDlPage = 0;
		mDataDlDefault.clear();
		mDataDmDefault.clear();
		mDataYMDefault.clear();
		mData.clear();
		mOfferWallAdapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		// Taps that follow too quickly are ignored.
		if (AppUtils.isFastClick()) {return;}
		switch (v.getId()) {
		case R.id.layout_offerwall_fragment_list_refresh:
			// The dialog is dismissed by dealLoadDataComplete when a source answers.
			mLoadingDialog.show();
			onRefresh();
			break;

		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		// mDataOffer is not cleared here because loadData's call to loadDataFromHpOffer clears and
		// refills it.
		if(mDataDlDefault!=null){
			mDataDlDefault.clear();
		}
		if(mDataDmDefault!=null){
			mDataDmDefault.clear();
		}
		if(mDataYMDefault!=null){
			mDataYMDefault.clear();
		}
		mListView.setRefreshTime(DateUtil.nowDateTime());
		mDmDefaultSize = 0 ;
		mDlPage = 0;
		mYMPage = 0;
		mIsDmLastPage = false;
		mIsDlLastPage = false;
		mIsYMLastPage = false;
		
		mIsDmLoaded = false ;
		mIsDlLoaded = false ;
		mIsYMLoaded = false ;
		// Loading flags are not reset, so a source whose request is still in flight skips its new
		// request.
		loadData();
	}
	@Override
	public void onLoadMore() {
		// Each enabled source not already loading requests its next page, while the stored offers
		// are reloaded and mData is rebuilt.
		loadData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		DOW.getInstance(mContext).onAOWExit();
		// Releases the YM manager used by loadDataFromYMDefault.
		OfferManager2.getInstance(mContext).destroy();
		HZApplication.get().unregisterLocalReceiver(mReceiver);
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			dealOfferCompleteReceiver(context, intent);
		}
	};
	final void dealOfferCompleteReceiver(Context context,Intent intent) {
		
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// A missing status counts as 1, the removal case.
			int status =bundle.getInt("status", 1);
			if(status!=0){
				Offer offer = (Offer) bundle.getSerializable("offer");
				int offerId = offer.id;
				// The finished offer is deleted from the database by id, and its first match in
				// mDataOffer is removed.
				OfferDBHelper.getDBHelper(context).deleteOffer(offerId);
				
				for (int i = 0; i < mDataOffer.size(); i++) {
					if (offerId == ((Offer) mDataOffer.get(i)).id) {
						mDataOffer.remove(i);
						break;
					}
				}
			}else {//重新加载数据
				// Status 0 reloads the stored offers and sends new requests to every enabled
				// source.
				if(mDataOffer!=null&&mDataOffer.size()>0){
					mDataOffer.clear();
				}
				loadData();
			}

		}
		// Rebuilds mData after either branch so the change shows at once.
		notifyDataChanged();
	}

}
