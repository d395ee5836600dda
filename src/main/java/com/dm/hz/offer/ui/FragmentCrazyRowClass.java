/*
 * Fills a detail page for one CommonActivite passed as the "dataCommon" argument: title, icon,
 * description, progress and result. A back button finishes the host activity. Everything is set
 * once in createView, and the page does not refresh.
 */
package com.dm.hz.offer.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.net.ImageLoaderController;
import com.dm.hz.offer.model.CommonActivite;
import com.nb.library.fragment.BaseFragment;

/**
 * 疯狂打榜（进行中 / 已完成）：显示参数 "dataCommon" 活动的说明、进度和结果
 */
public class FragmentCrazyRowClass extends BaseFragment implements OnClickListener {
	private View mView;
	private CommonActivite mData;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_fragment_crazy_rightrow, null);
		// The argument is required; without it mData is null and initLayout throws on its first
		// field read.
		mData = (CommonActivite) getArguments().getSerializable("dataCommon");
		initLayout();
		return mView;
	}

	private void initLayout() {
		((TextView) mView.findViewById(R.id.include_head_papel_title)).setText(mData.display_name);
		mView.findViewById(R.id.include_head_papel_back).setOnClickListener(this);

		ImageView iv_icon = (ImageView) mView.findViewById(R.id.icon_img);
		ImageLoaderController.getInstance(mContext).displayIcon(mData.icon_url, iv_icon, null);
		TextView tv_desc = (TextView) mView.findViewById(R.id.desc_tv);
		// desc_1 is appended on a new line only when it is non-empty: "A" and "B" give "A\nB",
		// while "A" and "" give "A".
		tv_desc.setText(TextUtils.isEmpty(mData.desc_1) ? mData.desc_0 : mData.desc_0 + "\n" + mData.desc_1);
		TextView tv_num = (TextView) mView.findViewById(R.id.layout_fragment_crazy_rightrow_tv_num);
		// Shows progress against the target; for example, real_finish 3 and required_num 10 give
		// "当前进度: 3/10".
		tv_num.setText("当前进度: " + mData.real_finish + "/" + mData.required_num);
		TextView tv_finish = (TextView) mView.findViewById(R.id.layout_fragment_crazy_rightrow_tv_finish);
		// Status 2 is finished; 1 is still running.
		if (mData.status == 2) {
			// A finished activity shows the income actually earned; any other status shows the
			// reward that completion would bring.
			tv_finish.setText("已完成，获得 " + mData.real_income + " 元");
		} else {
			tv_finish.setText("未完成，完成可得 " + mData.reward_point + " 元");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.include_head_papel_back) {
			// mContext is the hosting activity, so back closes the whole page, not just this
			// fragment.
			mContext.finish();
		}
	}
}
