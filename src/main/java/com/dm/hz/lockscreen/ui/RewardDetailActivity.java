/*
 * Shows one Offer's details by picking a fragment from the offer's type and hosting it in a single
 * container. start() puts the Offer into the launch intent. onCreate reads it back and passes the
 * same Bundle on as the fragment's arguments. Each fragment is tagged with its class name, so it
 * is not added a second time when the activity is recreated.
 */
package com.dm.hz.lockscreen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.lockscreen.ui.fragment.OfferDetailFragment;
import com.dm.hz.lockscreen.ui.fragment.ReOpenDetailFragment;
import com.dm.hz.lockscreen.ui.fragment.WebFragment;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.other.ui.BaseActivity;

/**
 * 优惠详情界面
 */
@SuppressLint("NewApi")
public class RewardDetailActivity extends BaseActivity {

	/**
	 * fragment 类名
	 */
	private final String offerDetailClass = OfferDetailFragment.class.getName();
	private final String reOpenDetailClass = ReOpenDetailFragment.class.getName();
	private final String webFragmentClass = WebFragment.class.getName();
	private Fragment mFragment;
	private Offer mOffer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reward_detail);
		initVariable();
	}

	/**
	 * init variable
	 */
	private void initVariable() {
		Intent intent = getIntent();
		Bundle mData = intent.getExtras();
		// Expects extras holding an Offer under "data", as start() provides; a launch without them
		// fails here.
		mOffer = (Offer) mData.getSerializable("data");
		switch (mOffer.type) {
		case 1:
			initView(offerDetailClass, mData);
			break;
		case 2:
			initView(reOpenDetailClass, mData);
			break;
		// Type 3 and any unrecognised type both end up showing WebFragment.
		case 3:
			initView(webFragmentClass, mData);
			break;

		default:
			initView(webFragmentClass, mData);
			break;
		}
	}

	/**
	 * 添加相应的fragment
	 * @param clsName
	 */
	private void initView(String clsName, Bundle data) {
		if (getSupportFragmentManager().findFragmentByTag(clsName) != null) {
			return;// restored with the screen after a configuration change
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		mFragment = Fragment.instantiate(mContext,clsName,data);
		ft.add(R.id.layout_reward_detail_fragment_container,mFragment,clsName);
		ft.commit();
	}

	public static void start(Context context, Offer offer) {
		Intent intent = new Intent(context, RewardDetailActivity.class);
		Bundle data = new Bundle();
		data.putSerializable("data", offer);
		// Needed because callers may pass a non-activity context, which can only start an activity
		// in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(data);
		context.startActivity(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		 // Offers whose dataType is DT_List_Offer are not kept: once this screen is hidden it
		 // finishes, so it is not there to return to.
		 if (mOffer != null && mOffer.dataType==DataType.DT_List_Offer) {
			 finish();
		 }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
