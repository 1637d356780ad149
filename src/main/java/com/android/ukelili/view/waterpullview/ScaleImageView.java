package com.android.ukelili.view.waterpullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that keeps the aspect ratio of the image size it is given: once both the image width
 * and height are set, its height is its measured width * imageHeight / imageWidth.
 */
public class ScaleImageView extends ImageView {

	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageWidth(int w) {
		if (imageWidth != w) {
			imageWidth = w;
			requestLayout();
		}
	}

	public void setImageHeight(int h) {
		if (imageHeight != h) {
			imageHeight = h;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (imageWidth > 0 && imageHeight > 0) {
			int width = getMeasuredWidth();
			setMeasuredDimension(width, (int) ((long) width * imageHeight / imageWidth));
		}
	}
}
