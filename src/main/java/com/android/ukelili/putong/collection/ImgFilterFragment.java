/*
 * Shows one image in the filter pager, rendered with the filter index stored in its ImgInfo.
 * changeBack loads the image by its path through XUtilsImageLoader. The load callback keeps the
 * bitmap and hands it to setImg, which runs the FilterFactory filter through GPUImage when the
 * index is not 0. setFilter writes the new index into the shared ImgInfo and reloads, so the
 * choice stays in the list the activity returns.
 */
package com.android.ukelili.putong.collection;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.ukelili.putong.R;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class ImgFilterFragment extends Fragment{
	private View rootView;
	private ImageView iv;	
	private Bitmap bitmap = null;
	private ImgInfo info;
	/**
	 * A fragment built this way has no ImgInfo, so changeBack shows nothing.
	 */
	public ImgFilterFragment(){
	}
	public ImgFilterFragment(ImgInfo info){
		this.info = info;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.item_filate_img, null);
		iv = (ImageView) rootView.findViewById(R.id.img);

		changeBack();
		return rootView;
	}
	/**
	 * Reloads the image from its path and applies the filter once loading completes. It does
	 * nothing before the fragment is attached, without an ImgInfo, or for a "head" entry.
	 */
	public void changeBack() {
		Log.i("Huskar","changeBack");
		if(getActivity() != null && info != null){
			String bitString = info.getPath();
				if(!"head".equals(info.getPath())){
					XUtilsImageLoader.getInstance(getActivity()).display(iv, bitString, new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadFailed(android.view.View container,
								String uri, Drawable drawable) {
							Log.i("Huskar","onLoadFailed bitmap");
						}

						@Override
						public void onLoadCompleted(View container, String uri,
								Bitmap bitmap, BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							Log.i("Huskar","onLoadCompleted bitmap");
							// Kept in the field, which the unfiltered branch of setImg checks
							// before displaying.
							ImgFilterFragment.this.bitmap = bitmap;
							setImg(bitmap);
						}});
				}
		}
	}
	private void setImg(Bitmap showBit){
		if(showBit == null){
			return;
		}
		// Index 0 shows the loaded bitmap as it is; any other index builds a new GPUImage and
		// displays a filtered copy, leaving the loaded bitmap unchanged.
		if (info.getFilter() != 0 && showBit != null) {
			GPUImage gpu = new GPUImage(getActivity());
			gpu.setFilter(FilterFactory.getFilter(info.getFilter(), getActivity()));
			gpu.setImage(showBit);
			iv.setImageBitmap(gpu.getBitmapWithFilterApplied());
		} else {
			if (bitmap != null) {
				iv.setImageBitmap(showBit);
			}
		}
	}
	/**
	 * Requires info to be set; the new index persists in the ImgInfo before the image is reloaded.
	 */
	public void setFilter(int filter){
		info.setFilter(filter);
		changeBack();
	}
}
