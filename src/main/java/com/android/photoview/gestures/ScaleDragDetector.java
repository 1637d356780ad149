/*
 * Each event goes first to the platform ScaleGestureDetector, whose scale steps reach the
 * listener's onScale, and then to the drag logic, which follows the centroid of the fingers still
 * down. A drag starts once the centroid moves the touch slop away from its resting point, and from
 * then on it reports the move since the previous event. The velocity tracker lives from
 * ACTION_DOWN to ACTION_UP or ACTION_CANCEL and decides at ACTION_UP whether a drag ends in a
 * fling. The listener is optional; events are tracked without one.
 */
package com.android.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * GestureDetector for one view: drags follow the average point of all fingers down (so adding or
 * lifting a finger makes no jump), a pinch reports its step-by-step scale factor, and a drag that
 * ends fast enough reports a fling.
 */
public class ScaleDragDetector implements GestureDetector {
	private final ScaleGestureDetector scaleDetector;
	private final float touchSlop;
	private final float minimumVelocity;
	private OnGestureListener listener;
	private VelocityTracker velocityTracker;
	private boolean dragging;
	private float lastX, lastY;

	public ScaleDragDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// Returning false leaves the detector to keep accumulating span until a usable
				// factor comes.
				if (Float.isNaN(factor) || Float.isInfinite(factor)) {
					return false;
				}
				if (listener != null) {
					listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Fed first, so isScaling already reflects this event when the listener's onDrag asks it.
		scaleDetector.onTouchEvent(ev);
		int action = ev.getActionMasked();
		// The pointer going up in ACTION_POINTER_UP no longer counts.
		int skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
		float sumX = 0, sumY = 0;
		int count = 0;
		for (int i = 0; i < ev.getPointerCount(); i++) {
			if (i != skip) {
				sumX += ev.getX(i);
				sumY += ev.getY(i);
				count++;
			}
		}
		float x = count == 0 ? ev.getX() : sumX / count;
		float y = count == 0 ? ev.getY() : sumY / count;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);
			dragging = false;
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// Restarting from the new centroid avoids a jump: fingers at x 100 and 300 centre on
			// 200, and lifting the one at 300 moves the centre to 100 without a drag of -100 being
			// reported.
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastX;
			float dy = y - lastY;
			if (!dragging) {
				// Until the slop is crossed, lastX and lastY stay put, so the first drag reports
				// the whole distance from the down point; dragging then stays true until the next
				// ACTION_DOWN.
				dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
			}
			if (dragging) {
				if (listener != null) {
					listener.onDrag(dx, dy);
				}
				lastX = x;
				lastY = y;
				if (velocityTracker != null) {
					// Only dragging moves are recorded, so the fling velocity reflects the drag
					// itself.
					velocityTracker.addMovement(ev);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging && velocityTracker != null) {
				velocityTracker.addMovement(ev);
				// The 1000 gives pixels per second, the unit of minimumVelocity.
				velocityTracker.computeCurrentVelocity(1000);
				float vx = velocityTracker.getXVelocity();
				float vy = velocityTracker.getYVelocity();
				if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity && listener != null) {
					listener.onFling(lastX, lastY, vx, vy);
				}
			}
			recycle();
			break;
		case MotionEvent.ACTION_CANCEL:
			recycle();
			break;
		default:
			break;
		}
		return true;
	}

	private void recycle() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public boolean isDragging() {
		return dragging;
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public void setOnGestureListener(OnGestureListener onGestureListener) {
		this.listener = onGestureListener;
	}
}
