package com.android.ukelili.adapter.db;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo pages of a toy's detail, one fragment per photo. The list is rebuilt when the detail
 * loads, so every page is dropped and made again on notifyDataSetChanged.
 */
public class DetailViewPagerAdapter extends FragmentStatePagerAdapter {
	private List<? extends Fragment> fragmentList = new ArrayList<Fragment>();

	public DetailViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragmentList(List<? extends Fragment> fragmentList) {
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

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
