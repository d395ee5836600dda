/*
 * Layout view that inflates its own child container and adds fragments into that container or
 * replaces them there. Each method creates the fragment by reflection from a class name and uses
 * the class name as the fragment tag. The constructors cast the context to FragmentActivity, whose
 * support fragment manager runs the transactions.
 */
package com.nb.library.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dm.hz.R;

/**
 * 替换或添加临时Fragment的容器控件
 * 
 */
public class TempFragmentContainer extends RelativeLayout {

	private FragmentActivity activity;

	public TempFragmentContainer(Context context) {
		super(context);
		// Any context that is not a FragmentActivity causes a ClassCastException here.
		activity = (FragmentActivity) context;
		inflateLayout();
	}

	public TempFragmentContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (FragmentActivity) context;
		inflateLayout();
	}

	private void inflateLayout() {
		// Inflated into this view, so R.id.layout_temp_fragment_container is a child of this container and is
		// the target of the transactions below.
		LayoutInflater.from(activity).inflate(R.layout.layout_temp_fragment_container, this);
	}

	/**
	 * 添加Fragment,填充到该容器中
	 * @param className Fragment类名
	 * @param bundle bundle数据
	 * @return	返回创建好的Fragment
	 */
	public Fragment addFragment(String className, Bundle bundle) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment = Fragment.instantiate(getContext(), className, bundle);
		// The class name serves as the tag, so findFragmentByTag(className) finds the fragment;
		// adding the same class twice leaves two fragments with one tag.
		transaction.add(R.id.layout_temp_fragment_container, fragment, className);
		// commit only schedules the transaction, so the returned fragment is not yet attached when
		// this method returns.
		transaction.commit();
		return fragment;
	}

	/**
	 * 替换Fragment，填充到该容器中
	 * @param className Fragment类名
	 * @param bundle	bundle数据
	 * @return 返回创建好的Fragment
	 */
	public Fragment replaceFragment(String className, Bundle bundle) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment = Fragment.instantiate(getContext(), className, bundle);
		// replace removes every fragment currently in the container before it adds the new one.
		transaction.replace(R.id.layout_temp_fragment_container, fragment, className);
		transaction.commit();
		return fragment;
	}
	
	public Fragment addFragment(String className){
		// A null bundle creates the fragment with no arguments.
		return addFragment(className, null);
	}

}
