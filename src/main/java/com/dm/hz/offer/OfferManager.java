/*
 * Process-wide singleton in front of OfferDataManager, which it creates lazily. It also tracks
 * offers that need foreground time. addToStatistics stores them by package in mapStatistics and
 * broadcasts a start, and MonitorService reports each package's running seconds to
 * checkOfferTaskFinish. That method reports an offer once its time_fragment is reached and
 * broadcasts a stop when none remain. As a download listener it sends a sliding judgement when a
 * download completes and starts timing or reporting when an install completes.
 */
package com.dm.hz.offer;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dm.hz.utils.Logger;

import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.broadcast.BroadcastManager;
import com.dm.hz.download.DownLoadCallBack;
import com.dm.hz.download.HZDownLoadManager;
import com.dm.hz.net.NetworkController;
import com.dm.hz.net.enums.JudgeType;
import com.dm.hz.offer.model.Offer;
import com.nb.library.util.ToastHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfferManager implements DownLoadCallBack{

    private OfferDataManager mOfferDataManager;
    private Context mContext;
    private static OfferManager mOfferManager;
    private Logger mLogger = new Logger(OfferManager.class.getName());

    private Map<String, Offer> mapStatistics;

    private OfferManager(Context context) {
        // The application context is kept, so the singleton does not hold the caller's Activity.
        mContext = context.getApplicationContext();
        mapStatistics = new HashMap<>();
        HZDownLoadManager.getInstance().registerDownloadListener(101, this);
    }

    /**
     * The first caller's context is used; contexts passed later are ignored.
     */
    public static OfferManager getInstance(Context context) {
        if (mOfferManager == null) {
            mOfferManager = new OfferManager(context);
        }
        return mOfferManager;
    }

    /**
     * Creating the data manager starts both offer-list requests.
     */
    public void initOfferList() {
        if (mOfferDataManager == null) {
            mOfferDataManager = new OfferDataManager(mContext);
        }
    }

    /**
     * Returns null before initOfferList has run; unlike the other accessors, it does not create
     * the data manager.
     */
    public List<Offer> getOffers()
    {
        if (mOfferDataManager != null)
        {
            return mOfferDataManager.getOffers();
        }
        return null;
    }

    public Offer getOffer() {
        initOfferList();
        return mOfferDataManager.getOffer();
    }

    public Offer getGuidenOffer() {
        initOfferList();
        return mOfferDataManager.getGuidenOffer();
    }

    /**
     * Does nothing if the data manager was never created.
     */
    public void resetOffer(){
        if(mOfferDataManager != null){
            mOfferDataManager.resetOffer();
        }
    }

    public void receiverOfferFinish(Offer offer) {
        initOfferList();
        mOfferDataManager.receiverOfferFinish(offer);
    }

    public void getMoreTask(OfferCallBack callBack)
    {
        if (mOfferDataManager == null)
        {
            mOfferDataManager = new OfferDataManager(mContext);
        }
        mOfferDataManager.getMoreTask(callBack);
    }

    /**
     * Offers are keyed by package, so a second offer for the same package replaces the first.
     * Offers without a positive time_fragment are reported at once.
     */
    public void addToStatistics(Offer offer){
        if(offer != null && offer.time_fragment > 0){
            mLogger.debugLog("addToStatistics:"+offer.name+" : "+offer.pkg);
            mapStatistics.put(offer.pkg,offer);
            BroadcastManager.sendStartStatistics();
        }else{
            receiverOfferFinish(offer);
        }
    }

    /**
     * Used by MonitorService.startStatistics to decide whether to run its timer.
     */
    public boolean isEnableStatistics(){
        return mapStatistics != null && mapStatistics.size() != 0;
    }

    /**
     * time is the package's cumulative foreground seconds. With time_fragment 30, totals of 12 and
     * then 35 report the offer on the second call. Removing it means it is reported only once.
     */
    public void checkOfferTaskFinish(String pkg,int time){
        if(mapStatistics != null && mapStatistics.containsKey(pkg)){
            Offer offer = mapStatistics.get(pkg);
            if(time >= offer.time_fragment){
                receiverOfferFinish(offer);
                mapStatistics.remove(pkg);
            }
        }
        // The stop broadcast goes out on every call while the map is empty, including calls for
        // packages never tracked.
        if(mapStatistics == null || mapStatistics.size() == 0){
            BroadcastManager.sendStopStatistics();
        }
    }

    @Override
    public void onDownloadNoStart(long downloadid) {

    }

    @Override
    public void onDownloadStart(long downloadid) {

    }

    @Override
    public void onDownloadStop(long downloadid) {

    }

    @Override
    public void onDownloadLoadingProgress(long downloadid, long bytesDownLoaded, long bytesTotal) {

    }

    @Override
    public void onDownloadFailure(long downloadid) {

    }

    @Override
    public void onDownloadSuccess(long downloadid, File fileSaved) {
        // Nothing is reported before the data manager exists.
        if (mOfferDataManager != null) {
            // The download manager knows the offer it downloaded under this id.
            Offer offer = HZDownLoadManager.getInstance().getOffer(downloadid);
            if (offer != null && offer.type == 1
                    && (offer.dataType == DataType.DT_List_Offer || offer.dataType == DataType.DT_List_Super_Task)) {
                // The null callback means the server's answer to this judgement is ignored.
                NetworkController.getInstance(mContext).judge(offer.tr, JudgeType.JudgeTypeSliding, null);
            }
        }
    }

    @Override
    public void onDownloadWaiting(long downloadid) {

    }

    @Override
    public void onInstallSuccess(long downloadid, String packageName) {
        Offer offer = HZDownLoadManager.getInstance().getOffer(downloadid);
        if (offer != null) {
            if (!TextUtils.isEmpty(offer.task_desc)) {
                ToastHelper.getInstance(mContext).showToast(offer.task_desc,Toast.LENGTH_LONG);
            }
            // Either starts foreground timing for the offer or reports it right away, depending on
            // time_fragment.
            addToStatistics(offer);
        }

    }
}
