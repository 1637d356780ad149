package com.android.ukelili.adapter.db;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the search screen's tabs, one fragment each, in the list's order.
 */
public class DbPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> list = new ArrayList<Fragment>();

	public DbPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setList(List<Fragment> list) {
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
