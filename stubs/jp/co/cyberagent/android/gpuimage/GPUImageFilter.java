// Stand-in for GPUImage 1.x's GPUImageFilter (the served 2.x has other packages and renders only through OpenGL, which the host here lacks).
package jp.co.cyberagent.android.gpuimage;

/**
 * The base filter: leaves the image as it is. Subclasses change the ARGB pixels in place.
 */
public class GPUImageFilter {

	/** Filters the w x h ARGB pixels, row by row, in place. */
	protected void apply(int[] pixels, int w, int h) {
	}

	/** Clamps to 0..255. */
	static int clamp(double v) {
		return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5);
	}

	/** Luminance 0..255 of an ARGB pixel. */
	static double luminance(int argb) {
		return 0.2125 * ((argb >> 16) & 0xff) + 0.7154 * ((argb >> 8) & 0xff) + 0.0721 * (argb & 0xff);
	}
}
