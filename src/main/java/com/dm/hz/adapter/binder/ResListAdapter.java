/*
 * Binds each row of a list or grid with the ViewBinder that ResBinderFactory returns for that
 * row's resource, and remembers which row view shows each resource so one row can be refreshed in
 * place. When a recycled view is bound, getView first takes it away from the resource it showed
 * before and then gives it to the current one. getBinderView therefore never returns a row that
 * now shows other data.
 */
package com.dm.hz.adapter.binder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表适配器基类：每一行由数据的dataType对应的ViewBinder绑定(ResBinderFactory)。
 * data是调用者的列表本身，调用者改动后调用notifyDataSetChanged。
 */
public abstract class ResListAdapter extends BaseAdapter {

	protected Activity mContext;
	protected List<BaseResource> data;
	/** 每个数据最后绑定的行 */
	private Map<BaseResource, View> mBinderViews = new HashMap<BaseResource, View>();

	public ResListAdapter(Activity context, List<BaseResource> data) {
		this.mContext = context;
		this.data = data;
	}

	/**
	 * 行内点击监听，绑定器使用下标0
	 */
	public abstract View.OnClickListener[] getClickListences();

	public int getPosition(BaseResource resource) {
		return data.indexOf(resource);
	}

	/**
	 * 返回绑定该数据的行(列表中显示着的优先，否则最后绑定的)，未绑定过时为null
	 */
	public View getBinderView(BaseResource resource) {
		return mBinderViews.get(resource);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they follow the row's position rather than the resource when data
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseResource resource = data.get(position);
		ViewBinder<BaseResource> binder = ResBinderFactory.getBinder(resource);
		// 没有绑定器的类型显示为空行
		if (binder == null) {
			return new View(mContext);
		}
		View view = binder.bind(this, convertView, resource);
		// 复用的行不再属于它之前的数据
		mBinderViews.values().remove(view);
		// GridView量高度时会为第0项另建一行(不显示)，列表中显示着的行优先
		View shown = mBinderViews.get(resource);
		// The stored row is replaced only when there is none or it is detached. A row the list has
		// attached is never displaced by a detached measuring row.
		if (shown == null || shown.getParent() == null) {
			mBinderViews.put(resource, view);
		}
		return view;
	}
}
