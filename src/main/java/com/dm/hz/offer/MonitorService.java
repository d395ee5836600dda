/*
 * Android service that, while OfferManager has offers to time, polls the foreground package on a
 * Timer and adds up the whole seconds each package stays in front. Each tick registers the package
 * in MonitorProcessUtils, then addToStatistics credits the elapsed span to the previous package
 * when the foreground changes. It broadcasts that package's running total through
 * BroadcastManager. The local receiver forwards "action_foreground_change" data to
 * OfferManager.checkOfferTaskFinish and starts or stops the timer on screen and statistics
 * actions. splitDate and pausedAt carry the current span across a stop and restart.
 */
package com.dm.hz.offer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.dm.hz.HZApplication;
import com.dm.hz.broadcast.BroadcastManager;
import com.nb.library.util.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorService extends Service {
    private Timer timer = null;
    /**
     * Read only when the timer is scheduled, so a change takes effect at the next start.
     */
    public static int SERVICE_PERIOD = 5000;
    private MonitorProcessUtils mMonitorProcessUtils;
    /**
     * Same list objects as inside mMonitorProcessUtils, so an index found in packages addresses
     * the same row in mProcessInfoList.
     */
    private ArrayList<String> packages;
    private ArrayList<HashMap<String, Object>> mProcessInfoList;
    /**
     * Package credited with the time since splitDate when a different package appears.
     */
    private String previouForeground = null;
    private Date splitDate = null;
    /** When stopStatistics last stopped the timer; startStatistics moves the split past the pause. */
    private long pausedAt = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        mMonitorProcessUtils = new MonitorProcessUtils();
        mProcessInfoList = mMonitorProcessUtils.getProcessList();
        packages = mMonitorProcessUtils.getPackages();
        // The timer is not started here; it waits for a screen-on or start-statistics action.
        initBroadcastReceiver();

    }

    protected void initBroadcastReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_foreground_change");
        filter.addAction("SCREEN_ON");
        filter.addAction("ACTION_SCREEN_OFF");
        filter.addAction("ACTION_START_STATISTI");
        filter.addAction("ACTION_STOP_STATISTI");
        HZApplication.get().registerLocalReceiver(filter, mReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Worked example: previous package "a" with split at 10:00:00.000, "b" seen at 10:00:12.700
     * gives 12700 / 1000 = 12 seconds added to "a". The split then moves to 10:00:12.700, so the
     * dropped 700 ms is not carried over.
     */
    private void addToStatistics(String mForegroundPkg) {

        Date currentDate = new Date();
        // An empty result or the same package leaves splitDate alone, so the current span keeps
        // growing.
        if (!TextUtils.isEmpty(mForegroundPkg) && !mForegroundPkg.equals(previouForeground)) {

            // The first package seen has no predecessor and only starts a span.
            if (previouForeground != null && splitDate != null) {

                // The timer task calls monitorProcess before this method, so the previous package
                // already has a row.
                int index = packages.indexOf(previouForeground);
                if (index >= 0) {
                    long currentTime = (currentDate.getTime() - splitDate.getTime()) / 1000;
                    Long previouTime = (Long) mProcessInfoList.get(index).get(
                            MonitorProcessUtils.COLUMN_PROCESS_TIME);
                    // A package's first credit finds no time column yet.
                    if (previouTime != null) {
                        previouTime += currentTime;
                    } else {
                        previouTime = currentTime;
                    }
                    mProcessInfoList.get(index).put(MonitorProcessUtils.COLUMN_PROCESS_TIME,
                            previouTime);

                    // The broadcast carries the package's cumulative total, not just this span.
                    Bundle bundle = new Bundle();
                    bundle.putString("process", previouForeground);
                    bundle.putLong("time", previouTime);
                    BroadcastManager.sendForegroundChange(bundle);
                }
            }
            previouForeground = mForegroundPkg;
            splitDate = currentDate;
        }
    }

    public void startStatistics(){
        // Does nothing unless OfferManager holds at least one offer waiting for foreground time.
        if(OfferManager.getInstance(getApplicationContext()).isEnableStatistics()){
            // A non-null timer means it is already running, so repeated start actions add no
            // second timer.
            if(timer == null){
                if (splitDate != null) {
                    // Example: split at 100 s, stopped at 130 s, restarted at 190 s gives a split
                    // of 100 + 190 − 130 = 160 s. At restart the package again shows the 30 s it
                    // had before the stop.
                    splitDate = new Date(splitDate.getTime() + System.currentTimeMillis() - pausedAt);
                }
                timer = new Timer();
                // First run after 500 ms, then every SERVICE_PERIOD ms.
                timer.schedule(new MonitoringTimerTask(), 500, SERVICE_PERIOD);
            }
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so it is dropped and startStatistics makes a
     * new one. The time it stays stopped (screen off) is credited to no package.
     */
    public void stopStatistics() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            // Only set when a running timer is stopped, so a second stop does not move the pause
            // start.
            pausedAt = System.currentTimeMillis();
        }
    }


    /**
     * Runs on the Timer's own thread, not the main thread.
     */
    private class MonitoringTimerTask extends TimerTask {
        @Override
        public void run() {
            // An empty package name is ignored by both calls below.
            String pkg = AppUtils.getForegroundPackage(MonitorService.this);
            mMonitorProcessUtils.monitorProcess(pkg);
            addToStatistics(pkg);

        }
    }

    public ArrayList<HashMap<String, Object>> getProcessList() {
        return mProcessInfoList;
    }

    public static void start(Context context) {
        Intent service = new Intent(context, MonitorService.class);
        // Android calls onCreate only when the service is not already running.
        context.startService(service);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the receiver goes, so no tick outlives the service.
        stopStatistics();
        HZApplication.get().unregisterLocalReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("action_foreground_change".equals(action)){
                Bundle data = intent.getExtras();
                String pkg = data.getString("process");
                // The total is in whole seconds from addToStatistics; it is narrowed to int for
                // checkOfferTaskFinish.
                int currentTime = (int) data.getLong("time");
                OfferManager.getInstance(context).checkOfferTaskFinish(pkg,currentTime);
            }
            // The checks are independent ifs, and each action string matches at most one of them.
            if("SCREEN_ON".equals(action) || "ACTION_START_STATISTI".equals(action)){
                startStatistics();
            }
            if("ACTION_SCREEN_OFF".equals(action) || "ACTION_STOP_STATISTI".equals(action)){
                stopStatistics();
            }
        }
    };
}
