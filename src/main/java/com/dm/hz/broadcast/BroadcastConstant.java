/*
 * Action strings for the app's internal broadcasts. BroadcastManager implements this interface so
 * it can use them without qualification. Receivers have to register for the string values, not the
 * constant names.
 */
package com.dm.hz.broadcast;

public interface BroadcastConstant {

	/** 屏幕灭屏 **/
	String ACTION_SCREEN_OFF = "ACTION_SCREEN_OFF";

	/** 屏幕亮屏 **/
	String ACTION_SCREEN_ON = "SCREEN_ON";

	/** 来去电状态响铃 **/
	String CALL_STATE_RINGING = "CALL_STATE_RINGING";

	/** 用户登陆广播 **/
	String ACTION_LOGIN = "action_login";

	/** 用户退出登陆广播 **/
	String ACTION_LOGOUT = "action_logout";

	/** 前后台切换 **/
	String ACTION_FOREGROUND_CHANGE = "action_foreground_change";

	/**
	 * Start and stop requests for statistics, sent by sendStartStatistics and sendStopStatistics
	 * with no extras.
	 */
	String ACTION_START_STATISTI = "ACTION_START_STATISTI";

	String ACTION_STOP_STATISTI = "ACTION_STOP_STATISTI";

	String ACTION_OFFER_TIMER_MONITOR = "ACTION_OFFER_TIMER_MONITOR";

	String ACTION_GET_CONFIG_SUCCESS = "ACTION_GET_COFIG_SUCCESS";

	String ACTION_GET_REWARD_SUCCESS = "ACTION_GET_REWARD_SUCCESS";
}
