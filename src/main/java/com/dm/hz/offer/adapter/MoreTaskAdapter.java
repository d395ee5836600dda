/*
 * Supplies the single click listener for rows of the more-tasks list. A click opens the reward
 * detail of the offer at the row's position and posts a data event first.
 */
package com.dm.hz.offer.adapter;

import android.app.Activity;
import android.view.View;

import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.ResListAdapter;
import com.dm.hz.lockscreen.ui.RewardDetailActivity;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.utils.TalkingData;

import java.util.List;

/**
 * @description:更多任务列表，行的tag是它的位置(ResBinderFactory.moreOfferList)
 */
public class MoreTaskAdapter extends ResListAdapter {

	public MoreTaskAdapter(Activity context, List<BaseResource> lists) {
		super(context, lists);
	}

	@Override
	public View.OnClickListener[] getClickListences() {
		return new View.OnClickListener[] { new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				// A view without an Integer tag is ignored; the element of data at that index must
				// be an Offer, or the cast throws.
				if (tag instanceof Integer) {
					TalkingData.postDataEvent(mContext, 80);
					RewardDetailActivity.start(mContext, (Offer) data.get((Integer) tag));
				}
			}
		} };
	}

}
