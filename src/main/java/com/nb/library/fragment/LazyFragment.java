/*
 * Fragment base that builds its view, initialises it and loads data only once per instance, even
 * when the lifecycle callbacks repeat. hasExecute records each callback name in
 * mHasExecuteMethodNames and reports whether that name was already recorded. On the first
 * onCreateView, createView fills mLayout and then initVariable, initLayout and loadData run in
 * that order; later calls return the same mLayout. onUnaction removes mLayout from its parent so
 * that the cached view can be returned again.
 */
package com.nb.library.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.HashSet;
import java.util.Set;

/**
 * 当主界面切换到该Fragment时才来装载该Fragment的页面和数据
 * 
 * 
 */
public abstract class LazyFragment extends BaseFragment {

	/**
	 * Fragment布局中的元素视图
	 */
	protected View mLayout;

	/**
	 * 该Fragment的当前上下文环境
	 */
	public Activity mContext;

	/**
	 * 正在加载数据
	 */
	protected boolean mIsLoading;

	/**
	 * 存储执行过的方法集合 ps：方法名称是唯一的
	 */
	public Set<String> mHasExecuteMethodNames = new HashSet<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This field hides BaseFragment.mContext, and super.onCreate sets that other field, so
		// both hold the same activity.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String methodName = "onCreateView";
		if (!hasExecute(methodName)) {
			mLayout = createView(inflater, container, savedInstanceState);
			// createView has already assigned mLayout, so the three hooks can use the layout.
			initVariable();
			initLayout();
			loadData();
		}
		return mLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String methodName = "onActivityCreated";
		if (!hasExecute(methodName)) {
			activityCreated(savedInstanceState);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		String methodName = "onDestroy";
		if (!hasExecute(methodName)) {
			destroy();
		}
	}

	/**
	 * 主界面切换时要移除一些View或者注销该View的该干的事情
	 */
	public void onUnaction() {
		if (mLayout != null) {
			ViewParent viewParent = mLayout.getParent();
			if (viewParent != null)
				((ViewGroup) viewParent).removeView(mLayout);
		}
	}

	/**
	 * 判断一些方法是否已经执行过，执行过则保存该方法的key值，true表示已经执行过
	 * 
	 * @param methodName
	 * @return
	 */
	private boolean hasExecute(String methodName) {
		// The first hasExecute("onCreateView") records the name and returns false, and every later
		// call returns true.
		boolean contains = mHasExecuteMethodNames.contains(methodName);
		if (contains) {
			return true;
		}
		mHasExecuteMethodNames.add(methodName);
		return false;
	}

	/**
	 * 初始化该Fragment变量
	 */
	protected abstract void initVariable();

	/**
	 * 初始化该Fragment布局
	 */
	protected abstract void initLayout();

	/**
	 * 加载数据
	 */
	protected abstract void loadData();

	/**
	 * 销毁
	 */
	protected void destroy() {

	}

	protected void activityCreated(Bundle savedInstanceState) {

	}

}
