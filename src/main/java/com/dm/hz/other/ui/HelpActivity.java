/*
 * Shows one of four web pages, chosen by an int "type" extra. The static start4 helpers put 0 to 3
 * into the intent that launches this activity. onCreate reads that value, sets the matching header
 * title, and loads the matching API URL into the web view, or shows the empty view when there is
 * no network.
 */
package com.dm.hz.other.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nb.library.util.NetworkUtils;

import com.dm.hz.R;
import com.dm.hz.net.API;
import com.dm.hz.view.CustomListEmptyView;
import com.dm.hz.view.CustomWebView;

/** 帮助 */
public class HelpActivity extends BaseActivity {
	private CustomListEmptyView mEmptyView;
	private CustomWebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before initLayout, loadWeb and startUsingBack, because they all look up
		// views inside this layout.
		setContentView(R.layout.layout_help);
		initLayout();
		loadWeb();
		startUsingBack();
	}

	private void initLayout() {
		mEmptyView = (CustomListEmptyView) findViewById(R.id.layout_help_web_empty);
		mEmptyView.setEmptyText(R.string.remind_not_network);
		mWebView = (CustomWebView) findViewById(R.id.layout_help_web);
	}

	private void loadWeb() {
		// A missing extra reads as 0, so a bare intent opens the privacy policy. Any value outside
		// 0 to 3 leaves both the title and the page untouched.
		switch (getIntent().getIntExtra("type", 0)) {
		case 0:
			setTitle(R.string.title_privacypolicy);
			load(API.privacypolicy);
			break;
		case 1:
			setTitle(R.string.title_help);
			load(API.help);
			break;
		case 2:
			setTitle(R.string.title_forbid);
			load(API.get_forbidling);
			break;
		case 3:
			setTitle(R.string.title_freeze);
			load(API.get_freezeling);
			break;
		default:
			break;
		}
	}

	private void load(String url) {
		// With no network, nothing is loaded and the empty view is shown; no retry happens here.
		if (NetworkUtils.isNetworkConnected(mContext)) {
			mEmptyView.hide();
			mWebView.loadUrl(url);
		} else {
			mEmptyView.show();
		}
	}

	public static void start4Freeze(Context context) {
		start(context, 3);
	}
	
	public static void start4Forbid(Context context) {
		start(context, 2);
	}
	
	public static void start4Help(Context context) {
		start(context, 1);
	}
	
	public static void start4Privacypolicy(Context context) {
		start(context, 0);
	}

	/**
	 * The type passed here is the value loadWeb switches on. For example, start4Forbid passes 2,
	 * which selects title_forbid and API.get_forbidling.
	 */
	private static void start(Context context, int type) {
		Intent intent = new Intent(context, HelpActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
}
