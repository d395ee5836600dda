/*
 * Serves a caller-supplied list of BaseFragment objects to a state-saving pager: position i
 * returns the i-th element and the count is the list size. The list is held by reference, so
 * changing it changes both results.
 */
package com.nb.library.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class PageFragmentAdapter extends FragmentStatePagerAdapter {

	public List<BaseFragment> fragments;

	public PageFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
