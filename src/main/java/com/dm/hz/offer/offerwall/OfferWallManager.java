/*
 * Routes the current user and each chosen offer to the SDK of the wall it came from, chosen by the
 * offer's dataType. setUserId registers the same user id with both the DOW and DevInit SDKs. The
 * static sNeedUpdateDlData flag links download to isNeedUpdateDlData: a Dl download sets it, and
 * the next read consumes it.
 */
package com.dm.hz.offer.offerwall;

import android.app.Activity;
import android.content.Context;

import cn.dow.android.DOW;

import com.dm.hz.offer.model.Offer;
import com.dmhzmeiri.DevInit;

import kk.aa.bb.os.appdetail.AppDetailInfo;
import kk.aa.bb.os.appdetail.OfferManager2;
import kk.aa.bb.os.appdetail.TaskInfo;

/**
 * 积分墙管理: hands the user and the tasks the user takes to the wall each offer comes from
 * (多盟 Dm, 点乐 Dl, 有米 YM).
 */
public class OfferWallManager {

	/** Set when a Dianjoy task is taken, so the offer list drops its Dianjoy pages once. */
	private static boolean sNeedUpdateDlData = false;

	/** The walls credit tasks to this user. */
	public static void setUserId(Context context, String userId) {
		DOW.getInstance(context).setUserId(userId);
		DevInit.setCurrentUserID(context, userId);
	}

	/**
	 * Starts the offer's task on its wall. context must be an Activity for YM offers, whose object
	 * is the AppDetailInfo (default) or TaskInfo (深度) they were built from; Dm and Dl offers are
	 * known to their wall by id and package.
	 */
	public static void download(Context context, Offer offer) {
		switch (offer.dataType) {
		case DT_OfferWall_Data_Dm_Default:
		case DT_OfferWall_Data_Dm_ShenDu:
			DOW.getInstance(context).download(context, offer.id);
			break;
		case DT_OfferWall_Data_Dl_Default:
		case DT_OfferWall_Data_Dl_ShenDu:
			DevInit.download(context, offer.pkg);
			// Set only here, so only a Dl download makes the next isNeedUpdateDlData call return
			// true.
			sNeedUpdateDlData = true;
			break;
		case DT_OfferWall_Data_YM_Default:
			OfferManager2.getInstance(context).openTask((Activity) context, (AppDetailInfo) offer.object);
			break;
		case DT_OfferWall_Data_YM_ShenDu:
			OfferManager2.getInstance(context).openTaskFromMeta((Activity) context, (TaskInfo) offer.object);
			break;
		// Offers of any other data type start nothing.
		default:
			break;
		}
	}

	/** True once after a Dianjoy task was taken; the flag is cleared by reading it. */
	public static boolean isNeedUpdateDlData() {
		// For example, after one Dl download the first call returns true and the second returns
		// false, until another Dl download sets the flag again.
		boolean need = sNeedUpdateDlData;
		sNeedUpdateDlData = false;
		return need;
	}
}
