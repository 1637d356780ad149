// Stand-in for GPUImage 1.x's GPUImage (the served 2.x has other packages and renders only through OpenGL, which the host here lacks).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Applies a filter to an image, on the CPU: the filter works on a copy of the image's pixels.
 */
public class GPUImage {

	private Bitmap image;
	private GPUImageFilter filter = new GPUImageFilter();

	public GPUImage(Context context) {
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	/** A new bitmap: the image with the filter applied; null when no image is set. */
	public Bitmap getBitmapWithFilterApplied() {
		if (image == null) {
			return null;
		}
		int w = image.getWidth();
		int h = image.getHeight();
		int[] pixels = new int[w * h];
		image.getPixels(pixels, 0, w, 0, 0, w, h);
		filter.apply(pixels, w, h);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}
}
