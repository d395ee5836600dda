/*
 * Adapter for the gift list. Its one click listener opens the tapped gift, taken from the view's
 * GiftType tag, through GiftActivity.
 */
package com.dm.hz.gift.adapter;

import android.app.Activity;
import android.view.View;

import com.dm.hz.HZApplication;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.ResListAdapter;
import com.dm.hz.gift.model.GiftType;
import com.dm.hz.gift.ui.GiftActivity;

import java.util.List;

public class GiftAdapter extends ResListAdapter {

	public GiftAdapter(Activity context, List<BaseResource> data) {
		super(context, data);
	}

	@Override
	public View.OnClickListener[] getClickListences() {
		return new View.OnClickListener[] { new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (v.getTag() != null) {
					// Logged-out users go through the two-argument overload, which sends them to
					// the login screen.
					if (!HZApplication.get().isLogin()) {
						GiftActivity.start4GiftDetail(mContext,
								(GiftType) v.getTag());
					} else {

						// Status 1 is the fallback when no user info is loaded, so such a tap
						// opens the detail screen. GiftActivity opens details for 1, shows the
						// freeze dialog for 2 and ignores 0.
						int code = 1;
						if (HZApplication.get().getUserInfo() != null) {
							code = HZApplication.get().getUserInfo().status;
						}

						GiftActivity.start4GiftDetail(mContext,
								(GiftType) v.getTag(), code);
					}

				}
			}
		} };

	}

}
