// Stand-in for xUtils 2's AsyncDrawable: the loading image BitmapUtils shows while a load runs.
package com.lidroid.xutils.bitmap.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws the configured loading image (or nothing) in the view while its bitmap is on the way.
 */
public class AsyncDrawable extends Drawable {
	private final Drawable baseDrawable;

	public AsyncDrawable(Drawable baseDrawable) {
		this.baseDrawable = baseDrawable;
	}

	@Override
	public void draw(Canvas canvas) {
		if (baseDrawable != null) {
			baseDrawable.setBounds(getBounds());
			baseDrawable.draw(canvas);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		if (baseDrawable != null) {
			baseDrawable.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		if (baseDrawable != null) {
			baseDrawable.setColorFilter(colorFilter);
		}
	}

	@Override
	public int getOpacity() {
		return baseDrawable == null ? PixelFormat.TRANSPARENT : baseDrawable.getOpacity();
	}

	@Override
	public int getIntrinsicWidth() {
		return baseDrawable == null ? -1 : baseDrawable.getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return baseDrawable == null ? -1 : baseDrawable.getIntrinsicHeight();
	}
}
