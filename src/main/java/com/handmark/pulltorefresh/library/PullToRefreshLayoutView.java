/*
 * Pull-to-refresh container whose refreshable view is a FrameLayout that accepts exactly one
 * ViewGroup child. The inner frame stores that child in mRefreshableLayout. A touch listener on
 * the child flags events that no descendant consumed, and dispatchTouchEvent uses that flag to
 * stop parents intercepting gestures a descendant handles. isReadyForPullStart and
 * isReadyForPullEnd read the scroll offset around the child's content to decide when a pull may
 * begin. Overscroll of the frame is forwarded to OverscrollHelper.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A generic version of {@link PullToRefreshBase} which wraps a single
 * ViewGroup child hosted in the view returned by
 * {@link #createRefreshableView(Context, AttributeSet)}.
 */
public class PullToRefreshLayoutView extends PullToRefreshBase<ViewGroup> {
	/* Inner LayoutView */
	final class InternalLayoutView extends FrameLayout {
		public InternalLayoutView(Context context, AttributeSet attrs) {
			super (context);
		}

		@Override
		public void addView(View child, int index, ViewGroup.LayoutParams params) {
			// Checked before adding, so a second child is rejected and the first stays the one
			// tracked; a null child or a plain View is rejected as well.
			if (null != mRefreshableLayout) { throw new UnsupportedOperationException("PullToRefreshLayoutView can host only one direct child"); }

			if (null == child || !(child instanceof ViewGroup)) { throw new UnsupportedOperationException("PullToRefreshLayoutView can host only ViewGroupd child"); }

			super.addView(child, index, params);

			// Assigned only after super.addView returns. The listener returns false so it never
			// consumes anything; it only records that an event reached the hosted layout's own
			// touch handling.
			mRefreshableLayout = (ViewGroup)child;
			mRefreshableLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					mRefreshableTouchEvent = true;
					return false;
				}
			});
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			boolean ret = false;
			if (null != mRefreshableLayout) {
				// Reset before every dispatch so the flag describes this event alone.
				mRefreshableTouchEvent = false;

				// The touch listener of the hosted layout only runs when none of
				// its children handled the event, setting mRefreshableTouchEvent.
				// Only an event that a child consumed keeps the parents from
				// intercepting it.
				ret = mRefreshableLayout.dispatchTouchEvent(ev);
				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// A DOWN that nothing below claimed is still reported as handled, so this
						// frame keeps receiving the rest of the gesture; a claimed DOWN has no
						// break and falls through to the MOVE check.
						if (!ret) return true;

					case MotionEvent.ACTION_MOVE:
						// Blocks interception by this frame's parents only while the feature is
						// enabled and a descendant really consumed the event, so a pull cannot
						// take over a gesture the child is handling.
						if (mRefreshableEnableTouchEvent && ret && !mRefreshableTouchEvent) {
							mRefreshableLayout.requestDisallowInterceptTouchEvent(true);
							this.requestDisallowInterceptTouchEvent(true);
						}
						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// Releases the block when the gesture ends, so the next gesture starts
						// with interception allowed again.
						if (mRefreshableEnableTouchEvent) {
							mRefreshableLayout.requestDisallowInterceptTouchEvent(false);
							this.requestDisallowInterceptTouchEvent(false);
						}
						break;
				}
			}

			return ret;
		}

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY,
                int scrollX, int scrollY,
                int scrollRangeX, int scrollRangeY,
                int maxOverScrollX, int maxOverScrollY,
                boolean isTouchEvent) {

            // The frame's own overscroll runs first; the deltas then go to OverscrollHelper with
            // the outer view, and the frame's result is returned unchanged.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(PullToRefreshLayoutView.this, deltaX, scrollX, deltaY, scrollY,
                    isTouchEvent);

            return returnValue;
        }
	}

	private ViewGroup mRefreshableLayout = null;
	/**
	 * True when the last dispatched event reached the hosted layout's touch listener, meaning no
	 * descendant consumed it.
	 */
	private boolean mRefreshableTouchEvent = false;
	/**
	 * When false, dispatchTouchEvent never blocks parent interception, so a pull can start even
	 * over a child handling the touch.
	 */
	private boolean mRefreshableEnableTouchEvent = true;

	public PullToRefreshLayoutView(Context context) {
		super (context);
	}

	public PullToRefreshLayoutView(Context context, Mode mode) {
		super (context, mode);
	}

	public PullToRefreshLayoutView(Context context, AttributeSet attrs) {
		super (context, attrs);
	}

	public PullToRefreshLayoutView(Context context, Mode mode, AnimationStyle animStyle) {
		super (context, mode, animStyle);
	}

	/**
	 * Enable pull down/up event when pull PullToRefreshLayoutView
	 * 
	 * @param enable if support pull down/up event when mRefreshableLayout is displayed.
	 */
	public void EnableRefreshableTouchEvent(boolean enable) {
		// Read on every MOVE, UP and CANCEL, so a change takes effect with the next event.
		mRefreshableEnableTouchEvent = enable;
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		// Any orientation other than horizontal counts as vertical.
		return getOrientation() == LinearLayout.HORIZONTAL ? Orientation.HORIZONTAL : Orientation.VERTICAL;
	}

	@Override
	protected ViewGroup createRefreshableView(Context context, AttributeSet attrs) {
		ViewGroup layoutView = new InternalLayoutView(context, attrs);
		layoutView.setId(R.id.scrollview);
		return layoutView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// For a ScrollView the first child's parent is the ScrollView, so its scrollY is tested;
		// for any other layout the parent is the inner frame. Ready at offset 0. The result is
		// false with no hosted layout or an empty ScrollView.
		View ScrollViewChild = mRefreshableLayout;
		if (null != ScrollViewChild) {
			if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
				if (ScrollViewChild instanceof ScrollView) {
					ScrollViewChild = mRefreshableLayout.getChildAt(0);
				}

				if (null != ScrollViewChild) { return ((View)ScrollViewChild.getParent()).getScrollY() == 0; }
			}
			else {
				if (ScrollViewChild instanceof HorizontalScrollView) {
					ScrollViewChild = mRefreshableLayout.getChildAt(0);
				}

				if (null != ScrollViewChild) { return ((View)ScrollViewChild.getParent()).getScrollX() == 0; }
			}
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View ScrollViewChild = mRefreshableLayout;
		if (null != ScrollViewChild) {
			if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
				if (ScrollViewChild instanceof ScrollView) {
					ScrollViewChild = mRefreshableLayout.getChildAt(0);
				}

				// Ready once the offset reaches content size minus viewport: a 1500 px child in a
				// 600 px ScrollView is ready at scrollY 900 or more. A non-ScrollView layout is
				// compared with the frame, so a 400 px layout in an 800 px frame gives a limit of
				// -400 and is ready at offset 0.
				if (null != ScrollViewChild) { return ((View)ScrollViewChild.getParent()).getScrollY() >= (ScrollViewChild.getHeight() - ((View)ScrollViewChild.getParent()).getHeight()); }
			}
			else {
				if (ScrollViewChild instanceof HorizontalScrollView) {
					ScrollViewChild = mRefreshableLayout.getChildAt(0);
				}

				// Horizontal mirror of the check above, using scrollX and widths.
				if (null != ScrollViewChild) { return ((View)ScrollViewChild.getParent()).getScrollX() >= (ScrollViewChild.getWidth() - ((View)ScrollViewChild.getParent()).getWidth()); }
			}
		}
		return false;
	}
}
