/*
 * Shows a collection screen with two tabs over one container, each tab showing one of two child
 * fragments and restyling both tab labels. onCreateView inflates the layout, binds the annotated
 * views and click methods, reads an optional "tabFlag" argument, wires the tab listeners and
 * registers with EventBus. onActivityCreated then adds both children and selects the "all" tab.
 * Each CollectionAction event slides a text label down and back, and two buttons open the search
 * screen or the image picker.
 */
package com.android.ukelili.putong.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbSearchActivity;
import com.android.ukelili.putong.eventbus.CollectionAction;
import com.android.ukelili.putong.show.FollowFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 收藏主页的显示界面fragment，包含2个tab，分别加载TypeCollectionFragment和FollowFragment
 * 
 * @see TypeCollectionFragment
 * @see FollowFragment
 */
public class CollectionFragment extends Fragment implements ConstantPool{

	/**
	 * Inflated in onCreateView; initView finds the tab labels and the pop label in it.
	 */
	private View rootView;
	private FollowFragment followFragment;
	private TypeCollectionFragment typeCollectionFragment;
	//精品
	private TextView tabFollow;
	//全部
	private TextView tabNewest;
	@ViewInject(R.id.fragmentView)
	private LinearLayout fragmentView;
	/**
	 * Replaced by readArgument only when the "tabFlag" argument is present and non-empty.
	 */
	private String tabFlag = ELITE ;//传入的tab标识，默认为精品
	/** tabFlag值：最新发表 */
	public static final String NEWCOLLECTION = "new_collection";
	/** tabFlag值：精品 */
	public static final String ELITE = "elite";
	/**
	 * Label that showPop animates; bound in initView.
	 */
	private TextView pop;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.fragment_collcetion, container, false);
		// Fills the @ViewInject fields and binds the @OnClick methods rankBtn and
		// publishBtnOnClick to their views.
		ViewUtils.inject(this, rootView);
		readArgument();  //获取顶部tab标签
		initView();
		// Paired with unregister in onDestroyView. From here on, CollectionAction posts reach
		// onEventMainThread.
		EventBus.getDefault().register(this);  //注册eventbus
		return rootView;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the tab labels that changeFragment restyles are already
		// bound.
		initFragment();  //初始化两个fragment
	}

	/** 读取传递参数 */
	private void readArgument() {
		// Needs arguments to be set on this fragment; a missing or empty value keeps the ELITE
		// default.
		if (!TextUtils.isEmpty(getArguments().getString("tabFlag"))) {
			tabFlag = getArguments().getString("tabFlag");
		}
	}
	
	/** 初始化子Fragment */
	private void initFragment() {
		followFragment = new FollowFragment();
		typeCollectionFragment = new TypeCollectionFragment();
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.add(R.id.fragmentView, followFragment);
		ft.add(R.id.fragmentView, typeCollectionFragment);
		// -2 selects the "all" tab at start; changeFragment opens and commits its own transaction.
		changeFragment(-2);
		ft.commitAllowingStateLoss();
	}
	
	private void initView(){
		pop = (TextView) rootView.findViewById(R.id.updateTv);
		tabFollow = (TextView) rootView.findViewById(R.id.tabNewCollection);
		tabNewest = (TextView) rootView.findViewById(R.id.tabRank);
		tabFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -5 is the code for the follow tab in changeFragment.
				changeFragment(-5);
				//精品计数
				MobclickAgent.onEvent(getActivity(), "tabEliteOnClick");
			}
		});
		tabNewest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds the child again only when it is no longer attached to the child manager, so
				// it can be shown.
				if(!typeCollectionFragment.isAdded()){
					getChildFragmentManager().beginTransaction().add(R.id.fragmentView, typeCollectionFragment).commit();
				}
				changeFragment(-2);
				//全部计数
				MobclickAgent.onEvent(getActivity(), "tabNewestOnClick");
			}
		});
	}
	/** 切换Tab显示Fragment */
	private void changeFragment(int tabNum) {
		// Only -5 and -2 are handled; any other code changes no styling and commits an empty
		// transaction. For example, -5 gives tabFollow the "on" shape with theme text and turns
		// tabNewest white on its "off" shape.
		FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
		switch (tabNum) {
		case -5: // 精品
			tabNewest.setBackgroundResource(R.drawable.shape_follow_righttab_off);
			tabNewest.setTextColor(getActivity().getResources().getColorStateList(R.color.white));
			tabFollow.setBackgroundResource(R.drawable.shape_follow_lefttab_on);
			tabFollow.setTextColor(getActivity().getResources().getColorStateList(R.color.putongTheme));
			
			// Hide and show keep both children attached, so each keeps its state across tab
			// switches.
			ft.hide(typeCollectionFragment);
			ft.show(followFragment);
			break;
		case -2: // 全部
			tabNewest.setBackgroundResource(R.drawable.shape_newest_righttab_on);
			tabNewest.setTextColor(getActivity().getResources().getColorStateList(R.color.putongTheme));
			tabFollow.setBackgroundResource(R.drawable.shape_newest_lefttab_off);
			tabFollow.setTextColor(getActivity().getResources().getColorStateList(R.color.white));
			
			ft.show(typeCollectionFragment);
			ft.hide(followFragment);
			break;
		default:
			break;
		}
		ft.commitAllowingStateLoss();
	}
	/**
	 * Does not call super, so nothing is written to outState for this fragment.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		//不保存状态
	}
	
	/**
	 * 按了搜索
	 * @param v
	 */
	@OnClick(R.id.rankBtn)
	public void rankBtn(View v){
		MobclickAgent.onEvent(getActivity(), "collectionSearchLayoutOnClick");
		// Fixed extras: "collection" marks where the search came from, the search and tag strings
		// start empty, and searchType is "4".
		Intent intent = new Intent(getActivity(), DbSearchActivity.class);
    	//从收藏进入时，区分来源
    	intent.putExtra("fragmentCode", "collection");
		intent.putExtra("searchStr", "");
		intent.putExtra("searchType", "4");
		intent.putExtra("tagStr", "");
		startActivity(intent);    		
	}
	
	/**
	 * EventBus delivers to this method on the main thread because of its onEventMainThread name,
	 * so showPop can touch views.
	 */
	public void onEventMainThread(CollectionAction event){
		showPop(event.getShowStr());
	}
	
	/**
	 * Slides the label down by its own height over 1000 ms, and the end listener then slides it
	 * back over 500 ms. The height is read at call time; with a height of 40 px it moves from 0 to
	 * 40 and back, and before layout the height is 0, so it does not move.
	 */
	private void showPop(String showStr){
		pop.setText(showStr);
		final TranslateAnimation animationBack = new TranslateAnimation(
				0,0,pop.getHeight(),0);
		animationBack.setDuration(500);
		final TranslateAnimation animation = new TranslateAnimation(
				0,0,0, pop.getHeight());
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				pop.startAnimation(animationBack);
				
			}
		});
		pop.startAnimation(animation);
		
	}
	/**
	 * 按了发表，跳转到图片选择界面
	 * @param v
	 */
	@OnClick(R.id.publishBtn)
	public void publishBtnOnClick(View v){
		// Request code 22 identifies this launch when the picker returns its result.
		Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);  
        // 是否显示拍摄图片  
        intent.putExtra("show_camera", true);  
        // 最大可选择图片数量  
        intent.putExtra("max_select_count", 12);  
        // 选择模式  
        intent.putExtra("select_count_mode", 1);  
        //默认选择经过处理图片列表  
          intent.putExtra("default_list", new ArrayList<String>());          
          startActivityForResult(intent, 22);  
		
	}
	
	@Override
	public void onDestroyView() {
		// Unregistering before super stops events from reaching showPop once this view is gone.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
}
