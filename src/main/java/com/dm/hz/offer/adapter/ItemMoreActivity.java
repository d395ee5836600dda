/*
 * Row view for a reward activity: it inflates its layout once, then setData fills the reward
 * amount and title and switches the claim control among three states by status.
 * setOnClickListeners wires the claim area to the adapter's first listener, and the claim area
 * carries the bound resource as its tag, which the click handler reads back.
 */
package com.dm.hz.offer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseItem;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.offer.model.CommonActivite;

public class ItemMoreActivity extends BaseItem {

	private TextView tv_coin;
	private ImageView iv_icon;
	private TextView tv_title;
	private TextView tv_state;
	private TextView tv_describe;
	private View mView_Get_Reward;
    private CommonActivite ca;
	
	public ItemMoreActivity(Context context)
	{
		super(context);
		init();
	}

	@Override
	protected void init()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.item_more_activity, this);
		tv_coin = (TextView) findViewById(R.id.item_more_activity_tv_coins);
		iv_icon = (ImageView) findViewById(R.id.item_more_activity_iv_geted);
		tv_state = (TextView) findViewById(R.id.item_more_activity_tv_get_state);
		tv_describe = (TextView) findViewById(R.id.item_more_activity_tv_state);
		tv_title = (TextView) findViewById(R.id.item_more_activity_tv_title);
		mView_Get_Reward = findViewById(R.id.item_more_activity_ll_get_state);
	}

	public void setData(BaseResource data)
	{
		// Null data leaves the view showing whatever was bound before.
		if (data != null)
		{
		    ca = (CommonActivite) data;
			tv_coin.setText("+" + ca.reward_point + " 元");
			tv_title.setText(ca.display_name);
			mView_Get_Reward.setTag(data);
			// Visibility is reset on every bind because status 3 hides the claim area and shows
			// the icon, and a recycled view would otherwise keep that state.
			mView_Get_Reward.setVisibility(View.VISIBLE);
			iv_icon.setVisibility(View.GONE);
			// Status 1 shows progress with the claim control disabled, e.g. real_finish 2 and
			// required_num 5 give 当前进度: 2/5; status 2 enables the control; status 3 hides it and
			// shows the icon. Any other status changes only the coin and title.
			switch (ca.status)
			{
				case 1:
					tv_state.setText("领取");
					tv_describe.setText("当前进度: " + ca.real_finish + "/" + ca.required_num);
					tv_describe.setTextColor(Color.parseColor("#37cbf0"));
					
					tv_state.setEnabled(false);
					mView_Get_Reward.setEnabled(false);
					break;
				
				case 2:
					tv_state.setEnabled(true);
					mView_Get_Reward.setEnabled(true);
					tv_state.setText("领取");
					tv_describe.setText("已完成");
					tv_describe.setTextColor(Color.parseColor("#353535"));
					break;
				
				case 3:
					tv_state.setEnabled(false);
					mView_Get_Reward.setEnabled(false);
					tv_describe.setTextColor(Color.parseColor("#353535"));
					tv_describe.setText("领取");
					mView_Get_Reward.setVisibility(View.GONE);
					iv_icon.setVisibility(View.VISIBLE);
					break;
			}
		}
		
	}

	public void setOnClickListeners(View.OnClickListener[] listeners)
	{
		// Only element zero is used; a null array leaves the current listener unchanged.
		if (listeners != null)
		{
			mView_Get_Reward.setOnClickListener(listeners[0]);
		}
	}

}
