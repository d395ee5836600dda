/*
 * Maps app interactions to fixed label strings and reports them as TalkingData events through
 * TCAgent.onEvent. Every post method goes through postDataEvent, which takes a 1-based position
 * into dataType. The other helpers pick that position from a caller-supplied index and, except for
 * charge success, from the login state read from HZApplication at call time. An index that matches
 * no switch case posts nothing.
 */
package com.dm.hz.utils;

import android.content.Context;
import android.util.Log;

import com.dm.hz.HZApplication;
import com.tendcloud.tenddata.TCAgent;

public class TalkingData {
	/**
	 * Most entries come in logged-in and logged-out pairs. The trailing index comments are 0-based
	 * array positions, one less than the number passed to postDataEvent. Entries 32-33 list the
	 * logged-out label first, unlike their neighbours.
	 */
	private static final String[] dataType = {
		"深度任务－展示－已登录","深度任务－展示－未登录",//index 0-1
		"深度任务－查看－已登录","深度任务－查看－未登录",//index 2-3
		"深度任务－页内点击查看－已登录","深度任务－页内点击查看－未登录",//index 4-5
		"下载任务－展示－已登录","下载任务－展示－未登录",//index 6-7
		"下载任务－查看－已登录","下载任务－查看－未登录",//index 8-9
		"下载任务－下载－已登录","下载任务－下载－未登录",//index 10-11
		"landing任务－展示－已登录","landing任务－展示－未登录",//index 12-13
		"landing任务－查看－已登录","landing任务－查看－未登录",//index 14-15
		"右滑解锁－已登录","右滑解锁－未登录",//index 16-17
		"进入首页－已登录","进入首页－未登录",//index 18-19
		"查看明细点击－已登录","查看明细点击－未登录",//index 20-21
		"设置点击－已登录","设置点击－未登录",//index 22-23
		"经验值商城点击－已登录","经验值商城点击－未登录",//index 24-25
		"点击收入－已登录","点击收入－未登录",//26-27
		"点击支出－已登录","点击支出－未登录",//index 28-29
		"支付宝－点击－已登录","支付宝－点击－未登录",//index 30-31
		"支付宝－兑换成功－未登录","支付宝－兑换成功－已登录",//index 32-33
		"话费－点击－已登录","话费－点击－未登录",//index 34-35
		"话费－兑换成功－已登录","话费－兑换成功－未登录",//index 36-37
		"Q币－点击－已登录","Q币－点击－未登录",//index 38-39
		"Q币－兑换成功－已登录","Q币－兑换成功－未登录",//index 40-41
		"亚马逊卡－点击－已登录","亚马逊卡－点击－未登录",//index 42-43
		"亚马逊卡－兑换成功－已登录","亚马逊卡－兑换成功－未登录",//index 44-45
		"1号店卡－点击－已登录","1号店卡－点击－未登录",//index 46-47
		"1号店卡－兑换成功－已登录","1号店卡－兑换成功－未登录",//index 48-49
		"京东卡－点击－已登录","京东卡－点击－未登录",//index 50-51
		"京东卡－兑换成功－已登录","京东卡－兑换成功－未登录",//index 52-53
		"普通登录页展示","流程内登录页展示",//index 54-55
		"登录成功","注册页展示",//index 56-57
		"注册成功","完善信息展示",//index 58-59
		"完善信息跳过","完善信息完成",//index 60-61
		"帮助点击","隐私设置点击",//index 62-63
		"分享点击","微信分享",//index 64-65
		"朋友圈分享","qq分享",//index 66-67
		"banner点击－已登录","banner点击－未登录",//index 68-69
		"banner调用分享－已登录","banner调用分享－未登录",//index 70-71
		"锁屏landing调用分享－已登录","锁屏landing调用分享－未登录",//index 72-73
		"首页邀请点击－已登录","首页邀请点击－未登录 ",//index 74-75
		"首页更多任务－已登录",//index 76
		"下载详情－下载管理点击",//index 77
		"landing－右上角分享点击",//index 78
		"更多任务－下载管理入口点击",//index 79
		"更多任务－点击领取",//index 80
		"下载管理－点击暂停",//index 81
		"下载管理－点击下载",//index 82
		"下载管理－点击继续",//index 83
		"下载管理－点击打开",//index 84
		"意见反馈点击",//index 85
		"授权引导1-展现",//index 86
		"授权引导1－点击轻松授权",//index 87
		"授权引导2－点击下一步",//index 88
		"授权成功",//index 89
	};

	public static void checkDataType() {
		// With the current table this logs 90, which is the highest number postDataEvent accepts.
		Log.v("TalkingData", "TalkingData length:"+dataType.length);
	}

	public static void postDataEvent(Context context, int dataIndex) {
		// Subtracts 1, so number 9 sends dataType[8]. A number below 1 or above dataType.length
		// throws ArrayIndexOutOfBoundsException rather than being ignored.
		TCAgent.onEvent(context, dataType[dataIndex - 1]);
	}

	public static void postLockScreenLeftSlideEvent(Context context, int index) {
		// Each case sends the odd number of a pair when logged in and the following even number
		// otherwise. For example, index 2 while logged in posts 3, which reads dataType[2].
		switch (index) {
		case 1:
			if (HZApplication.get().isLogin()) {
				postDataEvent(context, 9);
			} else {
				postDataEvent(context, 10);
			}
			break;
		case 2:
			if (HZApplication.get().isLogin()) {
				postDataEvent(context, 3);
			} else {
				postDataEvent(context, 4);
			}
			break;
		case 3:
			if (HZApplication.get().isLogin()) {
				postDataEvent(context, 15);
			} else {
				postDataEvent(context, 16);
			}
			break;

		default:
			break;
		}
	}

	public static void postShowOfferEvent(Context context, int index) {
		// Follows the same pattern as the slide handler: index 1 gives 7 or 8, index 2 gives 1 or
		// 2, and index 3 gives 13 or 14.
		switch (index) {
		case 1:
			if (HZApplication.get().isLogin()) {
				postDataEvent(context, 7);
			} else {
				postDataEvent(context, 8);
			}
			break;
		case 2:
			if (HZApplication.get().isLogin()) {
				postDataEvent(context, 1);
			} else {
				postDataEvent(context, 2);
			}
			break;
		case 3:
			if (HZApplication.get().isLogin()) {
				postDataEvent(context, 13);
			} else {
				postDataEvent(context, 14);
			}
			break;

		default:
			break;
		}
	}

	public static void postOfferClickEvent(Context context, int index) {
		// Only indexes 1 and 2 are handled here. Index 3 falls to default and posts nothing.
		switch (index) {
		case 1:
			if (HZApplication.get().isLogin()) {
				postDataEvent(context, 11);
			} else {
				postDataEvent(context, 12);
			}
			break;
		case 2:
			if (HZApplication.get().isLogin()) {
				postDataEvent(context, 5);
			} else {
				postDataEvent(context, 6);
			}
			break;

		default:
			break;
		}
	}

	public static void postGiftClickEvent(Context context, int index) {
		// Index 1 while logged out posts 36, which reads dataType[35], the logged-out click label
		// of that pair.
		switch (index) {
		case 1:
			if (HZApplication.get().isLogin()) {
				postDataEvent(context, 35);
			} else {
				postDataEvent(context, 36);
			}
			break;
		case 2:
			if (HZApplication.get().isLogin()) {
				postDataEvent(context, 39);
			} else {
				postDataEvent(context, 40);
			}
			break;
		case 3:
			if (HZApplication.get().isLogin()) {
				postDataEvent(context, 31);
			} else {
				postDataEvent(context, 32);
			}
			break;
		case 4:
			if (HZApplication.get().isLogin()) {
				postDataEvent(context, 43);
			} else {
				postDataEvent(context, 44);
			}
			break;
		case 5:
			if (HZApplication.get().isLogin()) {
				postDataEvent(context, 47);
			} else {
				postDataEvent(context, 48);
			}
			break;
		case 6:
			if (HZApplication.get().isLogin()) {
				postDataEvent(context, 51);
			} else {
				postDataEvent(context, 52);
			}
			break;
		default:
			break;
		}
	}

	public static void postChargeSuccessEvent(Context context, int index) {
		// There is no login check here: each case posts the number whose array entry is the
		// logged-in success label. Case 3 uses 34 rather than 33 because that pair's order is
		// reversed, so 34 reads dataType[33], the logged-in one.
		switch (index) {
		case 1:
			postDataEvent(context, 37);
			break;
		case 2:
			postDataEvent(context, 41);
			break;
		case 3:
			postDataEvent(context, 34);
			break;
		case 4:
			postDataEvent(context, 45);
			break;
		case 5:
			postDataEvent(context, 49);
			break;
		case 6:
			postDataEvent(context, 53);
			break;
		default:
			break;
		}
	}
}
