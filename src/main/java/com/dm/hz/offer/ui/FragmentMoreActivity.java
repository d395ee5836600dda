/*
 * Lists the activities handed over in the "list" argument through MoreActivityAdapter, under the
 * fixed title "更多活动". Back finishes the host activity. initVariable copies the argument into a new
 * list and builds the adapter before initLayout attaches it to the list view.
 */
package com.dm.hz.offer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.offer.adapter.MoreActivityAdapter;
import com.nb.library.fragment.BaseFragment;
import com.nb.library.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多活动列表：显示任务大厅传来的活动（参数 "list"），每行可领取奖励
 */
public class FragmentMoreActivity extends BaseFragment implements OnClickListener {
	private View mView;
	private List<BaseResource> mData;
	private MoreActivityAdapter mAdapter;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_fragment_more_activity, null);
		initVariable();
		initLayout();
		return mView;
	}

	@SuppressWarnings("unchecked")
	private void initVariable() {
		// A new list is filled from the argument; with no arguments or no "list" entry it stays
		// empty, and the list view shows no rows.
		mData = new ArrayList<BaseResource>();
		Bundle b = getArguments();
		if (b != null && b.getSerializable("list") != null) {
			// The argument must be a List of BaseResource; the unchecked cast is not checked at
			// run time.
			mData.addAll((List<BaseResource>) b.getSerializable("list"));
		}
		mAdapter = new MoreActivityAdapter(mContext, mData);
	}

	private void initLayout() {
		((TextView) mView.findViewById(R.id.include_head_papel_title)).setText("更多活动");
		mView.findViewById(R.id.include_head_papel_back).setOnClickListener(this);
		ListView lv = (ListView) mView.findViewById(R.id.layout_fragment_more_activity_lv);
		ViewUtils.plainListView(lv);
		lv.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.include_head_papel_back) {
			mContext.finish();
		}
	}
}
