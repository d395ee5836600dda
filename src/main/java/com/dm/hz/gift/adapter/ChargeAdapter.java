/*
 * Adapter for a list of charge options that keeps at most one option marked selected and reports
 * taps to a listener. The field mTempView is the shared selection state: both the click listener
 * and select() clear the previously marked view before marking a new one, but only a tap notifies
 * the listener.
 */
package com.dm.hz.gift.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.ResListAdapter;

import java.util.List;

public class ChargeAdapter extends ResListAdapter {

	private onSelectChangeListener mOnSelectChangeListener;
	/**
	 * The view currently marked selected; null until the first tap or select() call.
	 */
	View mTempView;

	public ChargeAdapter(Activity context, List<BaseResource> data) {
		super(context, data);
	}

	@Override
	public View.OnClickListener[] getClickListences() {
		return new View.OnClickListener[] { new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mTempView != null) {
					mTempView.setSelected(false);
				}
				mTempView = v;
				mTempView.setSelected(true);

				// A tapped view without an Integer tag still becomes selected, but no listener is
				// called.
				Object objTag = v.getTag();
				if (objTag != null && objTag instanceof Integer) {
					int position = (Integer) objTag;
					onSelectChange(position);
				}
			}
		} };
	}

	/**
	 * Marks an item from code without notifying the listener. It marks the first child of the
	 * bound view, not the bound view itself, and does nothing when that view is not a
	 * LinearLayout.
	 */
	public void select(int position) {
		BaseResource baseResource = data.get(position);
		View view = getBinderView(baseResource);
		if (view instanceof LinearLayout) {
			LinearLayout linearLayout = (LinearLayout) view;
			if (mTempView != null) {
				mTempView.setSelected(false);
			}
			mTempView = linearLayout.getChildAt(0);
			mTempView.setSelected(true);
		}
	}

	public void setSelectChangeListener(onSelectChangeListener listener) {
		mOnSelectChangeListener = listener;
	}

	final void onSelectChange(int currentItem) {
		if (mOnSelectChangeListener != null) {
			mOnSelectChangeListener.onSelectChange(currentItem);
		}
	}

	public interface onSelectChangeListener {
		public abstract void onSelectChange(int currentItem);
	}

}
