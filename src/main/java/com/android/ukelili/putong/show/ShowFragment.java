/*
 * Builds the post-browsing screen: it inflates the layout, injects the annotated views, sets up
 * the title bar and fills a ViewPager with six PostListFragment pages. onCreateView runs initTitle
 * and then initView. initView calls buildView before it creates the adapter, because
 * MyFragmentPageAdapter reads fragmentList directly for both its count and its items. Position n
 * of the pager is the n-th fragment added in buildView, so page 0 is getInstance(2) and page 5 is
 * getInstance(7).
 */
package com.android.ukelili.putong.show;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.response.show.PostListResp;
import com.android.ukelili.utils.TitleBarUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ShowFragment extends Fragment implements ConstantPool {
    
    private View rootView;
	@ViewInject(R.id.tabGroup) private LinearLayout tabGroup;
	@ViewInject(R.id.testList) private LinearLayout viewGroup;
	@ViewInject(R.id.titleTextView) private TextView titleTv;
    @ViewInject(R.id.viewPager) private ViewPager viewPager;
    private int pagerPosition = 0;
    @ViewInject(R.id.titleRightBtn) private TextView titleRightBtn;
    private MyFragmentPageAdapter pageAdapter;
    
    private MyPagerdapter adapter = new MyPagerdapter();
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private ArrayList<PostListView> viewList = new ArrayList<PostListView>();
    private List<PostListResp> allPostList = new ArrayList<PostListResp>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself; attaching it here as well would add it twice.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_show,container,false); 
		// Fills every @ViewInject field by looking its id up in rootView; initTitle and initView
		// dereference those fields, so this must run first.
		ViewUtils.inject(this,rootView);
		initTitle();
        initView();
        return rootView;  
	}
	
    /**
     * Each call clears the field lists before filling them again. Position 0 is the getInstance(2)
     * page.
     */
    private void buildView(){  
        // onCreateView can run again on the same fragment instance while these fields survive;
        // without the clears a second call would append six more pages.
        viewList.clear();
        fragmentList.clear();
        viewList.add(new PostListView(getActivity()));
        fragmentList.add(PostListFragment.getInstance(2));
        fragmentList.add(PostListFragment.getInstance(3));
        fragmentList.add(PostListFragment.getInstance(5));
        fragmentList.add(PostListFragment.getInstance(4));
        fragmentList.add(PostListFragment.getInstance(6));
        fragmentList.add(PostListFragment.getInstance(7));
    }
    
    @Override public void onPause() { 
		super.onPause();
	}

    private void initTitle() {
		TitleBarUtil.addTitleMarginTop((RelativeLayout) rootView.findViewById(R.id.titleLayout));
		titleTv.setText("晒物");
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setBackgroundResource(R.drawable.publish);
	}

    private void initView() {
    	buildView();
    	// The child fragment manager makes the pages children of this fragment, so they are
    	// managed and removed together with it.
    	pageAdapter = new MyFragmentPageAdapter(getChildFragmentManager());
    	viewPager.setOnPageChangeListener(new MyPagerChangeListener());
    	viewPager.setAdapter(pageAdapter);
	}

	class MyFragmentPageAdapter extends FragmentPagerAdapter {

		public MyFragmentPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instance prebuilt in buildView; FragmentPagerAdapter asks for it only
			// when no fragment for this position is already held by the manager.
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			// After buildView this is 6, which bounds the positions passed to getItem.
			return fragmentList.size();
		}
	}

    class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
    	
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageSelected(int arg0) {
		}
	};
    
    class MyPagerdapter extends PagerAdapter { 
		
		@Override
		public int getCount() {
			return viewList.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages in this adapter are the views themselves, so the key returned by
			// instantiateItem is matched by identity.
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same PostListView object is added and returned, which is what lets
			// isViewFromObject recognise it and destroyItem remove it.
			container.addView(viewList.get(position));
			Log.i("putong", "return View");
			return viewList.get(position);
		} 
	};
}
