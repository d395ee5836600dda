/*
 * Exposes methods that page JavaScript calls through the WebView bridge, each reading fields from
 * a JSON string and acting on the owning WebFragment: opening its share panel, writing the
 * clipboard, or requesting invite info. Results return to the page by having the fragment run a
 * named JS callback.
 */
package com.dm.hz.lockscreen.interaction;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.dm.hz.utils.Logger;

import com.dm.hz.lockscreen.ui.fragment.WebFragment;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.utils.JSONPaser;

@SuppressLint("NewApi")
public class Call4JavaScript {

	private WebFragment mWebFragment;
	private Context mContext;

	/**
	 * The fragment must be attached when this is built, because the context comes from its
	 * activity and copy later uses it for the clipboard service.
	 */
	public Call4JavaScript(WebFragment webFragment) {
		this.mWebFragment = webFragment;
		mContext = this.mWebFragment.getActivity();
	}

	private Logger mLogger = new Logger(Call4JavaScript.class.getSimpleName());

	@JavascriptInterface
	public void share(String params) {
		mLogger.debugLog("js call:fetchConfig" + params);
		if (TextUtils.isEmpty(params)) return;
		String title = JSONPaser.parserJSON(params, "title");
		String link = JSONPaser.parserJSON(params, "link");
		String content = JSONPaser.parserJSON(params, "content");
		String logo = JSONPaser.parserJSON(params, "logo");
		mWebFragment.openSharePanel(logo,link,title,content);
	}

	@JavascriptInterface
	public void copy(String params) {
		// Reports 0 when data was copied and 1 when data was empty, so the page can tell the two
		// apart.
		String callBack = JSONPaser.parserJSON(params, "callback");
		String data = JSONPaser.parserJSON(params, "data");
		if (!TextUtils.isEmpty(data)) {
			ClipboardManager cmb = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(null, data);
			cmb.setPrimaryClip(clip);
			executeJSFunction(callBack, "0");
		}else{
			executeJSFunction(callBack, "1");
		}
	}
	
	@JavascriptInterface
	public void getData(String params){
		String callBack = JSONPaser.parserJSON(params, "callback");
		// Without a callback name the reply has nowhere to go, so no request is made.
		if (!TextUtils.isEmpty(callBack)) {
			NetworkController.getInstance(mWebFragment.getActivity())
					.inviteInfo(new MyNetworkCallBack(callBack));
		}
	}

	private void executeJSFunction(String callBack, String data) {
		if (!TextUtils.isEmpty(callBack)) {
			// Builds the call as callback(data); callback done with data 0 runs done(0). Data is
			// inserted unquoted, so it must already be a valid JS expression.
			mWebFragment.executeJSFunction(callBack + "(" + data + ")");
		}
	}

	private class MyNetworkCallBack implements NetworkCallBack {

		private String mCallBack;

		public MyNetworkCallBack(String callBack) {
			mCallBack = callBack;
		}

		@Override
		public void response(String result) {
			executeJSFunction(mCallBack, result);
		}

		@Override
		public void error(int code, String msg) {

		}

	}

}
