/*
 * Row view for one expense entry. The constructor runs init, which inflates item_expend into this
 * view and caches its child views, so the fields are set before showLayout fills them from an
 * Expend. The price gets a leading minus sign, the date line joins the account with the formatted
 * creation time, the logo loads through ImageLoaderController, and setState turns the numeric
 * status into a label and a text color.
 */
package com.dm.hz.balance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseItem;
import com.dm.hz.balance.model.Expend;
import com.dm.hz.net.ImageLoaderController;
import com.nb.library.util.DateUtil;

public class ExpendItem extends BaseItem {

	public TextView tvPoint;
	public TextView tvTitle;
	public TextView tvDate;
	public TextView tvState;
	public ImageView ivIcon;
	public RelativeLayout exchangeDetails;

	public ExpendItem(Context context) {
		super(context);
		init();
	}

	@Override
	protected void init() {
		// Passing this as the parent attaches the layout to this view, and inflate then returns
		// this view, so the lookups below search its children.
		item = LayoutInflater.from(getContext()).inflate(
				R.layout.item_expend, this);

		tvPoint = (TextView) item.findViewById(R.id.item_expend_tv_point);
		tvTitle = (TextView) item.findViewById(R.id.item_expend_tv_title);
		tvDate = (TextView) item.findViewById(R.id.item_expend_tv_date);
		tvState = (TextView) item.findViewById(R.id.item_expend_tv_state);
		ivIcon = (ImageView) item.findViewById(R.id.item_expend_iv_icon);
		exchangeDetails = ((RelativeLayout) item.findViewById(R.id.ll_exchange_details));
	}

	public void showLayout(Expend expend) {

		// price is a String and is joined as is, so a price of "12.5" shows as "-12.5".
		tvPoint.setText("-" + expend.price);
		tvTitle.setText(expend.name);
		// createtime is multiplied by DateUtil.MILLIS_PER_SECOND before formatting, so the field
		// is kept in seconds while the formatter takes milliseconds.
		tvDate.setText(expend.account + "    "
				+ DateUtil.formatMonthDayTime(DateUtil.MILLIS_PER_SECOND * expend.createtime));

		String url = expend.logo;
		ImageLoaderController.getInstance(getContext())
				.displayIcon(url, ivIcon, null);

		setState(expend.status);
	};

	/**
	 * (0,已成功) (1,处理中) (2,已取消) (3,审核中) (4,审核拒绝) (5,审核成功)
	 * 
	 * @param state
	 *            参数
	 */
	private void setState(int state) {
		String name = null;
		String color = "";
		// Status 0 gets #21d4c1, 2 and 4 get #ff0000, and 1, 3, 5 and any other value get #0e0e0e.
		switch (state) {
		case 0:
			name = "已成功";
			color = "#21d4c1";
			break;
		case 1:
			name = "处理中";
			color = "#0e0e0e";
			break;
		case 2:
			name = "已取消";
			color = "#ff0000";
			break;
		case 3:
			name = "审核中";
			color = "#0e0e0e";
			break;
		case 4:
			name = "审核拒绝";
			color = "#ff0000";
			break;
		case 5:
			name = "审核成功";
			color = "#0e0e0e";
			break;
		// Any status outside 0 to 5, for example 6 or -1, shows the same label and color as status
		// 1.
		default:
			name = "处理中";
			color = "#0e0e0e";
			break;
		}
		// Every branch assigns both a label and a hex color before these calls.
		tvState.setText(name);
		tvState.setTextColor(Color.parseColor(color));
	}
}
