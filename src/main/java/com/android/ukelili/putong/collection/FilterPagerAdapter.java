/*
 * Pager adapter over a fragment list that the caller supplies: getItem returns the fragment at a
 * position and getCount returns the list size.
 */
package com.android.ukelili.putong.collection;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The filter screens' pages: one ImgFilterFragment per picture, in the list's order.
 */
public class FilterPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Kept by reference, not copied, so the pages are whatever the caller's list holds at the
	 * time.
	 */
	private ArrayList<Fragment> fragmentList;

	public FilterPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
