// Stand-in for GPUImage 1.x's GPUImageKuwaharaFilter (the served 2.x renders only through OpenGL, which the host here lacks).
package jp.co.cyberagent.android.gpuimage;

/**
 * An oil-paint look: each pixel takes the mean colour of whichever of its four (radius+1)-square
 * quadrants varies least.
 */
public class GPUImageKuwaharaFilter extends GPUImageFilter {

	private static final int RADIUS = 3;

	@Override
	protected void apply(int[] pixels, int w, int h) {
		int[] src = pixels.clone();
		int n = (RADIUS + 1) * (RADIUS + 1);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double bestVariance = Double.MAX_VALUE;
				double[] best = null;
				for (int q = 0; q < 4; q++) {
					int dx = (q & 1) == 0 ? -1 : 1;
					int dy = (q & 2) == 0 ? -1 : 1;
					double[] sum = new double[3];
					double[] sumSq = new double[3];
					for (int j = 0; j <= RADIUS; j++) {
						int yy = Math.max(0, Math.min(h - 1, y + dy * j));
						for (int i = 0; i <= RADIUS; i++) {
							int xx = Math.max(0, Math.min(w - 1, x + dx * i));
							int p = src[yy * w + xx];
							for (int c = 0; c < 3; c++) {
								int v = (p >> (16 - 8 * c)) & 0xff;
								sum[c] += v;
								sumSq[c] += v * v;
							}
						}
					}
					double variance = 0;
					for (int c = 0; c < 3; c++) {
						sum[c] /= n;
						variance += sumSq[c] / n - sum[c] * sum[c];
					}
					if (variance < bestVariance) {
						bestVariance = variance;
						best = sum;
					}
				}
				int k = y * w + x;
				pixels[k] = (src[k] & 0xff000000) | (clamp(best[0]) << 16) | (clamp(best[1]) << 8) | clamp(best[2]);
			}
		}
	}
}
