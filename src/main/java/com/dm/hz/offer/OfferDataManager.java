/*
 * Keeps two in-memory offer queues: mOfferData from getOfferList and mDefaultOfferData from
 * getDefaultOfferList. Both are filled asynchronously by NetworkController callbacks through
 * dealOfferResponse. getOffer hands offers out in rotation, preferring the main list, dropping
 * expired ones and falling back to a landing-page offer. An empty main response stores a
 * "list_limit" timestamp that blocks main-list requests for ten minutes; a login broadcast clears
 * it and fetches again. Completed offers go through receiverOfferFinish and reportOfferTr to the
 * server. dealReportResponse then removes them, shows the reward and stores download and deep
 * offers in OfferDBHelper.
 */
package com.dm.hz.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.broadcast.BroadcastManager;
import com.dm.hz.db.OfferDBHelper;
import com.dm.hz.db.sp.PreferenceUitl;
import com.dm.hz.net.API;
import com.dm.hz.net.ImageLoaderController;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.net.enums.JudgeType;
import com.dm.hz.notification.NotificationController;
import com.dm.hz.offer.model.Offer;
import com.nb.library.util.AppUtils;
import com.nb.library.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OfferDataManager {

    /**
     * Both lists stay null until the first usable response arrives, so getOffers can return null.
     */
    private List<Offer> mDefaultOfferData;
    private List<Offer> mOfferData;
    Context mContext;

    public OfferDataManager(Context context)
    {
        mContext = context;
        // Both requests are only started here; their results arrive later in the callbacks.
        getOfferList();
        getDefaultOfferList();
        registerReceiver();
    }

    protected void registerReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_login");
        HZApplication.get().registerLocalReceiver(filter,mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Zeroing the limit makes isLimied false, so the fetch below is not blocked.
            PreferenceUitl.getInstance(mContext).saveLong("list_limit",0);
            getOfferList();
        }


    };

    /**
     * Stops a second main-list request while one is in flight; both callbacks clear it. The
     * default-list request has no such guard.
     */
    boolean isLoading = false;
    final void getOfferList(){
        if (!isLimied() && !isLoading) {
            isLoading = true;
            NetworkController.getInstance(mContext).getOfferList(new NetworkCallBack() {

                @Override
                public void response(String s) {
                    isLoading = false;
                    List<Offer> list = Offer.parserList(s);
                    if(list != null && list.size() > 0){
                        dealOfferResponse(list, DataType.DT_List_Offer);
                    }else{
                        // A null or empty parse result turns on the ten-minute block.
                        dealNullResponseOffer();
                    }
                }

                @Override
                public void error(int errCode, String e) {
                    isLoading = false;
                    ToastHelper.getInstance(mContext).showToast(e);
                }
            });
        }

    }

    /**
     * Linear search returning the first offer with this id, or null when the list is missing or
     * has no match.
     */
    public Offer getOffer(int offerId)
    {
        if (mOfferData != null) {
            for (Offer offer : mOfferData)
            {
                if (offerId == offer.id)
                {
                    return offer;
                }
            }
        }
        return null;
    }

    public List<Offer> getOffers(){
        return mOfferData;
    }

    private void getDefaultOfferList(){
        NetworkController.getInstance(mContext).getDefaultOfferList(new NetworkCallBack() {

            @Override
            public void response(String s) {
                List<Offer> list = Offer.parserList(s);
                if(list != null && list.size() > 0){
                    dealOfferResponse(list, DataType.DT_List_Offer_Default);
                }
            }

            @Override
            public void error(int errCode, String e) {
                ToastHelper.getInstance(mContext).showToast(e);
            }
        });
    }

    /**
     * Main-list responses are appended to mOfferData, while a default response replaces
     * mDefaultOfferData. Duplicates by id are removed afterwards.
     */
    final void dealOfferResponse(List<Offer> list,DataType type)
    {
        if (mDefaultOfferData == null) {
            mDefaultOfferData = new ArrayList<>();
        }
        if (mOfferData == null) {
            mOfferData = new ArrayList<>();
        }
        if (type == DataType.DT_List_Offer_Default) {
            mDefaultOfferData.clear();
        }
        for (Offer offer : list)
        {
            // Download offers (type 1) whose package is already installed, and offers with no url,
            // are skipped.
            if ((offer.type == 1 && AppUtils.isPackageInstalled(mContext, offer.pkg)) || TextUtils.isEmpty(offer.url)) {
                continue;// 这里删除了已安装的
            }
            offer.dataType = type;
            // Seconds, compared with life_cycle in getOffer to expire the offer.
            offer.time_get = System.currentTimeMillis()/1000;
            if (type == DataType.DT_List_Offer_Default) {
                mDefaultOfferData.add(offer);
            } else {
                mOfferData.add(offer);
            }
            // The ImageView is created here and not kept, so nothing shows the loaded background.
            ImageLoaderController.getInstance(mContext).displayIcon(offer.background,new ImageView(mContext),null);
        }
        if (type == DataType.DT_List_Offer_Default) {
            deleteRepeat(mDefaultOfferData);
        } else {
            deleteRepeat(mOfferData);
        }
    }

    /**
     * Keeps the first offer for each id. For each i, j walks from the end down to i + 1, so
     * remove(j) only shifts entries already checked. Example: ids [5, 7, 5, 5] lose indexes 3 and
     * 2, leaving [5, 7].
     */
    private void deleteRepeat(List<Offer> offers) {
        for (int i = 0; i < offers.size() - 1; i++)
        {
            for (int j = offers.size() - 1; j > i; j--)
            {
                if (offers.get(i).id == offers.get(j).id)
                {
                    offers.remove(j);
                }
            }
        }
    }

    final void dealNullResponseOffer(){
        PreferenceUitl.getInstance(mContext).saveLong("list_limit",System.currentTimeMillis());
    }

    private boolean isLimied(){
        boolean result = false;
        long limied_time = PreferenceUitl.getInstance(mContext).getLong("list_limit",0);
        // Example: limit stored at 1,000,000 ms and now 1,500,000 ms gives 500,000 ≤ 600,000, so
        // requests stay blocked. A stored 0 never blocks.
        if(System.currentTimeMillis() - limied_time > 1000 * 60 * 10){  //10分钟禁止请求
            result = false;
        }else{
            result = true;
        }
        return result;
    }

    /**
     * 获取广告
     */
    public Offer getOffer(){
        Offer temp = null;
        // Refills early when fewer than five offers remain; the request is asynchronous, so this
        // call still uses what the list holds now.
        if(mOfferData == null || mOfferData.size() < 5){
            getOfferList();
        }
        if(mOfferData != null && mOfferData.size() > 0){
            temp = mOfferData.remove(0); //移除
            mOfferData.add(temp); //添加到列表最后
        }else{
            if(mDefaultOfferData != null && mDefaultOfferData.size() > 0){
                temp = mDefaultOfferData.remove(0); //移除
                mDefaultOfferData.add(temp); //添加到列表最后
            }else{
                getDefaultOfferList();
            }
        }
        long currentTime = System.currentTimeMillis()/1000;
        // Both values are in seconds. An expired offer is removed and the recursion takes the next
        // one, so it ends once a fresh offer is found or both lists are empty.
        if(temp != null && currentTime - temp.time_get > temp.life_cycle){
            if(temp.dataType == DataType.DT_List_Offer){
                mOfferData.remove(temp);
            }
            if(temp.dataType == DataType.DT_List_Offer_Default){
                mDefaultOfferData.remove(temp);
            }
            temp =  getOffer();
        }
        // With both lists empty (or all expired), a landing-page offer on API.default_landing_url
        // is built.
        if(temp == null){
            temp = new Offer();
            temp.type = 3;
            temp.url = API.default_landing_url;
        }
        return temp;

    }

    /**
     * Builds a new guide offer on every call; it is never stored in either list.
     */
    public Offer getGuidenOffer(){
        Offer temp = new Offer();
        temp.type = 0;
        temp.url = API.guide_left;
        temp.point = 2;
        return temp;
    }


    public void receiverOfferFinish(Offer offer)
    {
        // Offers without a tr value cannot be reported and are ignored. Only the listed data types
        // are reported, so default-list offers never are. A type outside 1 to 3 has no judge type
        // and is not reported.
        if (TextUtils.isEmpty(offer.tr)) {
            return;
        }
        if (offer.dataType == DataType.DT_List_Offer
                || offer.dataType == DataType.DT_List_Offer_More
                || offer.dataType == DataType.DT_List_Offer_ShenDu
                || offer.dataType == DataType.DT_List_Super_Task) {
            // The download notification is dismissed before the type check, so an offer with an
            // unreportable type still loses its notification.
            NotificationController.getInstance().dismissDownloadNotify(offer.id);

            JudgeType  jType = null;
            switch (offer.type)
            {
                case 1:
                    jType = JudgeType.JudgeTypeDown;
                    break;
                case 2:
                    jType = JudgeType.JudgeTypeDeep;
                    break;
                case 3:
                    jType = JudgeType.JudgeTypeLanding;
                    break;
                default:
                    break;
            }
            if (jType == null) return;
            reportOfferTr(offer,jType);
        }
    }

    public void reportOfferTr(final Offer offer, JudgeType jType)
    {
        // On error nothing happens, and the offer stays in its list.
        NetworkController.getInstance(mContext).judge(offer.tr, jType, new NetworkCallBack() {
            @Override
            public void response(String s) {
                dealReportResponse(offer,s);
            }

            @Override
            public void error(int errCode, String e) {

            }
        });
    }

    final void dealReportResponse(Offer offer, String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing status reads as −1; only 0 counts as success.
            int status_i = jsonObject.optInt("status", -1);
            if (status_i == 0) {
                // 上报成功
                int delIndex = -1;
                // The loop keeps the last match, and only that one entry is removed.
                for (int index = 0; mOfferData != null && index < mOfferData.size(); index++)
                {
                    if (offer.id == mOfferData.get(index).id)
                    {
                        delIndex = index;
                    }
                }
                if (delIndex != -1)
                {
                    mOfferData.remove(delIndex);
                }
                // The toast and notification show for any nonzero point value, including negative
                // ones.
                if (0.00 != offer.point)
                {
                    ToastHelper.getInstance(mContext).showToast("每日锁屏+" + offer.point + "元");
                    NotificationController.getInstance().showRewardNotify(offer.id,mContext.getString(R.string.app_name),"您获得了" + offer.point + "元奖励");
                }
                // Only download and deep offers are marked done and written to the local database.
                if (offer.point >= 0 && (offer.type == 1 || offer.type == 2))
                {
                    offer.is_done = 1;// 变成做过的
                    OfferDBHelper.getDBHelper(mContext).checkInsertOrUpdateDB(offer);// 同步到本地
                }
            }
            // The completion broadcast is sent for every parsed status, failures included. A
            // response that is not JSON ends in the catch, and then no broadcast is sent.
            Bundle bundle = new Bundle();
            bundle.putSerializable("offer", offer);
            bundle.putInt("status", status_i);
            BroadcastManager.sendOfferTimerComplete(bundle);
        } catch (Exception e) {
        }




    }

    public void getMoreTask(final OfferCallBack callBack)
    {
        NetworkController.getInstance(mContext).getTasks(new NetworkCallBack() {
            @Override
            public void response(String s) {
                // Offers from the local database come first, then the server list. The two are not
                // checked for repeated ids.
                ArrayList<Offer> localSDOfferList = OfferDBHelper.getDBHelper(mContext).getOfferList();
                List<Offer> list = Offer.parserList(s);
                List<Offer> newList = new ArrayList<>();
                if (localSDOfferList != null) {
                    newList.addAll(localSDOfferList);
                }
                if (list != null) {
                    newList.addAll(list);
                }
                if (callBack != null) {
                    callBack.response(newList);
                }
            }

            @Override
            public void error(int errCode, String e) {
                if (callBack != null) {
                    callBack.error(errCode,e);
                }
            }
        });
    }

    /**
     * After clearing, the main fetch is still subject to the list_limit block and the isLoading
     * guard.
     */
    public void resetOffer(){

        if (mDefaultOfferData != null) {
            mDefaultOfferData.clear();
        }
        if (mOfferData != null) {
            mOfferData.clear();
        }
        getOfferList();
        getDefaultOfferList();

    }


}
