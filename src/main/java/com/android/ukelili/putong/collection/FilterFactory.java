/*
 * Builds GPUImage filters from an integer index from 0 to 10. Indices 1 to 7 are tone curve
 * filters read from .acv curve files in the app assets, and 8 to 10 are Kuwahara, sketch and
 * grayscale filters. Index 0 and any unknown index give a plain GPUImageFilter. getFilter converts
 * an index stored in an ImgInfo into a filter when an image is rendered, and FilaterActivity calls
 * the numbered getters directly to fill its list.
 */
package com.android.ukelili.putong.collection;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class FilterFactory {
	/**
	 * These values are the filter indices stored in ImgInfo, and they equal the positions of the
	 * thumbnails in the filter strip.
	 */
	public static final int ACV_0 = 0;
	public static final int ACV_1 = 1;
	public static final int ACV_2 = 2;
	public static final int ACV_3 = 3;
	public static final int ACV_4 = 4;
	public static final int ACV_5 = 5;
	public static final int ACV_6 = 6;
	public static final int ACV_7 = 7;
	public static final int ACV_8 = 8;		
	public static final int ACV_9 = 9;
	public static final int ACV_10 = 10;
	/**
	 * getACV1 to getACV7 share one pattern with a different asset file each: they build a new tone
	 * curve filter and load its curve from the asset stream.
	 */
	public static GPUImageFilter getACV1(Context context) {
		AssetManager am = context.getAssets();
		InputStream is;
		GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
		try {
			is = am.open("1Field.acv");
			filter.setFromCurveFileInputStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return filter;
		}
		return filter;
	}

	public static GPUImageFilter getACV2(Context context) {
		AssetManager am = context.getAssets();
		InputStream is;
		GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
		try {
			is = am.open("2LvoryBow.acv");
			filter.setFromCurveFileInputStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return filter;
		}
		return filter;
	}

	public static GPUImageFilter getACV3(Context context) {
		AssetManager am = context.getAssets();
		InputStream is;
		GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
		try {
			is = am.open("3Afterglow.acv");
			filter.setFromCurveFileInputStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return filter;
		}
		return filter;
	}

	public static GPUImageFilter getACV4(Context context) {
		AssetManager am = context.getAssets();
		InputStream is;
		GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
		try {
			is = am.open("4Cold Desert.acv");
			filter.setFromCurveFileInputStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return filter;
		}
		return filter;
	}

	public static GPUImageFilter getACV5(Context context) {
		AssetManager am = context.getAssets();
		InputStream is;
		GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
		try {
			is = am.open("5Postcards.acv");
			filter.setFromCurveFileInputStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return filter;
		}
		return filter;
	}

	public static GPUImageFilter getACV6(Context context) {
		AssetManager am = context.getAssets();
		InputStream is;
		GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
		try {
			is = am.open("6Moth Wings.acv");
			filter.setFromCurveFileInputStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return filter;
		}
		return filter;
	}

	public static GPUImageFilter getACV7(Context context) {
		AssetManager am = context.getAssets();
		InputStream is;
		GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
		try {
			is = am.open("7ghosts.acv");
			filter.setFromCurveFileInputStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return filter;
		}
		return filter;
	}
	public static GPUImageFilter getACV8(Context context) {
		// Needs no asset; the filter is returned with the library's default settings.
		GPUImageKuwaharaFilter filter = new GPUImageKuwaharaFilter();
		return filter;
	}
	public static GPUImageFilter getACV9(Context context) {
		GPUImageSketchFilter filter = new GPUImageSketchFilter();
		return filter;
	}
	public static GPUImageFilter getACV10(Context context) {
		GPUImageGrayscaleFilter filter = new GPUImageGrayscaleFilter();
		return filter;
	}
	/**
	 * Returns a new filter on every call, reading the asset again for indices 1 to 7; for example,
	 * 3 loads the Afterglow curve, and 42 falls through to the default case and gives a plain
	 * filter.
	 */
	public static GPUImageFilter getFilter(int name,Context context){
		switch (name) {
		case ACV_0:
			return new GPUImageFilter();
		case ACV_1:
			return getACV1(context);
		case ACV_2:
			return getACV2(context);
		case ACV_3:
			return getACV3(context);
		case ACV_4:
			return getACV4(context);
		case ACV_5:
			return getACV5(context);
		case ACV_6:
			return getACV6(context);
		case ACV_7:
			return getACV7(context);
		case ACV_8:
			return getACV8(context);
		case ACV_9:
			return getACV9(context);
		case ACV_10:
			return getACV10(context);

		default:
			return new GPUImageFilter();
		}
	}
}
