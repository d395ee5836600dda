/*
 * List adapter for the balance rows whose one click listener opens ExchangeDetailActivity for the
 * tapped row. The listener reads the row's Expend from the clicked view's tag and passes it to the
 * new screen in a Bundle.
 */
package com.dm.hz.balance.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.ResListAdapter;
import com.dm.hz.balance.model.Expend;
import com.dm.hz.balance.ui.ExchangeDetailActivity;

import java.util.List;

public class BalanceAdapter extends ResListAdapter {

	private View mTempView;

	public BalanceAdapter(Activity context, List<BaseResource> dataList) {
		super(context, dataList);
	}

	@Override
	public View.OnClickListener[] getClickListences() {
		return new View.OnClickListener[] { new View.OnClickListener() {
			public void onClick(View v) {
				jumpBalanceDetail(v);
			}
		}, };
	}

	final void jumpBalanceDetail(View view) {
		// The tag is cast straight to Expend, so only views tagged with an Expend or with null
		// should use this listener; a null tag skips the launch.
		Expend expend = (Expend) view.getTag();
		if (expend != null) {
			// 支出 转接
			Intent intent = new Intent(mContext, ExchangeDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("States_Info", expend);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}
}
