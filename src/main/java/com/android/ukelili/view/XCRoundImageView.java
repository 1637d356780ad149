/*
 * onDraw gets a Bitmap from the drawable through toBitmap, maps it onto the circle with a shader
 * matrix, and fills the circle with that shader. The Paint and Matrix are reused across draws; a
 * new BitmapShader is built each time.
 */
package com.android.ukelili.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round image view: the image is scaled to cover the largest circle that fits inside the padding,
 * centred, and drawn clipped to that circle.
 */
public class XCRoundImageView extends ImageView {

	/**
	 * Anti-aliasing smooths the circle's edge.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public XCRoundImageView(Context context) {
		super(context);
	}

	public XCRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCRoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn when there is no bitmap or the padding leaves no room.
		if (bitmap == null || w <= 0 || h <= 0) {
			return;
		}
		// For a 100 x 80 content area with no padding, radius is 40 and the centre is (50, 40).
		float radius = Math.min(w, h) / 2f;
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// Centre crop: the shorter side of the bitmap covers the circle's diameter.
		float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
		// A 200 x 100 bitmap in that circle gets scale 80 / 100 = 0.8, becoming 160 x 80; the
		// shift is 50 - 80 = -30 across and 40 - 40 = 0 down, centring it.
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, paint);
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size fall back to the view's own size.
		int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (dw <= 0 || dh <= 0) {
			return null;
		}
		// Non-bitmap drawables are rendered into a new ARGB bitmap on every draw.
		Bitmap bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		drawable.setBounds(0, 0, dw, dh);
		drawable.draw(c);
		return bitmap;
	}
}
