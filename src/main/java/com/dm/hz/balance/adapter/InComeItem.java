/*
 * Row view for one income entry. The constructor runs init, which inflates item_income into this
 * view and caches its children; showLayout then fills them from an InCome with a plus-signed
 * price, the formatted creation time, the description and a logo loaded through
 * ImageLoaderController.
 */
package com.dm.hz.balance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseItem;
import com.dm.hz.balance.model.InCome;
import com.dm.hz.net.ImageLoaderController;
import com.nb.library.util.DateUtil;

public class InComeItem extends BaseItem {

	public TextView tvPoint;
	public TextView tvType;
	public TextView tvTitle;
	public ImageView ivIcon;

	public InComeItem(Context context) {
		super(context);
		init();
	}

	@Override
	protected void init() {
		item = LayoutInflater.from(getContext()).inflate(
				R.layout.item_income, this);

		tvPoint = (TextView) item.findViewById(R.id.item_income_tv_point);
		tvType = (TextView) item.findViewById(R.id.item_income_tv_type);
		tvTitle = (TextView) item.findViewById(R.id.item_income_tv_title);
		ivIcon = (ImageView) item.findViewById(R.id.item_income_iv_icon);
	}

	public void showLayout(InCome income) {
		tvPoint.setText("+" + income.price);
		// tvType shows the creation time, not a type; createtime is multiplied by
		// DateUtil.MILLIS_PER_SECOND before formatting.
		tvType.setText(DateUtil
				.formatMonthDayTime(DateUtil.MILLIS_PER_SECOND * income.createtime));
		tvTitle.setText(income.description);

		String url = income.logo;
		ImageLoaderController.getInstance(getContext())
				.displayIcon(url, ivIcon, null);
	}
}
