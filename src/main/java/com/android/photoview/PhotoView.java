package com.android.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.android.photoview.gestures.GestureDetector;
import com.android.photoview.gestures.OnGestureListener;
import com.android.photoview.gestures.ScaleDragDetector;
import com.android.photoview.log.LogcatLogger;
import com.android.photoview.log.Logger;

/**
 * Zoomable image view. The image is first fitted into the view and centred; a pinch zooms about
 * the fingers (1x to 3x), a double tap steps the zoom 1x, 2x, 3x and back to 1x about the tapped
 * point, and a drag or fling pans a zoomed image within its edges. While the image is at its left
 * or right edge, a sideways drag is left to the parent, so a ViewPager can turn the page. The
 * view keeps a drawing cache, so getDrawingCache() returns what it shows.
 */
public class PhotoView extends ImageView implements OnGestureListener {
	private static final String TAG = "PhotoView";
	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;
	private static final Logger LOG = new LogcatLogger();

	/** Fits the drawable into the view. */
	private final Matrix baseMatrix = new Matrix();
	/** The user's zoom and pan on top of baseMatrix. */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] values = new float[9];
	private GestureDetector scaleDragDetector;
	private android.view.GestureDetector tapDetector;
	private OverScroller scroller;
	private int lastFlingX, lastFlingY;
	private boolean atLeftEdge = true, atRightEdge = true;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ScaleType.MATRIX);
		setDrawingCacheEnabled(true);
		scroller = new OverScroller(context);
		scaleDragDetector = new ScaleDragDetector(context);
		scaleDragDetector.setOnGestureListener(this);
		tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
				zoomTo(target, e.getX(), e.getY());
				return true;
			}
		});
	}

	/** Current zoom relative to the fitted image. */
	public float getScale() {
		suppMatrix.getValues(values);
		return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
				+ values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Called from ImageView's constructor too, before the fields exist.
		if (scroller != null) {
			resetMatrix();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (scroller != null) {
			resetMatrix();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (scroller != null) {
			resetMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	private void resetMatrix() {
		scroller.forceFinished(true);
		suppMatrix.reset();
		updateBaseMatrix();
		checkAndDisplay();
	}

	/** Scales the drawable to fit inside the view (FIT_CENTER) and centres it. */
	private void updateBaseMatrix() {
		baseMatrix.reset();
		Drawable d = getDrawable();
		float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
		float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewW <= 0 || viewH <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, viewW, viewH);
		baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(displayRect);
		return displayRect;
	}

	/**
	 * Keeps the image within the view: a side smaller than the view is centred, a larger one may
	 * not leave a gap at either edge. Then shows the result.
	 */
	private void checkAndDisplay() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
			float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
			float dx = 0, dy = 0;
			if (rect.height() <= viewH) {
				dy = (viewH - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewH) {
				dy = viewH - rect.bottom;
			}
			if (rect.width() <= viewW) {
				dx = (viewW - rect.width()) / 2 - rect.left;
				atLeftEdge = true;
				atRightEdge = true;
			} else {
				atLeftEdge = rect.left >= 0;
				atRightEdge = rect.right <= viewW;
				if (rect.left > 0) {
					dx = -rect.left;
				} else if (rect.right < viewW) {
					dx = viewW - rect.right;
				}
			}
			suppMatrix.postTranslate(dx, dy);
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	private void zoomTo(float target, float focusX, float focusY) {
		scroller.forceFinished(true);
		float factor = target / getScale();
		suppMatrix.postScale(factor, factor, focusX, focusY);
		checkAndDisplay();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getDrawable() == null) {
			return super.onTouchEvent(ev);
		}
		ViewParent parent = getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps the touch until the drag shows whether the parent should have it.
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getScale() < MIN_SCALE) {
				zoomTo(MIN_SCALE, getWidth() / 2f, getHeight() / 2f);
			}
			break;
		default:
			break;
		}
		tapDetector.onTouchEvent(ev);
		scaleDragDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (scaleDragDetector.isScaling()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		checkAndDisplay();
		// At an edge, a sideways drag further out belongs to the parent.
		ViewParent parent = getParent();
		if (parent != null && Math.abs(dx) > Math.abs(dy) && ((atLeftEdge && dx > 0) || (atRightEdge && dx < 0))) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
		// Scroll position is how far the image's left/top lies before the view's.
		int startScrollX = Math.round(-rect.left);
		int startScrollY = Math.round(-rect.top);
		int maxX = Math.max(0, Math.round(rect.width() - viewW));
		int maxY = Math.max(0, Math.round(rect.height() - viewH));
		lastFlingX = startScrollX;
		lastFlingY = startScrollY;
		scroller.fling(startScrollX, startScrollY, Math.round(-velocityX), Math.round(-velocityY), 0, maxX, 0, maxY);
		postOnAnimation(flingStep);
	}

	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.isFinished() || !scroller.computeScrollOffset()) {
				return;
			}
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			suppMatrix.postTranslate(lastFlingX - x, lastFlingY - y);
			checkAndDisplay();
			lastFlingX = x;
			lastFlingY = y;
			postOnAnimation(this);
		}
	};

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
			suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplay();
			LOG.d(TAG, "scale " + getScale());
		}
	}
}
