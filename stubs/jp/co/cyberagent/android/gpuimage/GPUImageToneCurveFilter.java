// Stand-in for GPUImage 1.x's GPUImageToneCurveFilter (the served 2.x renders only through OpenGL, which the host here lacks).
package jp.co.cyberagent.android.gpuimage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * Tone curves as Photoshop saves them (.acv): an RGB curve applied to every channel, then one
 * curve each for red, green and blue. Each curve goes through its points as a natural cubic spline
 * into a 256-entry table. Without a curve file every table leaves values as they are.
 */
public class GPUImageToneCurveFilter extends GPUImageFilter {

	/** Tables: 0 RGB, 1 red, 2 green, 3 blue. */
	private final int[][] tables = new int[4][];

	public GPUImageToneCurveFilter() {
		for (int c = 0; c < 4; c++) {
			tables[c] = identity();
		}
	}

	/**
	 * Reads an .acv file: version, curve count, then per curve its point count and the points as
	 * (output, input) pairs, all big-endian shorts.
	 */
	public void setFromCurveFileInputStream(InputStream input) throws IOException {
		DataInputStream in = new DataInputStream(input);
		in.readShort(); // version
		int count = in.readShort();
		for (int c = 0; c < count; c++) {
			int n = in.readShort();
			TreeMap<Integer, Integer> points = new TreeMap<Integer, Integer>();
			for (int k = 0; k < n; k++) {
				int output = in.readShort();
				int inputValue = in.readShort();
				points.put(inputValue, output);
			}
			if (c < 4) {
				tables[c] = spline(points);
			}
		}
	}

	@Override
	protected void apply(int[] pixels, int w, int h) {
		for (int k = 0; k < pixels.length; k++) {
			int p = pixels[k];
			int r = tables[1][tables[0][(p >> 16) & 0xff]];
			int g = tables[2][tables[0][(p >> 8) & 0xff]];
			int b = tables[3][tables[0][p & 0xff]];
			pixels[k] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
		}
	}

	private static int[] identity() {
		int[] t = new int[256];
		for (int v = 0; v < 256; v++) {
			t[v] = v;
		}
		return t;
	}

	/** The 256-entry table of the natural cubic spline through the points (input to output). */
	private static int[] spline(TreeMap<Integer, Integer> points) {
		int n = points.size();
		if (n < 2) {
			return identity();
		}
		double[] x = new double[n];
		double[] y = new double[n];
		int i = 0;
		for (Map.Entry<Integer, Integer> e : points.entrySet()) {
			x[i] = e.getKey();
			y[i] = e.getValue();
			i++;
		}
		// Second derivatives m, with m[0] = m[n-1] = 0, by the tridiagonal (Thomas) solve.
		double[] m = new double[n];
		double[] c = new double[n];
		double[] d = new double[n];
		for (i = 1; i < n - 1; i++) {
			double h0 = x[i] - x[i - 1];
			double h1 = x[i + 1] - x[i];
			double diag = 2 * (h0 + h1) - h0 * c[i - 1];
			c[i] = h1 / diag;
			d[i] = (6 * ((y[i + 1] - y[i]) / h1 - (y[i] - y[i - 1]) / h0) - h0 * d[i - 1]) / diag;
		}
		for (i = n - 2; i > 0; i--) {
			m[i] = d[i] - c[i] * m[i + 1];
		}
		int[] table = new int[256];
		int seg = 0;
		for (int v = 0; v < 256; v++) {
			double out;
			if (v <= x[0]) {
				out = y[0];
			} else if (v >= x[n - 1]) {
				out = y[n - 1];
			} else {
				while (v > x[seg + 1]) {
					seg++;
				}
				double h = x[seg + 1] - x[seg];
				double a = (x[seg + 1] - v) / h;
				double b = (v - x[seg]) / h;
				out = a * y[seg] + b * y[seg + 1]
						+ ((a * a * a - a) * m[seg] + (b * b * b - b) * m[seg + 1]) * h * h / 6;
			}
			table[v] = clamp(out);
		}
		return table;
	}
}
