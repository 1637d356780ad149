// Stand-in for GPUImage 1.x's GPUImageGaussianBlurFilter (the served 2.x renders only through OpenGL, which the host here lacks).
package jp.co.cyberagent.android.gpuimage;

/**
 * A Gaussian blur, done as a horizontal then a vertical pass. The blur size scales the spread:
 * sigma is 2 pixels per unit of blur size.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {

	private float blurSize = 1f;

	public void setBlurSize(float blurSize) {
		this.blurSize = blurSize;
	}

	@Override
	protected void apply(int[] pixels, int w, int h) {
		double sigma = 2.0 * blurSize;
		if (sigma <= 0) {
			return;
		}
		int radius = (int) Math.ceil(3 * sigma);
		double[] kernel = new double[2 * radius + 1];
		double total = 0;
		for (int i = -radius; i <= radius; i++) {
			kernel[i + radius] = Math.exp(-(i * i) / (2 * sigma * sigma));
			total += kernel[i + radius];
		}
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] /= total;
		}
		int[] tmp = new int[pixels.length];
		pass(pixels, tmp, w, h, kernel, radius, true);
		pass(tmp, pixels, w, h, kernel, radius, false);
	}

	/** One pass along rows (horizontal) or columns, edges repeated; alpha is kept. */
	private static void pass(int[] in, int[] out, int w, int h, double[] kernel, int radius, boolean horizontal) {
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double r = 0, g = 0, b = 0;
				for (int i = -radius; i <= radius; i++) {
					int xx = horizontal ? Math.max(0, Math.min(w - 1, x + i)) : x;
					int yy = horizontal ? y : Math.max(0, Math.min(h - 1, y + i));
					int p = in[yy * w + xx];
					double k = kernel[i + radius];
					r += k * ((p >> 16) & 0xff);
					g += k * ((p >> 8) & 0xff);
					b += k * (p & 0xff);
				}
				int k = y * w + x;
				out[k] = (in[k] & 0xff000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
			}
		}
	}
}
