/*
 * Hot-search screen with three pages, one HotSearchFragment for each category key "character",
 * "work" and "factory", shown in a ViewPager under a three-tab bar. A tab click and a swipe end in
 * the same state: the click handlers reset all tabs, highlight the chosen one and move the pager,
 * while a swipe calls the matching tab's click handler. The fragments list is the adapter's only
 * source, so its order is the page order.
 */
package com.android.ukelili.putong.db;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索界面
 * 
 */
public class HotSearchActivity extends BaseActivity {

	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.characterLayout)
	private LinearLayout characterLayout;
	@ViewInject(R.id.workLayout)
	private LinearLayout workLayout;
	@ViewInject(R.id.factoryLayout)
	private LinearLayout factoryLayout;
	@ViewInject(R.id.characterTv)
	private TextView characterTv;
	@ViewInject(R.id.workTv)
	private TextView workTv;
	@ViewInject(R.id.factoryTv)
	private TextView factoryTv;
	@ViewInject(R.id.characterCutline)
	private View characterCutline;
	@ViewInject(R.id.workCutline)
	private View workCutline;
	@ViewInject(R.id.factoryCutline)
	private View factoryCutline;

	private MyPagerAdapter adapter;
	/**
	 * Source of pages for MyPagerAdapter, filled in initFragment before the adapter is attached.
	 */
	private List<HotSearchFragment> fragments = new ArrayList<HotSearchFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_search);
		ViewUtils.inject(this);
		initView();
		initFragment();
	}

	private void initView() {
		titleTv.setText("热门搜索");
	}

	private void initFragment() {
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		HotSearchFragment characterFragment = new HotSearchFragment(
				"character");
		HotSearchFragment workFragment = new HotSearchFragment(
				"work");
		HotSearchFragment factoryFragment = new HotSearchFragment(
				"factory");
		fragments.add(characterFragment);
		fragments.add(workFragment);
		fragments.add(factoryFragment);
		// The adapter is attached after the three fragments are added, so getCount returns 3 when
		// the pager first asks.
		viewPager.setAdapter(adapter);
		// A swipe forwards to the matching tab click. That click's setCurrentItem targets the page
		// already shown, so it does not loop back here.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					characterLayout.callOnClick();
					break;
				case 1:
					workLayout.callOnClick();
					break;
				case 2:
					factoryLayout.callOnClick();
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@OnClick(R.id.characterLayout)
	public void characterOnClick(View v) {
		shutDownAllTab();
		// #FF7171 marks the selected tab. shutDownAllTab must run first so that only one tab stays
		// marked.
		characterTv.setTextColor(Color.parseColor("#FF7171"));
		characterCutline.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(0);
	}

	@OnClick(R.id.workLayout)
	public void workOnClick(View v) {
		shutDownAllTab();
		workTv.setTextColor(Color.parseColor("#FF7171"));
		workCutline.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(1);
	}

	@OnClick(R.id.factoryLayout)
	public void factoryOnClick(View v) {
		shutDownAllTab();
		factoryTv.setTextColor(Color.parseColor("#FF7171"));
		factoryCutline.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(2);
	}

	/**
	 * Resets every tab to black text and an invisible underline. INVISIBLE keeps each underline's
	 * space, so the tab bar does not shift.
	 */
	private void shutDownAllTab() {
		characterTv.setTextColor(Color.parseColor("#000000"));
		workTv.setTextColor(Color.parseColor("#000000"));
		factoryTv.setTextColor(Color.parseColor("#000000"));
		characterCutline.setVisibility(View.INVISIBLE);
		workCutline.setVisibility(View.INVISIBLE);
		factoryCutline.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hands out the fragment instances stored in fragments. FragmentPagerAdapter calls getItem
	 * only when a page's fragment is not already held by the FragmentManager.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	/**返回键**/
	@OnClick(R.id.backLayout)
	public void back(View v) {
		// Closes the screen from the title bar's back control.
		finish();
	}

}
