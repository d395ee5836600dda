package com.dm.hz.offer.adapter;

import android.app.Activity;
import android.view.View;

import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.adapter.binder.ResListAdapter;
import com.dm.hz.lockscreen.ui.RewardDetailActivity;
import com.dm.hz.offer.model.Offer;

import java.util.List;

/**
 *@description:超值任务
 */
public class SuperTaskAdapter extends ResListAdapter{

	public SuperTaskAdapter(Activity context, List<BaseResource> lists) {
		super(context, lists);
	}
	
	@Override
	public View.OnClickListener[] getClickListences() {
		return new View.OnClickListener []{
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (v.getTag() != null) {
							dealClickListener(v);
						}
					}
				}
		};
	}
	
	/**
	 * Opens the offer detail for super-task items with a nonzero type; type 0 rows, shown as empty
	 * placeholders, and tags of another data type do nothing when tapped.
	 */
	final void dealClickListener(View v){
		Object tag = v.getTag();
		if (tag != null) {
			BaseResource st = (BaseResource)tag;
			Offer offer = null;
			
			if (st.dataType == DataType.DT_List_Super_Task) {
				offer = (Offer) st;
			}
			if (offer != null && offer.type != 0) 
				RewardDetailActivity.start(mContext, offer);
		}
	}
	
}
