/*
 * Guide page offering register and login buttons over an auto-rolling GuidanceView. createView
 * inflates the layout, registers a local receiver for "action_login" and starts the roll;
 * onDestroy stops the roll and unregisters the receiver. When that broadcast arrives the receiver
 * finishes the host activity, so the guide closes once a login is announced.
 */
package com.dm.hz.splash.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.account.ui.AccountActivity;
import com.dm.hz.splash.ui.view.GuidanceView;
import com.nb.library.fragment.BaseFragment;
import com.nb.library.util.AppUtils;

public class RegisterOrLoginGuideMainFragment extends BaseFragment implements OnClickListener {

	private GuidanceView mGuidanceView;

	private View view;

	/**
	 * Ignores the intent contents; any broadcast that matches the filter finishes the host.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			mContext.finish();
		}
	};

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.layout_guidance, null);

		initVariable();
		initLayout();

		return view;
	}

	private void initVariable() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("action_login");
		HZApplication.get().registerLocalReceiver(filter, mReceiver);
	}

	private void initLayout() {

		mGuidanceView = (GuidanceView) view.findViewById(R.id.layout_guidance_view);
		// Rolling starts here and is stopped again in onDestroy.
		mGuidanceView.startAutoRoll();

		view.findViewById(R.id.layout_guidance_view_btn_register).setOnClickListener(this);
		view.findViewById(R.id.layout_guidance_view_btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Quick repeat taps flagged by AppUtils are dropped before any account screen opens.
		if(AppUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.layout_guidance_view_btn_register:
			AccountActivity.register(mContext);
			break;

		case R.id.layout_guidance_view_btn_login:
			AccountActivity.login(mContext);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mGuidanceView != null) {
			mGuidanceView.stopAutoRoll();
			// Nulled after stopping, so the fragment drops its reference to the view.
			mGuidanceView = null;
		}

		// mReceiver is assigned when the fragment is constructed and never reset, so this
		// unregister runs on every destroy.
		if (mReceiver != null) {
			HZApplication.get().unregisterLocalReceiver(mReceiver);
		}
	}

}
