/*
 * Shows the list of extra tasks fetched through OfferManager, with a footer that sums their points
 * in yuan, and keeps that list current. createView inflates the layout, then init wires the
 * adapter, the loading dialog, a download listener and a local broadcast receiver before loadData
 * starts the first fetch, so views and mData exist before any callback touches them. Broadcasts on
 * ACTION_OFFER_TIMER_MONITOR either drop one finished offer or trigger a full reload, while
 * install events only redraw the rows. onDestroy undoes both registrations.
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
import android.widget.ListView;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.db.OfferDBHelper;
import com.dm.hz.download.DownLoadCallBack;
import com.dm.hz.download.HZDownLoadManager;
import com.dm.hz.offer.OfferCallBack;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.offer.adapter.MoreTaskAdapter;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.view.LoadingDialog;
import com.nb.library.fragment.BaseFragment;
import com.nb.library.util.AppUtils;
import com.nb.library.util.ViewUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名：TaskManagerFragment
 */
public class TaskManagerFragment extends BaseFragment implements View.OnClickListener,DownLoadCallBack {

    /**
     * Handed to MoreTaskAdapter at creation; the fragment edits this list in place and then calls
     * notifyDataSetChanged.
     */
    private List<BaseResource> mData;
    private MoreTaskAdapter mAdapter;

    private TextView tv_total;
    private View view_empty;
    private ListView mListView;

    LoadingDialog mLoadingDialog;

    private View mView;

    /**
     * Forwards each broadcast that matches the filter in initVariable to
     * dealOfferCompleteReceiver.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dealOfferCompleteReceiver(context,intent);
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in mView, because initLayout and the handlers look up
        // their views from it.
        mView = inflater.inflate(R.layout.layout_fragment_more_task_list,null);
        // init must run before loadData, which uses the mLoadingDialog created in initVariable.
        init();
        loadData();
        return mView;
    }

    private void init(){
        initVariable();
        initLayout();
    }

    private void loadData(){
        // isLoading blocks a second request while one is in flight; both callbacks clear it, so a
        // failed fetch can be retried.
        if(!isLoading){
            isLoading = true;
            if(!mLoadingDialog.isShowing()){
                mLoadingDialog.show();
            }

            OfferManager.getInstance(mContext).getMoreTask(new OfferCallBack() {
                @Override
                public void response(List<Offer> data) {
                    isLoading = false;
                    mLoadingDialog.dismiss();

                    // fillData replaces the list first and calculateTotalPoint then sums the new
                    // entries, so the total matches what is shown.
                    fillData(data);
                    calculateTotalPoint();

                }

                @Override
                public void error(int errCode, String errMsg) {
                    isLoading = false;
                    mLoadingDialog.dismiss();
                    toast(errMsg);

                }
            });

        }
    }

    private void initVariable(){
        // Registered under key 100; onDestroy unregisters with the same key and this instance.
        HZDownLoadManager.getInstance().registerDownloadListener(100, this);
        mData = new ArrayList<BaseResource>();
        mAdapter = new MoreTaskAdapter(mContext,mData);
        mLoadingDialog = new LoadingDialog(mContext);

        //注册监听任务信息
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_OFFER_TIMER_MONITOR");
        // The receiver stays registered until onDestroy, so broadcasts can arrive while no fetch
        // is running.
        HZApplication.get().registerLocalReceiver(intentFilter, mReceiver);
    }

    private void initLayout(){
        view_empty = mView.findViewById(R.id.layout_fragment_more_task_list_empty);
        mListView = (ListView) mView.findViewById(R.id.layout_fragment_more_task_list_lv);
        ViewUtils.plainListView(mListView);
        mListView.setAdapter(mAdapter);

        tv_total = (TextView) mView.findViewById(R.id.layout_fragment_more_task_tv_total);

        ((TextView)mView.findViewById(R.id.include_head_papel_title)).setText(R.string.title_more_task);
        mView.findViewById(R.id.include_head_papel_back).setOnClickListener(this);

    }

    final void fillData(List<Offer> data){
        // Clearing first means a null or empty response leaves no stale rows; only a non-empty one
        // hides the empty view.
        mData.clear();
        if(data != null && data.size()>0){
            mData.addAll(data);
            view_empty.setVisibility(View.GONE);
        }else{
            // data is null or empty
            showEmptyView();
        }
        mAdapter.notifyDataSetChanged();
    }

    final void calculateTotalPoint(){
        // Adds the point field of every entry, cast to Offer, and prints the sum with two
        // decimals: points 1.5 and 2 give "3.50元", and an empty list gives "0.00元".
        double total = 0;
        if(mData != null && mData.size() > 0 ){
            for(BaseResource b : mData){
                total += ((Offer)b).point;
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");
        tv_total.setText(df.format(total) + "元");
    }


    private void showEmptyView(){
        view_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped before any action runs.
        if(AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.include_head_papel_back:
                // The back control in the header ends mContext through finish, which leaves this
                // screen.
                mContext.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownloadNoStart(long id) {

    }

    @Override
    public void onDownloadStart(long id) {

    }

    @Override
    public void onDownloadStop(long id) {

    }

    @Override
    public void onDownloadLoadingProgress(long id, long proress, long progressMax) {

    }

    @Override
    public void onDownloadSuccess(long id, File file) {

    }

    /**
     * A finished install can change how rows render, so the adapter redraws; the other download
     * events are ignored here.
     */
    @Override
    public void onInstallSuccess(long id,String packageName) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadFailure(long id) {

    }

    @Override
    public void onDownloadWaiting(long id) {

    }

    final void dealOfferCompleteReceiver(Context context,Intent intent){
        if(intent != null){
            Bundle b = intent.getExtras();
            // A missing status counts as 1. Any non-zero value means the offer in the extras is
            // done and is removed, while 0 asks for a full reload.
            int status = b.getInt("status",1);
            if(status != 0){
                Offer offer = (Offer)b.getSerializable("offer");
                int id = offer.id;

                // The offer is removed from the database as well as from the list, and only the
                // first list entry with the same id is removed.
                OfferDBHelper.getDBHelper(context).deleteOffer(id);

                int size = mData.size();
                for(int i = 0 ; i < size ; i ++){
                    if(id == ((Offer)mData.get(i)).id){
                        mData.remove(i);
                        break;
                    }
                }

                if(mData == null || mData.size() == 0){
                    showEmptyView();
                }

            }else{
                //start load data
                if(mData != null && mData.size() > 0 ){
                    mData.clear();
                }
                // On this path the total below is computed on the cleared list and shows 0.00
                // until the fetch returns and recalculates it.
                loadData();
            }
            mAdapter.notifyDataSetChanged();
            calculateTotalPoint();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HZDownLoadManager.getInstance().unRegisterDownloadListener(100,this);
        HZApplication.get().unregisterLocalReceiver(mReceiver);
    }
}
