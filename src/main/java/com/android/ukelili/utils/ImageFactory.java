package com.android.ukelili.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.Log;

import com.android.ukelili.adapter.EditOwnAdapter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具: scales bitmaps and image files to the sizes the grids and the upload ask for, reads the
 * EXIF rotation, rounds corners, and saves a remote image to a local file.
 */
public class ImageFactory {

	/**
	 * Scales the bitmap to fit inside width x height, keeping its aspect ratio: a 600x400 bitmap
	 * asked for at 300x300 becomes 300x200. A null bitmap gives null.
	 */
	public static Bitmap ratio(Bitmap image, int width, int height) {
		if (image == null) {
			return null;
		}
		float scale = Math.min((float) width / image.getWidth(), (float) height / image.getHeight());
		int w = Math.max(1, Math.round(image.getWidth() * scale));
		int h = Math.max(1, Math.round(image.getHeight() * scale));
		return Bitmap.createScaledBitmap(image, w, h, true);
	}

	/**
	 * Reads the image file at a reduced sample size and scales it to fit inside width x height,
	 * for thumbnails. Returns null when the file can't be decoded.
	 */
	public static Bitmap ratio(String imgPath, float width, float height) {
		int w = Math.max(1, (int) width);
		int h = Math.max(1, (int) height);
		return ratio(EditOwnAdapter.decodeSampledBitmapFromResource(imgPath, w, h), w, h);
	}

	/**
	 * Bounds the bitmap read from filePath by maxWidth x maxHeight before upload: a larger bitmap
	 * is scaled down to fit, keeping its aspect ratio, a smaller one is returned as it is. When the
	 * full decode failed (null), the file is read again at a reduced sample size.
	 */
	public static Bitmap ratio(Bitmap image, String filePath, int maxWidth, int maxHeight) {
		if (image == null) {
			image = EditOwnAdapter.decodeSampledBitmapFromResource(filePath, maxWidth, maxHeight);
			if (image == null) {
				return null;
			}
		}
		if (image.getWidth() <= maxWidth && image.getHeight() <= maxHeight) {
			return image;
		}
		return ratio(image, maxWidth, maxHeight);
	}

	/**
	 * Decodes the whole file; null when it is missing or not an image.
	 */
	public static Bitmap getBitmap(String imgPath) {
		return BitmapFactory.decodeFile(imgPath);
	}

	/**
	 * The rotation stored in the file's EXIF orientation: 90, 180, 270, or 0 for anything else and
	 * for files without EXIF.
	 */
	public static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			Log.i("Huskar", "getBitmapDegree:" + e.getMessage());
		}
		return degree;
	}

	/**
	 * Turns the bitmap clockwise by degree. 0 returns it as it is; a null bitmap gives null.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		if (bm == null || degree % 360 == 0) {
			return bm;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	/**
	 * A copy of the bitmap with its corners rounded by pixels.
	 */
	public static Bitmap toRoundCornerImage(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// 只保留圆角矩形内的像素
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Fetches the image at url and writes its bytes to savePath. Blocks, so it is called from a
	 * worker thread; a failure is only logged.
	 */
	public static void loadSaveImg(String savePath, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(savePath);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			Log.e("Huskar", "loadSaveImg failed:" + url + " " + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
