/*
 * A process-wide singleton that shows toasts and drops a repeat of the same text or resource id
 * within 2 s of the last one shown. Text toasts and resource toasts keep separate entries in one
 * timestamp map. showNetworkError maps Volley error types to fixed messages and passes them
 * through the same throttle.
 */
package com.nb.library.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.nb.library.message.ToastMessages;

import java.util.HashMap;

public class ToastHelper {
	private static ToastHelper instance;
	/**
	 * Keys are the String text or the boxed resource id, so a resource id and its text are
	 * throttled separately; entries are never removed.
	 */
	private HashMap<Object, Long> lastToastTimes = new HashMap<Object, Long>();

	private ToastHelper(Context context) {
		this.context = context;
	}

	Context context;

	public static ToastHelper getInstance(Context context) {
		// The first caller's Context is kept for every later call, and contexts passed later are
		// ignored.
		if (instance == null)
			instance = new ToastHelper(context);
		return instance;
	}

	/**
	 * 顯示系統Toast訊息
	 * @param strResId 資源ID
	 */
	public void showToast(int strResId) {
		// Resource toasts default to LENGTH_LONG.
		showToast(strResId, Toast.LENGTH_LONG);
	}

	/**
	 * 顯示系統Toast訊息
	 * @param text 文字訊息
	 */
	public void showToast(String text) {
		showToast(text, Toast.LENGTH_LONG);
	}

	/**
	 * 顯示系統Toast訊息
	 * @param text 文字訊息
	 * @param duration 顯示時間
	 */
	public void showToast(String text, int duration) {
		// for avoiding repeated toasts
		if (lastToastTimes.get(text) == null
				|| System.currentTimeMillis() - lastToastTimes.get(text) > 2000) {
			// The timestamp is stored only when a toast is shown, so suppressed calls do not
			// extend the window: shown at 0 ms, suppressed at 1500, shown again at 2100.
			Toast.makeText(context, text, duration).show();
			lastToastTimes.put(text, System.currentTimeMillis());
		}
	}

	/**
	 * 顯示系統Toast訊息
	 * @param strResId 資源ID
	 * @param duration 顯示時間
	 */
	public void showToast(int strResId, int duration) {
		// for avoiding repeated toasts
		if (lastToastTimes.get(strResId) == null
				|| System.currentTimeMillis() - lastToastTimes.get(strResId) > 2000) {
			Toast.makeText(context, strResId, duration).show();
			lastToastTimes.put(strResId, System.currentTimeMillis());
		}
	}

	public void showNetworkError(VolleyError ve) {
		if (ve instanceof ServerError) {
			// A server error shows the server's own message when it has one and otherwise falls
			// back to the generic server text.
			if (!TextUtils.isEmpty(ve.getMessage())) {
				showToast(ve.getMessage());
			} else {
				showToast(ToastMessages.SERVER_ERROR);
			}

		} else if (ve instanceof TimeoutError) {
			showToast(ToastMessages.TIMEOUT_ERROR);
		} else if (ve instanceof NetworkError) {
			showToast(ToastMessages.NETWORK_ERROR);
		} else if (ve instanceof ParseError) {
			showToast(ToastMessages.PARSE_ERROR);
		} else {
			showToast(ToastMessages.GENERIC_ERROR);
		}
	}
}
