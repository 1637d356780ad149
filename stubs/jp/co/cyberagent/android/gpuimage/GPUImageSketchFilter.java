// Stand-in for GPUImage 1.x's GPUImageSketchFilter (the served 2.x renders only through OpenGL, which the host here lacks).
package jp.co.cyberagent.android.gpuimage;

/**
 * A pencil sketch: the Sobel edge strength of the luminance, inverted (edges dark on white).
 */
public class GPUImageSketchFilter extends GPUImageFilter {

	@Override
	protected void apply(int[] pixels, int w, int h) {
		double[] lum = new double[pixels.length];
		for (int k = 0; k < pixels.length; k++) {
			lum[k] = luminance(pixels[k]) / 255.0;
		}
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double tl = at(lum, w, h, x - 1, y - 1), t = at(lum, w, h, x, y - 1), tr = at(lum, w, h, x + 1, y - 1);
				double l = at(lum, w, h, x - 1, y), r = at(lum, w, h, x + 1, y);
				double bl = at(lum, w, h, x - 1, y + 1), b = at(lum, w, h, x, y + 1), br = at(lum, w, h, x + 1, y + 1);
				double gx = (tr + 2 * r + br) - (tl + 2 * l + bl);
				double gy = (bl + 2 * b + br) - (tl + 2 * t + tr);
				double magnitude = Math.min(1.0, Math.sqrt(gx * gx + gy * gy));
				int v = clamp((1.0 - magnitude) * 255);
				int k = y * w + x;
				pixels[k] = (pixels[k] & 0xff000000) | (v << 16) | (v << 8) | v;
			}
		}
	}

	/** The value at (x, y), edges repeated. */
	private static double at(double[] lum, int w, int h, int x, int y) {
		x = Math.max(0, Math.min(w - 1, x));
		y = Math.max(0, Math.min(h - 1, y));
		return lum[y * w + x];
	}
}
