/*
 * Abstract fragment base whose subclasses supply the view through createView, while onCreateView
 * wraps that call and marks the fragment as created. onCreate stores the host activity in
 * mContext, and both toast methods pass that field to ToastHelper. getValidActivity gives callers
 * a null check before touching the activity. reconfigurationURL builds a URL-encoded query string
 * from a map and appends it to a URL.
 */
package com.nb.library.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nb.library.util.ToastHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class BaseFragment extends Fragment {
	/**
	 * 该Fragment的当前上下文环境
	 */
	public FragmentActivity mContext;

	/**
	 * 记录该Fragment是否已经创建
	 */
	protected boolean isCreate = false;

	/**
	 * 正在加载数据
	 */
	public boolean isLoading = false;

	/**
	 * 广告是否已经加载
	 */
	public boolean isAdsLoaded = false;

	/**
	 * 接收的数据，是否有缓存
	 */
	protected boolean hasCache = false;

	protected boolean isNoData = false;
	
	protected boolean isFirstFill = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The toast methods read this field, so calling them before onCreate hands ToastHelper a
		// null context.
		this.mContext = getActivity();
	}

	/**
	 * 创建Fragment界面上的View布局
	 * 
	 * @param inflater
	 * @param container Fragment的调用者，也就是该Fragment放到了哪个ViewGroup上
	 * @param savedInstanceState
	 * @return
	 */
	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set when the view is built but cleared only in onDestroy, so it stays true after the
		// view itself is destroyed.
		isCreate = true;
		return createView(inflater, container, savedInstanceState);
	}

	/**
	 * 获取一个有效的Activity对象
	 * 
	 * @return
	 */
	protected FragmentActivity getValidActivity() {
		FragmentActivity activity = getActivity();
		// Returns null when the fragment is detached, not added, or its activity is finishing, so
		// callers must check the result.
		if (activity == null || activity.isFinishing() || !this.isAdded())
			return null;
		return activity;
	}

	/**
	 * 刷新Fragment，该方法不自行执行
	 * 
	 * @param args
	 */
	public void update(Object args) {

	}

	/**
	 * 刷新Fragment，该方法不自行执行
	 */
	public void refresh() {

	}

	/**
	 * 重新构建URL,并对参数进行编码
	 * 
	 * @param url
	 * @param map 存储URL后面跟的参数
	 * @return
	 */
	protected String reconfigurationURL(String url, Map<String, String> map) {
		// A null or empty url is returned unchanged, without a query string.
		if (!TextUtils.isEmpty(url)) {
			if (map == null)
				map = new HashMap<String, String>();
			Set<String> keySet = map.keySet();
			StringBuilder encodeParams = new StringBuilder();
			encodeParams.append("?");
			for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
				String key = iterator.next();
				String value = map.get(key);
				// Only non-empty values are encoded; a null value is concatenated as the text
				// "null", giving "key=null". For example, {"q":"a b"} yields "?q=a+b".
				if (!TextUtils.isEmpty(value)) {
					value = URLEncoder.encode(value);
				}
				encodeParams.append(URLEncoder.encode(key) + "=" + value);
				// "&" goes only between pairs, and the pair order follows the map's iteration
				// order.
				encodeParams.append(iterator.hasNext() ? "&" : "");
			}
			url = url + encodeParams.toString();
		}
		return url;
	}

	/**
	 * Toast信息
	 * 
	 * @param msg
	 */
	public void toast(String msg) {
		ToastHelper.getInstance(mContext).showToast(msg);
	}

	/**
	 * Toast信息
	 * 
	 * @param msg
	 */
	public void toast(int msg) {
		ToastHelper.getInstance(mContext).showToast(msg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isCreate = false;
	}
}
