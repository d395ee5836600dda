/*
 * Sends the app's own broadcasts. Each public method fixes one action from BroadcastConstant and
 * passes it to sendBroadcast, with or without a Bundle. sendBroadcast builds the Intent and hands
 * it to HZApplication.sendBroadcastAsync.
 */
package com.dm.hz.broadcast;

import android.content.Intent;
import android.os.Bundle;

import com.dm.hz.HZApplication;

public class BroadcastManager implements BroadcastConstant {

	public static void sendUserLogin() {
		sendBroadcast(ACTION_LOGIN, null);
	}

	public static void sendUserLogout() {
		sendBroadcast(ACTION_LOGOUT, null);
	}

	public static void sendScreenOff() {
		sendBroadcast(ACTION_SCREEN_OFF, null);
	}

	public static void sendScreenOn() {
		sendBroadcast(ACTION_SCREEN_ON, null);
	}

	/**
	 * The caller's bundle is attached as extras unchanged; a null bundle sends a bare intent with
	 * only the action.
	 */
	public static void sendForegroundChange(Bundle data) {
		sendBroadcast(ACTION_FOREGROUND_CHANGE, data);
	}

	public static void sendTelephoneyRinging() {
		sendBroadcast(CALL_STATE_RINGING, null);
	}

	/**
	 * post start statistics request
	 * */
	public static void sendStartStatistics() {
		sendBroadcast(ACTION_START_STATISTI, null);
	}

	/**
	 * post stop statistics request
	 * */
	public static void sendStopStatistics() {
		sendBroadcast(ACTION_STOP_STATISTI, null);
	}

	public static void sendOfferTimerComplete(Bundle bundle) {
		sendBroadcast(ACTION_OFFER_TIMER_MONITOR, bundle);
	}

	public static void sendGetConfigComplete(Bundle bundle) {
		sendBroadcast(ACTION_GET_CONFIG_SUCCESS, bundle);
	}

	public static void sendGetRewardComplete(Bundle bundle) {
		sendBroadcast(ACTION_GET_REWARD_SUCCESS, bundle);
	}

	/**
	 * Single path for every send: set the action, then attach the extras if there are any.
	 */
	private static void sendBroadcast(String action, Bundle bundle) {
		Intent intent = new Intent();
		intent.setAction(action);
		// putExtras adds the bundle's mappings to the intent. Skipping it for null leaves the
		// intent with no extras, so receivers see only the action.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		HZApplication.get().sendBroadcastAsync(intent);
	}
}
