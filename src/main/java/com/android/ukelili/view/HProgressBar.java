/*
 * Draws a square spinner of roCount rounded bars set around the centre with rising alpha, turning
 * by speed degrees each frame. onMeasure squares the view to its smaller side and fixes center.
 * onDraw derives the bar sizes from center and calls invalidate, so drawing repeats frame after
 * frame.
 */
package com.android.ukelili.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class HProgressBar extends View {

	private float rate = 5.0f;
	private float size = 0.0f;
	private float width = 0.0f;
	private float center = 0.0f;
	private int offset = 0;
	private int roCount = 8;
	private int speed = 3;
	private int currentRotate = 0;
	private String baseColor = "bcbcbc";

	private Paint paint = new Paint();

	public HProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#" + baseColor));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Example: a measured size of 200 by 120 gives a 120 by 120 square with center 60.
		int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
		center = width / 2;
		this.setMeasuredDimension(width, width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With center 60: size is 42, offset is 18 from the centre, and bar thickness is 42 / 5 =
		// 8.4, truncated to 8.
		size = center / 10 * 7;
		offset = (int) (center / 10 * 3);
		width = (int) (size / rate);

		// currentRotate steps 3 degrees per frame and wraps at 360, so 358 becomes 1.
		currentRotate += speed;
		currentRotate %= 360;
		canvas.rotate(currentRotate, center, center);
		drawRoundRects(canvas);
		invalidate();
	}

	private void drawRoundRects(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		canvas.rotate(currentRotate, center, center);
		// With 8 bars, each is 45 degrees apart and alpha rises by 255 / 8 = 31 per bar, from 0 up
		// to 217.
		float eRo = 360 / roCount;
		int eAlpha = 255 / roCount;
		Log.i("Huskar", "--------------------------");
		for (int i = 0; i < roCount; i++) {
			drawRoundRect(canvas, eRo, eAlpha * i);
		}
		canvas.save();
	}

	/**
	 * Each bar lies to the right of the centre, from offset + center to offset + center + size.
	 * The canvas is then turned so the next bar lands rotate degrees further round.
	 */
	private void drawRoundRect(Canvas canvas, float rotate, int alpha) {
		Log.i("Huskar", "rotate:" + rotate + " alpha:" + alpha);
		RectF oval = new RectF(offset + center, center - width / 2, offset
				+ center + size, center + width / 2);
		paint.setAlpha(alpha);
		canvas.drawRoundRect(oval, size / rate, size / rate, paint);
		canvas.rotate(rotate, center, center);
	}
}
