/*
 * Fetches a banner list from the network, shows each banner's image in a rolling CustomBannerView,
 * and opens RewardDetailActivity when a banner of type 1 is tapped. The loadData callback,
 * showBanner and dealOnBannerClickListener all share mData. The click listener receives an index
 * into the image array that showBanner builds in mData order, so a tapped position maps straight
 * back to the Banner at that index.
 */
package com.dm.hz.gift.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dm.hz.HZApplication;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.gift.model.Banner;
import com.dm.hz.gift.ui.view.CustomBannerView;
import com.dm.hz.lockscreen.ui.RewardDetailActivity;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.utils.TalkingData;
import com.nb.library.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class BannerFragment extends LazyFragment {
	private CustomBannerView mBannerView;
	List<BaseResource> mData;
	/**
	 * Forwards the tapped index unchanged, so it must line up with mData, which it does because
	 * showBanner fills the image array in list order.
	 */
	private CustomBannerView.OnBannerClickListener mOnBannerListener = new CustomBannerView.OnBannerClickListener() {

		@Override
		public void onSelected(int position) {
			dealOnBannerClickListener(position);
		}
	};

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBannerView = new CustomBannerView(mContext);
		return mBannerView;
	}

	@Override
	protected void initLayout() {
		mBannerView.setOnBannerListener(mOnBannerListener);
		setBannerViewLayoutParams();
	}

	private void setBannerViewLayoutParams() {
		int screenwidth = HZApplication.get().getDisplayWidth();
		// banner height is 4/11 of the screen width
		int height = screenwidth * 4 / 11;
		// With a 1080-pixel-wide display, 1080 * 4 / 11 gives 392 after integer truncation;
		// multiplying first keeps 4 / 11 from truncating to 0.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
		mBannerView.setLayoutParams(params);
	}

	@Override
	protected void initVariable() {
		mData = new ArrayList<BaseResource>();
	}

	@Override
	protected void loadData() {
		NetworkController.getInstance(mContext).getBanner(new NetworkCallBack() {

			@Override
			public void response(String result) {
				List<Banner> list = Banner.parser(result);
				// An empty or unparseable result leaves mData and the banner view untouched.
				if (list != null && list.size() > 0) {
					mData.addAll(list);
					showBanner();
				}
			}

			@Override
			public void error(int errorNo, String strMsg) {
				toast(strMsg);
			}
		});
	}

	/**
	 * The analytics event id depends only on login state, and it is posted on every tap, even when
	 * the banner's type leads nowhere.
	 */
	final void dealOnBannerClickListener(int position) {
		if (!HZApplication.get().isLogin()) {
			TalkingData.postDataEvent(mContext, 69);
		} else {
			TalkingData.postDataEvent(mContext, 70);
		}

		if (mData != null) {
			// The cast relies on mData holding only Banner objects, which holds because only
			// loadData adds to it, from Banner.parser.
			Banner banner = (Banner) mData.get(position);
			switch (banner.type) {
			// Type 1 wraps link_url in a fresh Offer so RewardDetailActivity can be reused; any
			// other type is ignored after the analytics event.
			case 1:
				Offer offer = new Offer();
				offer.url = banner.link_url;
				RewardDetailActivity.start(mContext, offer);
				break;
			default:
				break;
			}
		}
	}

	final void showBanner() {
		if (mData != null && mData.size() > 0) {
			// Index i of this array corresponds to mData.get(i), which keeps click positions
			// valid.
			String[] urls = new String[mData.size()];
			for (int i = 0; i < mData.size(); i++) {
				urls[i] = ((Banner) mData.get(i)).img_url;
			}
			mBannerView.setImages(urls);
			mBannerView.setInterval(5000L);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mBannerView.stopAutoRoll();
	}
}
