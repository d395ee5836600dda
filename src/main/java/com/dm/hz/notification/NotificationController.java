/*
 * Posts and updates status-bar notifications keyed by offset ids, and keeps built Notification
 * objects in a soft-reference cache so later calls for the same id reuse them. Callers pass a
 * small id, such as a download id. getDownloadNotifyId adds BASE_NOTIFY_ID to it, and the show,
 * update, install and dismiss methods all use that result. obtianDownloadNotification returns the
 * cached Notification or builds one through getNotification, which also posts and caches it.
 * Dismiss methods cancel in the NotificationManager and drop cache entries.
 */
package com.dm.hz.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.offer.ui.TaskActivity;
import com.dm.hz.splash.SplashActivity;
import com.dm.hz.utils.ApkUtils;

import java.io.File;
import java.lang.ref.SoftReference;

public class NotificationController {

    /**
     * Added to every caller id; e.g. download id 5 gives notification id 3398905.
     */
    public static final int BASE_NOTIFY_ID = 3398900;
    /**
     * Made on the first getInstance call. The constructor is public, so other instances with their
     * own caches can still exist.
     */
    private static NotificationController mNotificationController = null;
    private Context mContext;
    private NotificationManager mNotificationManager;
    /**
     * Keyed by the offset id. The garbage collector may clear a soft reference, after which the
     * next lookup rebuilds the Notification.
     */
    private SparseArray<SoftReference<Notification>> mNotificationCache = null;

    public NotificationController(Context context) {
        mContext = context;

        mNotificationCache = new SparseArray<SoftReference<Notification>>();
        mNotificationManager = (NotificationManager)mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    /**
     * The first call binds the instance to HZApplication.get(); later calls return that same
     * object.
     */
    public static NotificationController getInstance() {
        if(mNotificationController == null) {
            mNotificationController = new NotificationController(HZApplication.get());
        }
        return mNotificationController;
    }

    public void showDownloadNotify(int notifyId, String tickText, String content) {
        notifyId = getDownloadNotifyId(notifyId);
        // When a cached Notification exists for this id, the icon and text arguments are ignored
        // and the cached object is posted unchanged.
        Notification notify = obtianDownloadNotification(notifyId,
                                                         android.R.drawable.stat_sys_download,
                                                         tickText,
                                                         content,
                                                         TaskActivity.class);
        mNotificationManager.notify(notifyId, notify);
    }

    public void showRewardNotify(int notifyId, String tickText, String content) {
        // Reward notifications share the same id space and cache as downloads, so an equal raw id
        // replaces a download notification.
        notifyId = getDownloadNotifyId(notifyId);
        Notification notify = obtianDownloadNotification(notifyId,
                R.drawable.icon_logo,
                tickText,
                content,
                SplashActivity.class);
        mNotificationManager.notify(notifyId, notify);
    }

    public void updateDownloadNotify(int notifyId, String titleText, String contentText) {
        notifyId = getDownloadNotifyId(notifyId);
        Notification notify = obtianDownloadNotification(notifyId,
                                                         android.R.drawable.stat_sys_download,
                                                         titleText,
                                                         contentText,
                                                         TaskActivity.class);
        // Re-applies the title and text to the object, so the update shows even when the cache
        // returned one built with older text.
        PendingIntent contentIntent = getDefaultPendingIntent(TaskActivity.class);
        notify.setLatestEventInfo(mContext, titleText, contentText, contentIntent);
        mNotificationManager.notify(notifyId, notify);
    }

    /**
     * The sum is computed as a long and then cast, so a very large download id wraps to an
     * unrelated int.
     */
    public int getDownloadNotifyId(long downloadID) {
        return (int)(BASE_NOTIFY_ID + downloadID);
    }

    public Notification obtianDownloadNotification(int notifyId,int iconId, String tickText,
                                                   String content, Class<?> clazz) {
        SoftReference<Notification> softRef = mNotificationCache.get(notifyId);
        // A missing entry and a cleared reference both lead to a rebuild.
        Notification notify = softRef != null ? softRef.get() : null;
        if(notify == null) {
            notify = getNotification(notifyId, iconId, tickText, content, clazz);
        }
        return notify;
    }

    @SuppressWarnings("deprecation")
    private Notification getNotification(int notifyId,int icon, String tickText, String content,
                                         Class<?> clazz) {
        NotificationManager manager = (NotificationManager)mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);

        Notification notify = new Notification();
        notify.icon = icon;
        notify.tickerText = tickText;
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        PendingIntent contentIntent = getDefaultPendingIntent(clazz);
        notify.setLatestEventInfo(mContext, tickText, content, contentIntent);

        // Posts at once; callers then post the same object again under the same id, which replaces
        // this one.
        manager.notify(notifyId, notify);
        mNotificationCache.remove(notifyId);
        // Stores a fresh soft reference, replacing any entry whose reference was already cleared.
        mNotificationCache.put(notifyId, new SoftReference<Notification>(notify));

        return notify;
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes every notification that targets the same
     * activity share one PendingIntent, whose extras are overwritten by the latest call.
     */
    private PendingIntent getDefaultPendingIntent(Class<?> clazz) {
        PendingIntent contentIntent = null;
        if(clazz != null) {
            Intent intent = new Intent(mContext,clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", 1);// TaskActivity: 任务管理器
            contentIntent = PendingIntent.getActivity(mContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contentIntent = PendingIntent.getActivity(mContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return contentIntent;
    }

    public void installDownloadNotify(int notifyId, String tickText, String content, File contentFile) {
        notifyId = getDownloadNotifyId(notifyId);
        // contentFile must be non-null, since its path is read before anything else.
        Intent intent = ApkUtils.getApkInstallIntent(contentFile.getAbsolutePath());
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notify = obtianDownloadNotification(notifyId,
                                                         android.R.drawable.stat_sys_download_done,
                                                         tickText,
                                                         content,TaskActivity.class);
        notify.when = System.currentTimeMillis();
        // The install intent replaces the TaskActivity intent set when the notification was first
        // built.
        notify.contentIntent = contentIntent;
        notify.setLatestEventInfo(mContext, tickText, content, contentIntent);
        mNotificationManager.notify(notifyId, notify);
    }

    public void clearAllCache() {
        // Drops references only: posted notifications stay visible, and dismissAllDownloadNotify
        // afterwards finds no ids to cancel.
        mNotificationCache.clear();
    }

    /**
     * Takes the raw id and applies the same offset as the show methods.
     */
    public void dismissDownloadNotify(long downloadId) {
        int notifyId = getDownloadNotifyId(downloadId);

        mNotificationManager.cancel(notifyId);
        mNotificationCache.remove(notifyId);
    }

    public void onAppExit() {
        if(mNotificationManager != null) {
            // Cancels every notification this app has posted, cached or not, but leaves the cache
            // as it is.
            mNotificationManager.cancelAll();
        }
    }

    public void dismissAllDownloadNotify() {
        // Cancels only ids still held in the cache, including entries whose soft reference was
        // cleared, because the key stays in the SparseArray.
        for(int i=0; i<mNotificationCache.size(); ++i) {
            mNotificationManager.cancel(mNotificationCache.keyAt(i));
        }
        mNotificationCache.clear();
    }
}
