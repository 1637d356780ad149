package com.android.ukelili.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves mostly sideways drags to its content, so banners, pagers and
 * horizontal strips inside the list can still be swiped; only a vertical pull starts a refresh.
 */
public class SwipeRefreshLayoutCompat extends SwipeRefreshLayout {
	private final int touchSlop;
	private float startX;
	private float startY;
	private boolean horizontal;

	public SwipeRefreshLayoutCompat(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayoutCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			horizontal = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (horizontal) {
				return false;
			}
			float dx = Math.abs(ev.getX() - startX);
			float dy = Math.abs(ev.getY() - startY);
			if (dx > touchSlop && dx > dy) {
				horizontal = true;
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
