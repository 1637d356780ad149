/*
 * Lets the user pick one of eleven tone-curve filters for each image of a list. initArgument reads
 * the ImgInfo list from the intent, marks whether it holds a "head" entry and builds parallel name
 * and thumbnail-path lists, and initFilter builds the filters. initView then gives each non-head
 * image an ImgFilterFragment page in a ViewPager and fills a horizontal strip with one thumbnail
 * per filter. A thumbnail tap records the choice for the current page, rehighlights the strip and
 * tells that page's fragment to apply the filter. Back returns the list with result code 4, while
 * continue posts it in an EditOwntoyEvent and finishes.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.EditOwntoyEvent;
import com.android.ukelili.utils.HorizontialListView;
import com.android.ukelili.utils.ImageFactory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class EditOwnToyFilter extends BaseActivity{
	
	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;
	@ViewInject(R.id.hScroll)
	private HorizontialListView hScroll;
	
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.titleLeftBtn)
	private TextView backBtn;
	@ViewInject(R.id.titleRightBtn)
	private TextView comment;
	
	/**
	 * Replaced by the intent's list in initArgument; the same list object is what back returns and
	 * comment posts.
	 */
	private ArrayList<ImgInfo> imgInfoList = new ArrayList<ImgInfo>();
	/**
	 * nameList, imgPathList and filterList line up by index: entry i of each describes filter i.
	 */
	private ArrayList<String> nameList = new ArrayList<String>();
	private ArrayList<String> imgPathList = new ArrayList<String>();
	/**
	 * One entry per imgInfoList entry, head included, but read and written at the page index
	 * currentFragment to find the highlighted thumbnail.
	 */
	private ArrayList<Integer> bottomFilerList = new ArrayList<Integer>();
	private ArrayList<GPUImageFilter> filterList = new ArrayList<GPUImageFilter>();
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	
	private FilterPagerAdapter adapter;
	private MyAdapter hAdapter;
	private Bitmap staticImage;
	/**
	 * ViewPager page index, not an imgInfoList index.
	 */
	private int currentFragment = 0;
	
	private boolean hasHead = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filater);
		ViewUtils.inject(this);
		initArgument();
		initFilter();
		initView();
		
	}
	
	private void initArgument(){
		// The intent must carry extras; the cast is unchecked.
		imgInfoList = (ArrayList<ImgInfo>)getIntent().getExtras().getSerializable("imgInfoList");
		if(imgInfoList == null || imgInfoList.size() ==0){
			ArrayList<String> imgStrInfoList = getIntent().getStringArrayListExtra("select_result");
		}
		// Stops at the first entry whose path is "head".
		for(int i=0;i<imgInfoList.size();i++){
			if("head".equals(imgInfoList.get(i).getPath())){
				hasHead = true;
				break;
			}
		}
		// Every image starts at filter 0, the first name.
		for(int i=0;i<imgInfoList.size();i++){
			bottomFilerList.add(0);
		}
		
		// True on a fresh instance, so the eleven names are added once.
		if(nameList.size()==0){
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
		
		if(imgPathList.size()==0){
			String dirPath = PutongApplication.getSDPath();
			// The first and last thumbnails sit in the SD root and the middle ones under
			// filterIcon: the loop runs 11 - 2 = 9 times, adding names 1 to 9, then index 10 is
			// added, giving 11 paths.
			imgPathList.add(dirPath + "//" + nameList.get(0)+".png");
			for(int i=0;i<nameList.size()-2;i++){
				imgPathList.add(dirPath +"//filterIcon" + "//" + nameList.get(i+1)+".png");
			}
			imgPathList.add(dirPath + "//" + nameList.get(10)+".png");
		}
		
		int size = imgPathList.size();

	}
	
	private void initView(){
		initTitle();
		// "head" entries get no page. The head comes first, so page p shows imgInfoList entry p + 1.
		for(int i=0;i<imgInfoList.size();i++){
			if(!"head".equals(imgInfoList.get(i).getPath())){
				// Each page fragment is built around the ImgInfo it shows.
				ImgFilterFragment fragment = new ImgFilterFragment(imgInfoList.get(i));
				fragmentList.add(fragment);
			}
		}
		
		adapter = new FilterPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
					currentFragment = position;
					// currentFragment is set first, so choice writes the new page's slot. With a
					// head, page 0 reads the filter of entry 1.
					choice(imgInfoList.get(hasHead ? position + 1 : position).getFilter());
					// Assumes at most one "head" entry. For example, 4 images plus a head give
					// size 5 and the title "1/4".
					titleTv.setText(currentFragment+1 + "/" + (hasHead ? imgInfoList.size()-1 : imgInfoList.size()));

					
					View v = hScroll.getChildAt(0);
					if(v!=null){
						// The step is the first child's width, one thumbnail. For example, 100
						// px, so filter 3 scrolls to x=300. Skipped while the strip has
						// no children.
						int w = v.getWidth();

						hScroll.scrollTo(imgInfoList.get(hasHead ? position + 1 : position).getFilter() * w	, 0);
					}
					
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		});
		hAdapter = new MyAdapter();
		hScroll.setAdapter(hAdapter);
	}
	private void initTitle(){
		// Starts at page 0, so the title reads "1/N" with the head left out of N.
		titleTv.setText(currentFragment + 1 +"/" + (hasHead ? imgInfoList.size()-1 : imgInfoList.size()));
		backBtn.setBackgroundResource(R.drawable.back_arrow);
		comment.setText("继续");
	}
	
	@OnClick(R.id.titleLeftBtn)
	public void back(View v){
		Intent intent = new Intent();
		intent.putExtra("imgInfoList", imgInfoList);
		// The caller reads the list back under the "imgInfoList" key.
		setResult(4, intent);
		finish();
	}
	
	@OnClick(R.id.titleRightBtn)
	public void comment(View v){
		Bundle bundle = getIntent().getExtras();
		// Disabled so a second tap cannot post the event twice before finish takes effect.
		v.setEnabled(false);
		EventBus.getDefault().post(new EditOwntoyEvent(imgInfoList));
		finish();
		
	}
	
	private void initFilter(){
		// Clearing first makes a repeated call rebuild the eleven filters rather than append to
		// them.
		if(filterList.size()!=0){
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
	class MyAdapter extends BaseAdapter{
	

		@Override
		public int getCount() {
			// One cell per filter name, so 11 cells.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call; convertView is not reused.
			View view =LayoutInflater.from(EditOwnToyFilter.this).inflate(R.layout.item_filater, null);
			ImageView iv = (ImageView) view.findViewById(R.id.imgFilater);
			TextView tv = (TextView) view.findViewById(R.id.filterName);
			
			
			iv.setImageBitmap(ImageFactory.ratio(imgPathList.get(position), 100, 100));
			tv.setText(nameList.get(position));

			RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.block);
			// Red marks the filter stored for the current page and white marks the rest.
			if(position == bottomFilerList.get(currentFragment)){
				layout.setBackgroundColor(Color.parseColor("#ff0000"));
			}else{
				layout.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The highlight is updated before the page's fragment applies the filter.
					choice(position);
					useFilter(position);
				}
			});
			
			return view;
		}
		
	}
	
	//把其他图片改回原图，再执行此次滤镜选择
	private void choice(int position){
		// Rejects negative indices and any index above the number of names.
		int max = nameList.size();
		if(position <0 || position > max){
			return;
		}
		// Every slot is reset to 0 and only the current page keeps the new value. For example,
		// with no head, [3, 5] becomes [0, 2] when filter 2 is picked on page 1.
		for(int i=0;i<bottomFilerList.size();i++){
			bottomFilerList.set(i, 0);
		}
		bottomFilerList.set(currentFragment, position);
     	hAdapter.notifyDataSetChanged();
	}
	
	private void useFilter(int position){
		// The page at currentFragment is always an ImgFilterFragment, since initView adds only
		// those to fragmentList.
		ImgFilterFragment fragment = (ImgFilterFragment)adapter.getItem(currentFragment);
		fragment.setFilter(position);
	}
	
	
	

}
