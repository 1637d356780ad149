// Stand-in for GPUImage 1.x's GPUImageGrayscaleFilter (the served 2.x renders only through OpenGL, which the host here lacks).
package jp.co.cyberagent.android.gpuimage;

/**
 * Grey by luminance, 0.2125 R + 0.7154 G + 0.0721 B.
 */
public class GPUImageGrayscaleFilter extends GPUImageFilter {

	@Override
	protected void apply(int[] pixels, int w, int h) {
		for (int k = 0; k < pixels.length; k++) {
			int y = clamp(luminance(pixels[k]));
			pixels[k] = (pixels[k] & 0xff000000) | (y << 16) | (y << 8) | y;
		}
	}
}
