/*
 * Lets the user choose a filter for each image passed in through the intent. initArgument reads
 * the ImgInfo list and builds the thumbnail names and paths for the filter strip. initView then
 * creates one ImgFilterFragment per image in a ViewPager, with a horizontal strip of filter
 * thumbnails below it. Tapping a thumbnail records its index for the current page in
 * bottomFilerList and makes that page's fragment re-render. Changing pages restores the highlight
 * from the image's stored filter. The title buttons either return the edited list as the result or
 * pass it on to PublishOwnToyActivity.
 */
package com.android.ukelili.putong.collection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.EditOwntoyEvent;
import com.android.ukelili.putong.ucenter.ownToy.PublishOwnToyActivity;
import com.android.ukelili.utils.HorizontialListView;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class FilaterActivity extends BaseActivity{
	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.titleLeftBtn)
	private TextView backBtn;
	@ViewInject(R.id.titleRightBtn)
	private TextView comment;
	private FilterPagerAdapter adapter;
	@ViewInject(R.id.hScroll)
	private HorizontialListView hScroll;
	private Bitmap staticImage;
	private ArrayList<ImgInfo> imgInfoList = new ArrayList<ImgInfo>();
	private ArrayList<String> nameList = new ArrayList<String>();
	private ArrayList<String> imgPathList = new ArrayList<String>();
	/**
	 * Indexed by page position and holding the highlighted strip index; choice resets every entry
	 * to 0 before setting the current page's entry, so at most one entry is nonzero.
	 */
	private ArrayList<Integer> bottomFilerList = new ArrayList<Integer>();;
	private ArrayList<GPUImageFilter> filterList = new ArrayList<GPUImageFilter>();
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private MyAdapter hAdapter;
	private int currentFragment = 0;
	/**
	 * True when any entry's path is "head"; that entry gets no page, and page i maps to
	 * imgInfoList index i + 1.
	 */
	private boolean hasHead = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filater);
		ViewUtils.inject(this);
		// initArgument must run before initView, because initView reads imgInfoList and hasHead to
		// build the pages.
		initArgument();
		initFilter();
		initView();
	}
	private void initArgument(){
		// Filters chosen on this screen are written into these same ImgInfo objects, so the list
		// sent back in back or comment carries them.
		imgInfoList = (ArrayList<ImgInfo>) getIntent().getExtras().getSerializable("imgInfoList");
		if(imgInfoList == null || imgInfoList.size() == 0){
			ArrayList<String> res = getIntent().getStringArrayListExtra("select_result");
		}
		for(int i = 0;i < imgInfoList.size();i ++){
			if("head".equals(imgInfoList.get(i).getPath())){
				hasHead = true;
				break;
			}
		}
		// One 0 per entry, so every image starts with the first strip thumbnail highlighted.
		for(int i = 0;i < imgInfoList.size();i ++){
			bottomFilerList.add(0);
		}
		
		// The size checks keep the name and path lists from growing if this runs again; nameList
		// ends with 11 entries, matching the 11 filters in initFilter.
		if(nameList.size() == 0){
			nameList.add("原图");
			nameList.add("麦畑");
			nameList.add("象牙");
			nameList.add("夕暮れ");
			nameList.add("氷原");
			nameList.add("葉書");
			nameList.add("蛾の羽");
			nameList.add("幽霊");
			nameList.add("油絵");
			nameList.add("和風");	
			nameList.add("伊藤誠");	
		}
		// The first and last thumbnails sit directly in the SD directory and the rest under
		// filterIcon; with 11 names the loop runs 9 times (indices 1 to 9), so imgPathList also
		// has 11 entries, parallel to nameList.
		if(imgPathList.size() == 0){
			String dirPath = PutongApplication.getSDPath();
			imgPathList.add(dirPath + "//" + nameList.get(0) + ".png");
			for(int i = 0;i < nameList.size() - 2;i ++){
				imgPathList.add(dirPath + "//filterIcon" + "//" + nameList.get(i + 1) + ".png");
			}
			imgPathList.add(dirPath + "//" + nameList.get(10) + ".png");
		}
	}
	private void initView(){
		initTitle();
		// With a "head" entry at index 0 and 4 entries in total, this makes 3 pages.
		for(int i = 0;i < imgInfoList.size();i ++){
			if(hasHead && i == 0){
				continue;
			}
			ImgFilterFragment fragment = new ImgFilterFragment(imgInfoList.get(i));
			fragmentList.add(fragment);
		}
		adapter = new FilterPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentFragment = position;
				// Converts the page number to the imgInfoList index and highlights the filter
				// already stored for that image.
				choice(imgInfoList.get(hasHead ? position + 1 : position).getFilter());
				titleTv.setText((currentFragment + 1) + "/" + adapter.getCount());
				int potision = adapter.getCount() - hScroll.getFirstVisiblePosition();
				View v = hScroll.getChildAt(potision);
				if(v != null){
					// The scroll offset is the filter index times a child's width, one thumbnail.
					// For example, a width of 100 with filter 3 scrolls to 300.
					int w = v.getWidth();
					hScroll.scrollTo(imgInfoList.get(hasHead ? position + 1 : position).getFilter() * w, 0);
				}
				
			}			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}	
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		hAdapter = new MyAdapter();
		hScroll.setAdapter(hAdapter);
		hScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// choice updates the highlight, and useFilter re-renders the current page with the
				// tapped index.
				choice(position);
				useFilter(position);
			}
		});
	}
	private void initTitle(){
		// Counts every "head" entry out, so the total matches the number of pages.
		int count = imgInfoList.size();
		for(int i = 0;i < imgInfoList.size();i ++){
			if("head".equals(imgInfoList.get(i).getPath())){
				count --;
			}
		}
		titleTv.setText((currentFragment + 1) + "/" + count);
		backBtn.setBackgroundResource(R.drawable.back_arrow);
		comment.setText("继续");
	}
	@OnClick(R.id.titleLeftBtn)
	public void back(final View v){
		Intent intent = new Intent();
		intent.putExtra("imgInfoList", imgInfoList);
		// Returns the list under result code 4, so the caller can read back the filter chosen for
		// each image.
		setResult(4, intent);
		finish();
	}
	@OnClick(R.id.titleRightBtn)
	public void comment(final View v){
		Bundle bundle = getIntent().getExtras();
		// Disabled at once so that a second tap cannot post the event and start the publish screen
		// again before finish takes effect.
		v.setEnabled(false);
		EventBus.getDefault().post(new EditOwntoyEvent(imgInfoList));
		Intent intent = new Intent(this, PublishOwnToyActivity.class);
		// Reuses the incoming extras bundle, so any other extras the screen received are passed on
		// to the publish screen.
		bundle.putSerializable("imgInfoList", imgInfoList);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
	/**
	 * Backs the filter strip with one item per name; each call inflates a fresh item and colors it
	 * red when its position equals the current page's entry in bottomFilerList, and white
	 * otherwise.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return nameList.size();
		}

		@Override
		public Object getItem(int position) {
			return imgInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(FilaterActivity.this).inflate(
					R.layout.item_filater, null);
			ImageView iv = (ImageView) view.findViewById(R.id.imgFilater);
			TextView tv = (TextView) view.findViewById(R.id.filterName);
			XUtilsImageLoader.getInstance(getActivity()).display(iv,
					imgPathList.get(position));
			tv.setText(nameList.get(position));
			RelativeLayout layout = (RelativeLayout) view
					.findViewById(R.id.block);
			if (position == bottomFilerList.get(currentFragment)) {
				layout.setBackgroundColor(Color.parseColor("#ff0000"));
			} else {
				layout.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			return view;
		}
	}
	/**
	 * Cleared first so that repeated calls do not stack filters; index 0 is a tone curve filter
	 * with no curve loaded, and indices 1 to 10 come from the FilterFactory getters with the same
	 * numbers.
	 */
	private void initFilter(){
		if(filterList.size() != 0){
			filterList.clear();
		}
		filterList.add(new GPUImageToneCurveFilter());
		filterList.add(FilterFactory.getACV1(this));
		filterList.add(FilterFactory.getACV2(this));
		filterList.add(FilterFactory.getACV3(this));
		filterList.add(FilterFactory.getACV4(this));
		filterList.add(FilterFactory.getACV5(this));
		filterList.add(FilterFactory.getACV6(this));
		filterList.add(FilterFactory.getACV7(this));
		filterList.add(FilterFactory.getACV8(this));
		filterList.add(FilterFactory.getACV9(this));
		filterList.add(FilterFactory.getACV10(this));		
	}
	/**
	 * Marks position as the highlighted filter for the current page only, then redraws the strip.
	 */
	private void choice(int position) {
		int length = bottomFilerList.size();
		for (int i = 0; i < bottomFilerList.size(); i++) {
			bottomFilerList.set(i, 0);
		}
		bottomFilerList.set(currentFragment, position);

		hAdapter.notifyDataSetChanged();
	}
	private void useFilter(int position) {
		// Fetches the current page's fragment from the pager adapter; its setFilter stores the
		// index in that image's ImgInfo and reloads the image.
		ImgFilterFragment fragment = (ImgFilterFragment) adapter.getItem(currentFragment);
		fragment.setFilter(position);
	}
}
