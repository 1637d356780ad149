/*
 * ImageView that draws its picture clipped to a rectangle whose four corners have their own radii,
 * read from XML attributes. onDraw takes the bitmap from a BitmapDrawable, or renders an xUtils
 * AsyncDrawable into a bitmap the size of the view. getBackCanvas then paints a mask of four
 * rounded quarters and draws the bitmap over it with SRC_IN, stretched to the view. As a result,
 * only the pixels inside the mask survive. With no drawable, or a drawable of any other type, the
 * view draws normally.
 */
package com.android.ukelili.huskar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.ukelili.putong.R;
import com.lidroid.xutils.bitmap.core.AsyncDrawable;

public class HuskarRoundImageView extends ImageView {
	// image round size
	private float leftTop = 0;
	private float leftBottom = 0;
	private float rightTop = 0;
	private float rightBottom = 0;
	/**
	 * Colour of the mask. Under SRC_IN only its alpha matters, scaling how opaque the image
	 * appears; the default is fully opaque.
	 */
	private int color = 0xFF00FF00;
	private Paint paint;

	public HuskarRoundImageView(Context context) {
		super(context);
		init(null, 0);
	}

	public HuskarRoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HuskarRoundImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * The case numbers are indexes into the R.styleable.HuskarRoundImageView array, so they depend
	 * on the order of attributes declared there.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		TypedArray typedArray = getContext().getTheme()
				.obtainStyledAttributes(attrs, R.styleable.HuskarRoundImageView,
						defStyle, 0);
		int n = typedArray.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = typedArray.getIndex(i);
			switch (attr) {
			case 0:
				leftTop = typedArray.getDimension(attr, 0);
				break;
			case 1:
				leftBottom = typedArray.getDimension(attr, 0);
				break;
			case 2:
				rightTop = typedArray.getDimension(attr, 0);
				break;
			case 3:
				rightBottom = typedArray.getDimension(attr, 0);
				break;

			case 5:
				color = typedArray.getColor(attr, 0);
				break;

			default:
				break;
			}
		}
		// The TypedArray must be recycled once read, and it must not be used afterwards.
		typedArray.recycle();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (null != drawable) {
			Bitmap bitmap = null;
			if (drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			} else if (drawable instanceof AsyncDrawable) {
				// An AsyncDrawable has no bitmap to take, so it is drawn into a new view-sized
				// bitmap. Opaque content uses RGB_565, which has no alpha channel.
				bitmap = Bitmap
						.createBitmap(
								getWidth(),
								getHeight(),
								drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
										: Bitmap.Config.RGB_565);
				Canvas canvas_new = new Canvas(bitmap);
				drawable.setBounds(0, 0, getWidth(), getHeight());
				drawable.draw(canvas_new);
			}
			if (bitmap == null) {
				// no bitmap to round, draw normally
				super.onDraw(canvas);
				return;
			}
			// This copy, the mask output and the Rects are allocated on every frame, hence the
			// DrawAllocation suppression.
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Bitmap roundBitmap = getBackCanvas(bitmap);
			Rect rectDest = new Rect(0, 0, getWidth(), getHeight());
			// reset clears the SRC_IN transfer mode that getBackCanvas leaves on the paint, so the
			// final draw blends normally. getBackCanvas sets colour and transfer mode again at its
			// start.
			paint.reset();
			canvas.drawBitmap(roundBitmap, rectDest, rectDest, paint);

		} else {
			super.onDraw(canvas);
		}
	}

	/**
	 * For each corner, draws a circle of radius r centred r in from both edges, plus two
	 * rectangles that fill that quarter of the view except the corner square. For example, in a
	 * 100 by 100 view with leftTop 10: a circle at (10,10) with radius 10, a rectangle from (0,10)
	 * to (50,50), and one from (10,0) to (50,50).
	 */
	private Bitmap getBackCanvas(Bitmap originBitmap_) {
		int widthBit = originBitmap_.getWidth();
		int heightBit = originBitmap_.getHeight();
		Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		paint.setXfermode(null);
		paint.setColor(color);
		canvas.drawCircle(leftTop, leftTop, leftTop, paint);
		canvas.drawRect(0, leftTop, getWidth() / 2, getHeight() / 2, paint);
		canvas.drawRect(leftTop, 0, getWidth() / 2, getHeight()/2, paint);

		canvas.drawCircle(getWidth() - rightTop, rightTop, rightTop, paint);
		canvas.drawRect(getWidth() / 2, rightTop, getWidth(), getHeight() / 2,
				paint);
		canvas.drawRect(getWidth() / 2, 0, getWidth() - rightTop,
				getHeight() / 2, paint);

		canvas.drawCircle(leftBottom, getHeight() - leftBottom, leftBottom,
				paint);
		canvas.drawRect(0, getHeight() / 2, getWidth() / 2, getHeight()
				- leftBottom, paint);
		canvas.drawRect(leftBottom, getHeight() / 2, getWidth() / 2,
				getHeight(), paint);

		canvas.drawCircle(getWidth() - rightBottom, getHeight() - rightBottom,
				rightBottom, paint);
		canvas.drawRect(getWidth() / 2, getHeight() / 2, getWidth(), getHeight()
				- rightBottom, paint);
		canvas.drawRect(getWidth() / 2, getHeight() / 2, getWidth()
				- rightBottom, getHeight(), paint);

		// From here on, the bitmap's pixels are kept only where the mask was painted.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		Rect rect = new Rect(0, 0, getWidth(), getHeight());
		Matrix matrix = new Matrix();
		float scaleW = getWidth();
		scaleW = scaleW / widthBit;
		float scaleH = getHeight();
		scaleH = scaleH / heightBit;
		// The bitmap is stretched to the view on each axis separately, so the aspect ratio is not
		// kept. For example, a 200 by 100 bitmap in a 100 by 100 view scales by 0.5 and 1.
		matrix.postScale(scaleW, scaleH);
		canvas.drawBitmap(originBitmap_, matrix, paint);
		return output;
	}

	/**
	 * Builds a uniform scale that covers the view using the larger ratio. For example, a 100 by
	 * 100 view and a 200 by 50 bitmap give 0.5 and 2, so the scale is 2.
	 */
	private Matrix getMatrix(Bitmap bitmap) {
		Matrix matrix = new Matrix();

		float width = getWidth();
		float height = getHeight();
		float widthScale = width / bitmap.getWidth();
		float heightScale = height / bitmap.getHeight();
		float scale = Math.max(widthScale, heightScale);
		matrix.postScale(scale, scale);
		return matrix;
	}

}
