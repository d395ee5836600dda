package com.dm.hz.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dm.hz.notification.NotificationController;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.utils.ApkUtils;
import com.dm.hz.utils.Logger;

/**
 * 应用更新和安装的广播接收者类
 */
public class DownloadBroadcastReceiver extends BroadcastReceiver {
    private static Logger logger = new Logger(DownloadBroadcastReceiver.class.getSimpleName());

    @Override
    public void onReceive(Context context, Intent intent) {
        // 安装完成的动作：安装完成后会报送广播Action为：android.intent.action.PACKAGE_ADDED
        String action = intent.getAction();
        logger.debugLog(action);
        // 监控应用安装
        try {
            // Data looks like "package:com.example.app"; dropping the 8-character prefix leaves
            // "com.example.app". A null data string throws here and ends in the catch below.
            String packageName = intent.getDataString().substring("package:".length());// 获取安装包的包名
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {// 当收到android.intent.action.PACKAGE_ADDED这个动作意味着已经安装完成
                logger.debugLog("检测到安装完成，安装包名：" + packageName);
                if (HZDownLoadManager.getInstance().hasDownloadTask(packageName)) {
                    // 获取下载Offer
                    HZDownLoadManager.OfferTask ai = HZDownLoadManager.getInstance().getDownloadTask(packageName);
                    if (ai != null) {
                        Offer offer = ai.offer;
                        // Only offers with a non-empty tr are opened. The statistics are added once, by
                        // OfferManager (listener 101, registered on getInstance) in onInstallSuccess below.
                        if (!TextUtils.isEmpty(offer.tr)) {
                            NotificationController.getInstance().dismissDownloadNotify(offer.id);
                            ApkUtils.excuteOpen(context, offer.pkg);
                            OfferManager.getInstance(context);
                        }
                        HZDownLoadManager.getInstance().onInstallSuccess(ai);
                    }
                }
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {// 收到ACTION_PACKAGE_REPLACED表示包被更新
                logger.debugLog("检测到包被更新，包名：" + packageName);
            }
        } catch (Exception e) {
            // Every failure is only logged, so the receiver never throws.
            logger.e(e.getMessage());
        }
    }

}
