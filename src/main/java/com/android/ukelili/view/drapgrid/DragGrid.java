package com.android.ukelili.view.drapgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Image grid whose tiles can be reordered by dragging. A long press on a tile lifts a floating
 * copy of it that follows the finger; when the finger is over another tile, the dragged item is
 * moved to that place through DateAdapter.exchange, and lifting the finger drops it there. The
 * "head" add-picture tile stays at index 0: it can't be dragged and nothing is dropped on it.
 */
public class DragGrid extends GridView {
	private final Paint dragPaint = new Paint();
	private Bitmap dragBitmap;
	private View dragSource;
	/** Index of the dragged item in the adapter; -1 while nothing is dragged. */
	private int dragPosition = -1;
	private int touchX, touchY;
	/** Finger position inside the tile when the drag began. */
	private int offsetX, offsetY;

	public DragGrid(Context context) {
		super(context);
		init();
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		dragPaint.setAlpha(180);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDrag(view, position);
			}
		});
	}

	private DateAdapter dateAdapter() {
		return getAdapter() instanceof DateAdapter ? (DateAdapter) getAdapter() : null;
	}

	private boolean isHead(int position) {
		DateAdapter adapter = dateAdapter();
		return adapter == null || "head".equals(adapter.getList().get(position).getPath());
	}

	private boolean startDrag(View view, int position) {
		if (isHead(position) || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return false;
		}
		dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(dragBitmap));
		offsetX = touchX - view.getLeft();
		offsetY = touchY - view.getTop();
		dragSource = view;
		dragSource.setVisibility(View.INVISIBLE);
		dragPosition = position;
		dateAdapter().showDropItem(false);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchX = (int) ev.getX();
		touchY = (int) ev.getY();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragPosition != -1 || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == -1) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int target = pointToPosition(touchX, touchY);
			if (target != AdapterView.INVALID_POSITION && target != dragPosition && !isHead(target)) {
				dateAdapter().exchange(dragPosition, target);
				dragPosition = target;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		default:
			break;
		}
		return true;
	}

	private void stopDrag() {
		dragPosition = -1;
		dragSource.setVisibility(View.VISIBLE);
		dragSource = null;
		dragBitmap = null;
		DateAdapter adapter = dateAdapter();
		if (adapter != null) {
			adapter.showDropItem(true);
			adapter.notifyDataSetChanged();
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, dragPaint);
		}
	}
}
