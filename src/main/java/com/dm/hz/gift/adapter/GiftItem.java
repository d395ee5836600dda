/*
 * Gift list cell that inflates its layout into itself, loads the icon through the shared image
 * loader and shows an optional new or hot label from the resource's tags.
 */
package com.dm.hz.gift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseItem;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.db.sp.PreferenceUitl;
import com.dm.hz.net.ImageLoaderController;
import com.dm.hz.offer.model.CommonActivite;

public class GiftItem extends BaseItem {

	public TextView tvTitle;
	public ImageView ivIcon;
	public ImageView ivLabel;

	public GiftItem(Context c) {
		super(c);
		init();
	}

	@Override
	protected void init() {
		// Passing this as root attaches the layout to this item and returns the item itself, so
		// the lookups below find the cell's own views.
		item = LayoutInflater.from(getContext()).inflate(R.layout.item_gift,
				this);
		tvTitle = (TextView) item.findViewById(R.id.item_gift_tv_title);
		ivIcon = (ImageView) item.findViewById(R.id.item_gift_iv_icon);
		ivLabel = (ImageView) item.findViewById(R.id.item_gift_iv_label);
	}

	public void setImage(String url) {
		ImageLoaderController.getInstance(getContext()).displayGift(url, ivIcon, null);
	}
	
	/**
	 * 显示标签图标（新/热门）
	 */
	public void setData(BaseResource data){
		if (data == null) {
			return;
		}
		
		// Only common-activity resources are read for tags; other types leave the label untouched.
		if (data.dataType == DataType.DT_List_Common_Activity) {
			CommonActivite ca = (CommonActivite) data;
			int[] tags = ca.tags;
			if(tags!=null){
				// Every tag writes to the same ImageView, so the last matching tag wins. Tags [1,
				// 2] show the hot icon. Tags [2, 1] show the new icon, unless the has_onclick
				// preference is true, in which case hot stays.
				for(int i = 0; i < tags.length ; i++){
					if(tags[i] == 1 && !PreferenceUitl.getInstance(getContext()).getBoolean("has_onclick", false)){
						ivLabel.setVisibility(View.VISIBLE);
						ivLabel.setImageResource(R.drawable.icon_new);
					}
					if(tags[i] == 2){
						ivLabel.setVisibility(View.VISIBLE);
						ivLabel.setImageResource(R.drawable.icon_hot);
					}
				}
			}
		}
	}

}
