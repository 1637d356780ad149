/*
 * Shows one NewCollectionFragment page per category stored in the saved config, with a horizontal
 * tab strip above the pager. The pager and the tab strip share the indexes of the type list:
 * swiping to a page or tapping a tab calls choiceTab, which flags that category as selected and
 * redraws the strip. The pages are built before the adapters are attached, and the first tab is
 * marked at the end of setup.
 */
package com.android.ukelili.putong.collection;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.CategoryEntity;
import com.android.ukelili.putongdomain.response.ucenter.ConfigResp;
import com.android.ukelili.utils.HorizontialListView;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.view.drapgrid.Configure;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TypeCollectionFragment extends Fragment {
	
	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;
	@ViewInject(R.id.hListView)
	private HorizontialListView hListView;
	private MyFragmentAdapter adapter;
	private MyHListViewAdapter hAdapter;
	/**
	 * One page per entry of type, in the same order.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Categories from the config; each entry's select flag drives its tab highlight.
	 */
	private List<CategoryEntity> type = new ArrayList<CategoryEntity>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_type_collection,container,false);
		ViewUtils.inject(this,rootView);
		// An exception while reading the config is only logged, and initFragment still runs with
		// whatever lists were built.
		try{
			initArgument();
		}catch(Exception e){
			Log.e("Huskar", "---------------------------Error");
		}
		initFragment();
		return rootView;
	}

	private void initArgument(){
		initScrollBar();
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onPageSelected(int position) {
				choiceTab(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	private void choiceTab(int position){
		if(hAdapter!=null){
			// Sets the flag at the matching index and clears it on all the others; a position
			// outside the list clears every flag.
			for(int i=0;i<type.size();i++){
				if(i==position){
					type.get(i).setSelect(true);
				}else{
					type.get(i).setSelect(false);
				}
			}
			hAdapter.notifyDataSetChanged();
		}
	}
	
	
	@SuppressLint("NewApi")
	private void initScrollBar(){
		// With no saved config both lists stay empty, and the pager and the strip show nothing.
		ConfigResp resp = SPUtils.readConfig();
		if(resp!=null){
			type= resp.getOwnToyConf();
			fragmentList.clear();
			for(int i=0;i<type.size();i++){
				NewCollectionFragment fragment = new NewCollectionFragment();
				Bundle bundle = new Bundle();
				// Each page gets its category name and type as arguments.
				bundle.putString("name", type.get(i).getName());
				bundle.putString("type", type.get(i).getType());
				fragment.setArguments(bundle);
				fragmentList.add(fragment);
			}
		}
	}
	
	private void initFragment(){
		adapter = new MyFragmentAdapter(getChildFragmentManager());
		hAdapter = new MyHListViewAdapter();
		viewpager.setAdapter(adapter);
		hListView.setAdapter(hAdapter);
		// Marks the first tab after the adapters are attached; with no categories the loop runs
		// zero times.
		choiceTab(0);
	}
	class MyFragmentAdapter extends FragmentPagerAdapter{

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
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
        public void finishUpdate(ViewGroup container) 
        {
            super.finishUpdate(container);
        }
	}
	
	class MyHListViewAdapter extends BaseAdapter{
		/**
		 * Tab width in pixels, computed once on the first getView call from the tab count at that
		 * time; -1 means it has not been computed yet.
		 */
		private int itemWidth = -1;
		@Override
		public int getCount() {
			return type.size();
		}
		@Override
		public Object getItem(int position) {
			return type.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(itemWidth == -1){
				// Up to five tabs share the screen width equally, while more tabs are sized so
				// five and a half fit. On a 1080-pixel screen that gives 216 pixels each for five
				// tabs and 196 for six or more.
				if(getCount()<=5)
					itemWidth = Configure.screenWidth/5;
				else
					itemWidth = (int) (Configure.screenWidth/5.5);
			}
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_subline_textview, parent, false);
			CategoryEntity entity = type.get(position);
			TextView tv = (TextView) view.findViewById(R.id.textView);
			View cutline = view.findViewById(R.id.subline);
			tv.setText(entity.getName());
			// The position is stored in the tag so the click handler reads the page index from the
			// clicked view.
			view.setTag(position);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewpager.setCurrentItem((Integer)v.getTag());
					choiceTab(position);
				}
			});
			// A selected tab gets the highlight colour and a visible underline; the others get
			// grey text and no underline.
			if(entity.isSelect()){
				tv.setTextColor(Color.parseColor("#FF7171"));
				cutline.setVisibility(View.VISIBLE);
			}else{
				tv.setTextColor(Color.parseColor("#7a7a7a"));
				cutline.setVisibility(View.GONE);
			}
			if(itemWidth!=-1){
				Log.i("Huskar", "itemWidth = "+itemWidth);
				// Inflating with the parent gives the row layout params, so the width can be
				// overwritten here.
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.width = itemWidth;
				view.setLayoutParams(params);
				ViewGroup.LayoutParams tvParams = tv.getLayoutParams();
				tvParams.width = itemWidth;
				tv.setLayoutParams(tvParams);
			}
			return view;
		}
	}
	
}
