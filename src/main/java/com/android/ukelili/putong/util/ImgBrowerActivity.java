/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching Intent, and lets the
 * user save the page being viewed as a PNG. onCreate computes the screen aspect ratio, injects
 * views and reads the extras. It then builds one PhotoView per URL, each showing a placeholder
 * bitmap. The pager adapter hands out those same views and swaps in the downloaded bitmap, sizing
 * it to fit the screen. currentIndex is shared state: the page-change listener keeps it and the
 * "n/total" title in step, and the save path uses it to pick both the view and the file name.
 */
package com.android.ukelili.putong.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.photoview.PhotoView;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.drapgrid.Configure;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImgBrowerActivity extends BaseActivity {
	@ViewInject(R.id.title)
	private TextView title;
	/**
	 * Parallel to imgList: initView creates exactly one PhotoView per URL, so a pager position is
	 * a valid index into both lists.
	 */
	private ArrayList<String> imgUrlList = new ArrayList<String>();
	private String currentUrl;
	ViewPager viewpage;
	private ArrayList<PhotoView> imgList = new ArrayList<PhotoView>();
	private int currentIndex = 0; // 当前下标
	/**
	 * Compared with each bitmap's own width/height ratio to decide whether a page is fitted to the
	 * screen width or to the screen height.
	 */
	private double scale; // 宽高比 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Falls back to a square ratio of 1.0 if reading the screen size throws.
		try {
			scale = (double) Configure.screenWidth / Configure.screenHeight;
		} catch (Exception e) {
			scale = 1.0;
		}
		setContentView(R.layout.activity_img_brower);
		// Must follow setContentView so the annotated title view exists when injection runs.
		ViewUtils.inject(this);
		// initArgument must run before initView, which iterates the URL list and matches against
		// currentUrl.
		initArgument();
		initView();
	}

	private void initArgument() {
		Bundle bundle = getIntent().getExtras();
		// The launching Intent must carry both extras, because initView dereferences the list and
		// currentUrl without checks.
		imgUrlList = bundle.getStringArrayList("imgUrlList");
		String temp = bundle.getString("currentUrl");
		currentUrl = temp;
	}

	private void initView() {
		viewpage = (ViewPager) findViewById(R.id.viewpage);
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.no_content);
		for (int i = 0; i < imgUrlList.size(); i++) {
			PhotoView imageView = new PhotoView(this);
			imageView.setImageBitmap(bitmap);
			imgList.add(imageView);
			// This is a substring match, so currentUrl may be a longer form of a list entry. The
			// loop does not break, so if several entries match, the last one becomes the start
			// page.
			if (currentUrl.contains(imgUrlList.get(i))) {
				currentIndex = i;
				Log.i("Huskar", "init currentIndex = " + currentIndex);
			}
		}

		viewpage.setAdapter(new MyPagerAdapter());
		// Set after the adapter so the pager opens on the tapped image instead of page 0.
		viewpage.setCurrentItem(currentIndex);

		viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The title is 1-based: position 2 of 10 shows "3/10".
				title.setText((position + 1) + "/" + imgList.size());
				currentIndex = position;
				Log.i("Huskar", "currentIndex = " + currentIndex);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The listener is attached after setCurrentItem, so it misses the initial page; the start
		// page's title is set here instead.
		title.setText((currentIndex + 1) + "/" + imgUrlList.size());
	}

	@OnClick(R.id.btn_back)
	public void finish(View v) {
		finish();
	}

	@OnClick(R.id.save)
	public void save(View v) {
		try {
			MobclickAgent.onEvent(this, "saveImg");
			// Saves what the current PhotoView's drawing cache holds, not the downloaded file.
			// Exceptions from the analytics event or the save are caught and ignored here.
			saveBitmap(imgList.get(currentIndex).getDrawingCache());
		} catch (Exception e) {
		}
	}

	public void saveBitmap(Bitmap bp) {
		if (bp != null) {
			// 获取图片名称: the URL's last path segment
			String[] segments = imgUrlList.get(currentIndex).split("/");
			String fileName = segments[segments.length - 1];
			int charIndex = -1;
			// Finds the first dot, so everything from it onward is dropped: "photo.v2.jpg" gives
			// charIndex 5 and the base name "photo".
			for (int i = 0; i < fileName.length(); i++) {
				if(".".equals(fileName.charAt(i)+"")){
					charIndex = i;
					break;
				}
			}
			fileName = fileName.substring(0,charIndex);
			// 保存图片
			File dir = new File(Environment.getExternalStorageDirectory() + "/putong");
			if (!dir.exists()) {
				// mkdir creates only this single folder directly under the external storage root.
				dir.mkdir();
			}
			final File f = new File(Environment.getExternalStorageDirectory() + "/putong/" + fileName + ".png");
			// An existing file with the same name is removed, so the new PNG replaces it.
			if (f.exists()) {
				f.delete();
			}
			// The path toast appears right away; the write itself happens later, on the thread
			// started below.
			showToast("已保存到路径：" + f.getAbsolutePath());
			// Compression and disk I/O run off the UI thread.
			new Thread() {
				
				@Override
				public void run() {
					FileOutputStream out;
					try {
						out = new FileOutputStream(f);
						// PNG is lossless, so the quality argument of 100 does not change the
						// output.
						bp.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
						out.close();	
						// The media-scan broadcast makes the new file visible to gallery apps.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(f);
						intent.setData(uri);
						sendBroadcast(intent);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}else{
			showToast("保存失败");
		}
	}

	/*** PagerAdapter */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Follows imgUrlList, which has the same size as imgList because initView builds the
			// two in step.
			return imgUrlList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the PhotoView itself as the page key, so comparing by
			// identity is enough.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The same pre-built PhotoView is reattached each time its page is instantiated, and
			// destroyItem detaches it again.
			container.addView(imgList.get(position));
			// Each instantiation starts a fresh load for that page's URL. onLoadFailed does
			// nothing, so the placeholder stays if the load fails.
			XUtilsImageLoader.getInstance(ImgBrowerActivity.this).displayRoundImage(imgList.get(position), imgUrlList.get(position), new BitmapLoadCallBack<View>() {
				
				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
					
				}
				
				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					imgList.get(position).setImageBitmap(bitmap);
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					double pro = (double) w / h;
					// An image wider than the screen is fitted to the screen width. With scale
					// 1080/1920 = 0.5625, an 800x600 bitmap has ratio 1.33, so it gets width 1080
					// and height 600*1080/800 = 810.
					if(pro > scale){
						ViewGroup.LayoutParams params = imgList.get(position).getLayoutParams();
						params.width = Configure.screenWidth;
						// Integer arithmetic multiplies before dividing, so the result only loses
						// its fractional part.
						params.height = bitmap.getHeight()*Configure.screenWidth/bitmap.getWidth();
						imgList.get(position).setLayoutParams(params);
					}else{
						ViewGroup.LayoutParams params = imgList.get(position).getLayoutParams();
						params.width = bitmap.getWidth()*Configure.screenHeight/bitmap.getHeight();
						params.height = Configure.screenHeight;
						imgList.get(position).setLayoutParams(params);
					}
				}
			});
			return imgList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view only; it stays in imgList for reuse.
			container.removeView(imgList.get(position));
		}

	}

}
