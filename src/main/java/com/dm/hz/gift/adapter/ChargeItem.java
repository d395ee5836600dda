/*
 * Builds a single charge-option cell: one centered TextView of 84 by 40 dp with 17 sp text, a
 * fixed text color and a charge background, added to this item when the constructor calls init().
 */
package com.dm.hz.gift.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseItem;
import com.nb.library.util.AppUtils;

public class ChargeItem extends BaseItem {

	public TextView tvTitle;

	public ChargeItem(Context c) {
		super(c);
		init();
	}

	@Override
	protected
	void init() {

		tvTitle = new TextView(getContext());

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				AppUtils.dp2px(getContext(), 84),
				AppUtils.dp2px(getContext(), 40));
		tvTitle.setLayoutParams(layoutParams);
		tvTitle.setTextSize(17);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTextColor(getContext().getResources().getColor(
				R.color.text_detail_black_color));
		tvTitle.setBackgroundResource(R.drawable.bg_gift_detail_charge);
		this.addView(tvTitle);
	}

}
