/*
 * Builds every adapter item into a child in one row and scrolls by moving this view's own scroll
 * offset, so children keep content coordinates. An adapter change only raises dataChanged and asks
 * for layout. The next measure pass, or the layout pass if measuring already happened, calls
 * rebuild. Children get touches until a sideways move passes the slop. After that the
 * GestureDetector turns the stream into scrollBy calls and OverScroller flings, and every one of
 * them goes through the clamped scrollTo.
 */
package com.android.ukelili.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * Horizontal list: one child per adapter item, laid out left to right at its own width, and
 * scrolled sideways by drag or fling (or scrollTo). A tap on an item that doesn't handle the click
 * itself goes to the OnItemClickListener. The lists shown here are short, so every item keeps its
 * view; a data change rebuilds them, passing the old views back to the adapter.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Raised by the observer and by setAdapter, and cleared only at the end of rebuild; while it
	 * is set, the children may not match the adapter.
	 */
	private boolean dataChanged = false;
	private final OverScroller scroller;
	private final GestureDetector gestureDetector;
	private final int touchSlop;
	private float downX;
	private boolean dragging = false;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// This only marks the data stale and asks for layout; the children themselves are
			// rebuilt later, during measuring.
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontialListView(Context context) {
		this(context, null);
	}

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new OverScroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops any running fling, and returning true lets the detector go on to
				// report scrolls and flings.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the old position minus the new one, so a finger moving left gives a
				// positive value and raises scrollX; scrollBy passes through the clamped scrollTo.
				scrollBy((int) distanceX, 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because content moves against the finger, and
				// postInvalidateOnAnimation starts computeScroll playing out the fling.
				scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// The tap adds scrollX to reach content coordinates. With scrollX 150 and
				// 120-pixel items from 0, a tap at x 50 gives 200, which falls inside item 1's
				// range [120, 240). The child index equals the adapter position because rebuild
				// adds one child per item, in order.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
		// Taps are reported at once; two quick taps are two clicks.
		gestureDetector.setOnDoubleTapListener(null);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Old children are dropped here, so the new adapter gets none of them to reuse, and the
		// scroll goes back to the start.
		removeAllViewsInLayout();
		super.scrollTo(0, 0);
		dataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public int getFirstVisiblePosition() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getRight() > getScrollX()) {
				return i;
			}
		}
		return 0;
	}

	/** Replaces the children with the adapter's current views. */
	private void rebuild() {
		// The old children are kept by position and passed to getView as convertView, so item i
		// may reuse old view i; any extra old views are dropped.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = adapter.getView(i, i < old.length ? old[i] : null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = generateDefaultLayoutParams();
			}
			addViewInLayout(child, -1, params, true);
		}
		dataChanged = false;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (dataChanged) {
			rebuild();
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int available = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());
		int totalWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A child without a fixed width is measured UNSPECIFIED, so it takes its natural width
			// whatever this view's width is; this is what lets the row be wider than the view.
			int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int heightSpec;
			if (lp.height >= 0) {
				heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else if (lp.height == LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
				heightSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
			} else {
				heightSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
			}
			child.measure(widthSpec, heightSpec);
			totalWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// The width is the children's sum plus padding, resolved against the parent. Three
		// 120-pixel items with 10 pixels of padding on each side want 380, and an AT_MOST 300
		// gives 300.
		setMeasuredDimension(resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (dataChanged) {
			// A data change after measuring: measure and lay out again.
			measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		}
		int x = getPaddingLeft();
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		if (getScrollX() > maxScroll()) {
			super.scrollTo(maxScroll(), 0);
		}
	}

	private int contentWidth() {
		int count = getChildCount();
		// The content ends at the last child's right edge plus the right padding: 10 + 360 + 10 =
		// 380 in the example above, so maxScroll is 380 − 300 = 80.
		return count == 0 ? 0 : getChildAt(count - 1).getRight() + getPaddingRight();
	}

	private int maxScroll() {
		return Math.max(0, contentWidth() - getWidth());
	}

	/** Scrolls sideways only, kept between the first and the last item. */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return Math.max(contentWidth(), getWidth());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		// The down goes to the detector here because a child that consumes it keeps it from ever
		// reaching onTouchEvent.
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			dragging = false;
			gestureDetector.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// A sideways move beyond the slop starts a drag. The parent is told not to take the
			// stream, and returning true sends later events to onTouchEvent while the child
			// receives a cancel.
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The down event already reached the detector in onInterceptTouchEvent.
		if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
			gestureDetector.onTouchEvent(ev);
		}
		return true;
	}
}
