/*
 * Shows the outcome of a finished gift exchange from the GiftType passed in the "data" argument.
 * It sets the header title from the gift type and fills the account, name, description and message
 * texts and a completion image. initVariable must run before initLayout, because initLayout
 * already reads mGiftType.finish_img; the views located in initLayout are filled later in
 * loadData.
 */
package com.dm.hz.gift.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.gift.model.GiftType;
import com.dm.hz.net.ImageLoaderController;
import com.nb.library.fragment.LazyFragment;
import com.nb.library.util.AppUtils;

public class GiftChargeFragment extends LazyFragment implements View.OnClickListener {
	
	/**
	 * Read from the "data" argument; every other method dereferences it, so that argument must be
	 * present and hold a GiftType.
	 */
	private GiftType mGiftType;
	private ImageView iv_charge_message;
	private TextView tv_acount , tv_name , tv_point , tv_message;
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_gift_fragment_charge, null);
	}

	@Override
	protected void initLayout() {
		iv_charge_message = (ImageView) mLayout.findViewById(R.id.layout_gift_fragment_charge_iv_charge_message);
		// The image view is made visible only when finish_img is non-empty; otherwise it keeps the
		// visibility set in the layout.
		if(!TextUtils.isEmpty(mGiftType.finish_img)){
			iv_charge_message.setVisibility(View.VISIBLE);
		}
		tv_acount = (TextView) mLayout.findViewById(R.id.layout_gift_fragment_charge_tv_charge_acount);
		tv_name = (TextView) mLayout.findViewById(R.id.layout_gift_fragment_charge_tv_charge_name);
		tv_point = (TextView) mLayout.findViewById(R.id.layout_gift_fragment_charge_tv_charge_point);
		tv_message = (TextView) mLayout.findViewById(R.id.layout_gift_fragment_charge_tv_charge_message);
		startUsingBack();
		setTitle();
	}

	public void setTitle() {
		((TextView) mLayout.findViewById(R.id.include_head_papel_title)).setText(getTitle());
	}

	/**
	 * Types 3 and 7 share one title. Any type outside 1 to 7 yields -1, which setTitle passes to
	 * setText unchanged.
	 */
	private int getTitle() {
		int resId = -1;
		switch (mGiftType.type) {
		case 1:
			resId = R.string.title_gift_shouji;
			break;
		case 2:
			resId = R.string.title_gift_qb;
			break;
		case 3:
		case 7:
			resId = R.string.title_gift_zhifubao;
			break;
		case 4:
			resId = R.string.title_gift_yamaxun;
			break;
		case 5:
			resId = R.string.title_gift_yhd;
			break;
		case 6:
			resId = R.string.title_gift_jd;
			break;
		default:
			break;
		}
		return resId;
	}
	
	private void startUsingBack() {
		mLayout.findViewById(R.id.include_head_papel_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button finishes the whole host activity rather than just removing this
				// fragment.
				mContext.finish();
			}
		});
	}

	@Override
	protected void initVariable() {
		mGiftType = (GiftType) getArguments().getSerializable("data");
	}

	@Override
	protected void loadData() {
		// Type 7 puts fixed labels in front of the account and shows the name row only when
		// username is non-empty; every other type shows the bare account and leaves the name row
		// as laid out.
		if(7==mGiftType.type){
			if(!TextUtils.isEmpty(mGiftType.username)){
				tv_name.setVisibility(View.VISIBLE);
				tv_name.setText("姓名: "+mGiftType.username);
			}
			tv_acount.setText("手机: "+mGiftType.account);
		}else{
			tv_acount.setText(mGiftType.account);
		}
		tv_point.setText(mGiftType.desc);
		tv_message.setText(mGiftType.message);
		// The image load is requested even when finish_img is empty.
		ImageLoaderController.getInstance(mContext).displayIcon(mGiftType.finish_img, iv_charge_message, null);
	}

	@Override
	public void onClick(View v) {
		if(!AppUtils.isFastClick()){
			switch (v.getId()) {
			default:break;
			}
		}
	}
}
