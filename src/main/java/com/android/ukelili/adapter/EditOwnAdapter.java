package com.android.ukelili.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Thumbnail decoding shared by the image grids (PublishAdapter, DateAdapter) and the upload
 * manager: a local image file is read at a reduced sample size instead of at full resolution.
 */
public class EditOwnAdapter {

	/**
	 * Decodes the file at path with the largest power-of-two sample size that keeps both sides at
	 * or above the requested size, e.g. a 4000x3000 photo asked for at 400x400 is read at 1/4,
	 * 1000x750. Returns null when the file can't be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 先只读尺寸
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		int halfWidth = options.outWidth / 2;
		int halfHeight = options.outHeight / 2;
		while (halfWidth / sampleSize >= reqWidth && halfHeight / sampleSize >= reqHeight) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
