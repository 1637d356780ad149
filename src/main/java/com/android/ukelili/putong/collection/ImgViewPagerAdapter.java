/*
 * Pages through images given by file path. Each page decodes its file and renders it through the
 * GPUImage filter at the same position when the page is created. The two-argument constructor adds
 * one tone curve filter with no curve loaded for each path. The three-argument one uses the
 * caller's list, which needs at least as many entries as there are paths. setFilter replaces one
 * position's filter, and the change shows the next time that page is created.
 */
package com.android.ukelili.putong.collection;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.ukelili.putong.R;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class ImgViewPagerAdapter extends PagerAdapter {
	/**
	 * 图片路径列表
	 */
	private ArrayList<String> pathList;
	private ArrayList<GPUImageFilter> filterList = new ArrayList<GPUImageFilter>();

	private Context context;
	private View mCurrentView;

	public ImgViewPagerAdapter(Context context, ArrayList<String> pathList) {
		this.context = context;
		this.pathList = pathList;
		fillFilter(pathList.size());
	}

	public ImgViewPagerAdapter(Context context, ArrayList<String> pathList,
			ArrayList<GPUImageFilter> filterList) {
		this.context = context;
		this.pathList = pathList;
		this.filterList = filterList;
	}

	private void fillFilter(int num) {
		for (int i = 0; i < num; i++) {
			filterList.add(new GPUImageToneCurveFilter());
		}
	}

	@Override
	public int getCount() {
		return pathList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the inflated view itself, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		mCurrentView = (View) object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_filate_img,
				null);
		ImageView iv = (ImageView) v.findViewById(R.id.img);
		GPUImage gpu = new GPUImage(context);
		// The filter is applied here, so a filter set later through setFilter is only seen when
		// this page is instantiated again.
		gpu.setFilter(filterList.get(position));
		gpu.setImage(BitmapFactory.decodeFile(pathList.get(position)));
		iv.setImageBitmap(gpu.getBitmapWithFilterApplied());
		container.addView(v);
		return v;
	}

	public void setFilter(int position, GPUImageFilter filter) {
		filterList.set(position, filter);
	}
}
