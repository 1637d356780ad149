package com.android.ukelili.view.waterpullview;

import java.util.ArrayList;
import java.util.WeakHashMap;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * Scrolling base of the waterfall lists. It holds the adapter (followed through a
 * DataSetObserver), the header and footer views, the views on screen by position and a scrap of
 * item views per view type for reuse; it scrolls by touch and fling and reports scroll state and
 * visible positions to an OnScrollListener. Where the children go is up to layoutChildren().
 */
public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

	/** 滚动监听 */
	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		/** Positions count headers and footers, as the list's own positions do. */
		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	protected ListAdapter mAdapter;
	protected final ArrayList<View> mHeaderViews = new ArrayList<View>();
	protected final ArrayList<View> mFooterViews = new ArrayList<View>();
	/** The children on screen, by position, in position order. */
	protected SparseArray<View> mActiveViews = new SparseArray<View>();
	/** Content y shown at the top of the list's padded area. */
	protected int mScrollOffset;

	private final SparseArray<ArrayList<View>> mScrapViews = new SparseArray<ArrayList<View>>();
	private final WeakHashMap<View, Integer> mViewTypes = new WeakHashMap<View, Integer>();
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged();
		}

		@Override
		public void onInvalidated() {
			dataChanged();
		}
	};

	private OnScrollListener mOnScrollListener;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private final OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop, mMinVelocity, mMaxVelocity;
	private float mDownX, mDownY, mLastY;
	private boolean mDragging, mTap;
	private int mLastFlingY;

	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				int y = mScroller.getCurrY();
				boolean moved = trackMotionScroll(y - mLastFlingY);
				mLastFlingY = y;
				if (moved && !mScroller.isFinished()) {
					postOnAnimation(this);
					return;
				}
				mScroller.abortAnimation();
			}
			setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
		}
	};

	public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		mMinVelocity = config.getScaledMinimumFlingVelocity();
		mMaxVelocity = config.getScaledMaximumFlingVelocity();
		mScroller = new OverScroller(context);
	}

	/** Places the children for the current mScrollOffset, clamping it at the end of the content. */
	protected abstract void layoutChildren();

	/** Forgets the laid-out positions and sizes (the items or the width changed). */
	protected abstract void resetLayout();

	/** Content top of a position placed by the last layout, or -1. */
	protected abstract int getPositionTop(int position);

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mScrollOffset = 0;
		dataChanged();
		// After dataChanged, which puts the old adapter's views in the scrap: the new one never gets them.
		mScrapViews.clear();
	}

	/** 头部视图横跨所有列 */
	public void addHeaderView(View v) {
		mHeaderViews.add(v);
		dataChanged();
	}

	public boolean removeHeaderView(View v) {
		boolean removed = mHeaderViews.remove(v);
		if (removed) {
			dataChanged();
		}
		return removed;
	}

	public void addFooterView(View v) {
		mFooterViews.add(v);
		dataChanged();
	}

	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	/** Scrolls until the given position's top is at the top of the list. */
	public void smoothScrollToPosition(int position) {
		int top = getPositionTop(position);
		if (top < 0 || top == mScrollOffset) {
			return;
		}
		removeCallbacks(mFlingRunnable);
		mScroller.startScroll(0, 0, 0, top - mScrollOffset);
		mLastFlingY = 0;
		setScrollState(OnScrollListener.SCROLL_STATE_FLING);
		postOnAnimation(mFlingRunnable);
	}

	/** Jumps to the top at once. */
	public void scroll2Top() {
		removeCallbacks(mFlingRunnable);
		mScroller.forceFinished(true);
		mScrollOffset = 0;
		setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
		requestLayout();
	}

	/** The position of the first view on screen, headers counted. */
	public int getFirstVisiblePosition() {
		return mActiveViews.size() == 0 ? 0 : mActiveViews.keyAt(0);
	}

	public int getHeaderViewsCount() {
		return mHeaderViews.size();
	}

	protected int getTotalCount() {
		return mHeaderViews.size() + (mAdapter == null ? 0 : mAdapter.getCount()) + mFooterViews.size();
	}

	protected boolean isHeaderOrFooter(int position) {
		int headers = mHeaderViews.size();
		return position < headers || position >= headers + (mAdapter == null ? 0 : mAdapter.getCount());
	}

	/** The adapter's id for an item, -1 for a header or footer. */
	protected long getItemIdAt(int position) {
		return isHeaderOrFooter(position) ? -1 : mAdapter.getItemId(position - mHeaderViews.size());
	}

	/** The header or footer view of a position, or the adapter's view, given a scrap view to reuse. */
	protected View obtainView(int position) {
		int headers = mHeaderViews.size();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		View v;
		if (position < headers) {
			v = mHeaderViews.get(position);
		} else if (position >= headers + count) {
			v = mFooterViews.get(position - headers - count);
		} else {
			int type = mAdapter.getItemViewType(position - headers);
			ArrayList<View> scrap = type >= 0 ? mScrapViews.get(type) : null;
			View convert = scrap == null || scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
			v = mAdapter.getView(position - headers, convert, this);
			if (convert != null && convert != v) {
				scrap.add(convert);
			}
			mViewTypes.put(v, type);
		}
		if (v.getLayoutParams() == null) {
			v.setLayoutParams(generateDefaultLayoutParams());
		}
		return v;
	}

	/** Keeps an item view that left the screen for reuse; header and footer views are simply dropped. */
	protected void recycleView(View v) {
		Integer type = mViewTypes.get(v);
		if (type != null && type >= 0) {
			ArrayList<View> scrap = mScrapViews.get(type);
			if (scrap == null) {
				scrap = new ArrayList<View>();
				mScrapViews.put(type, scrap);
			}
			scrap.add(v);
		}
	}

	/** Items, headers or footers changed: every view goes and the list is laid out anew. */
	protected void dataChanged() {
		for (int i = 0; i < mActiveViews.size(); i++) {
			recycleView(mActiveViews.valueAt(i));
		}
		mActiveViews.clear();
		removeAllViewsInLayout();
		resetLayout();
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
		invokeOnScroll();
	}

	/** Moves the content up by dy (down if negative); false when an end stopped it short. */
	protected boolean trackMotionScroll(int dy) {
		int old = mScrollOffset;
		mScrollOffset = Math.max(0, old + dy);
		layoutChildren();
		invalidate();
		invokeOnScroll();
		return mScrollOffset - old == dy;
	}

	/** A finger drag of dy pixels (positive: finger moved up). */
	protected void onDrag(int dy) {
		trackMotionScroll(dy);
	}

	private void invokeOnScroll() {
		if (mOnScrollListener != null) {
			int n = mActiveViews.size();
			int first = getFirstVisiblePosition();
			int visible = n == 0 ? 0 : mActiveViews.keyAt(n - 1) - first + 1;
			mOnScrollListener.onScroll(this, first, visible, getTotalCount());
		}
	}

	private void setScrollState(int state) {
		if (state != mScrollState) {
			mScrollState = state;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	private void startDragIfMoved(float y) {
		if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
			mDragging = true;
			mTap = false;
			mLastY = y;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = mLastY = ev.getY();
			mTap = false;
			// a touch during a fling catches the list
			mDragging = !mScroller.isFinished();
			removeCallbacks(mFlingRunnable);
			mScroller.forceFinished(true);
			if (mDragging) {
				setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfMoved(ev.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!mDragging) {
				// no child took the touch: it may become a tap on the item under it
				mDownX = ev.getX();
				mDownY = mLastY = ev.getY();
				mTap = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfMoved(ev.getY());
			if (mDragging) {
				int dy = (int) (mLastY - ev.getY());
				if (dy != 0) {
					mLastY -= dy;
					onDrag(dy);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
				int velocity = (int) mVelocityTracker.getYVelocity();
				if (Math.abs(velocity) > mMinVelocity) {
					mScroller.fling(0, 0, 0, -velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
					mLastFlingY = 0;
					setScrollState(OnScrollListener.SCROLL_STATE_FLING);
					postOnAnimation(mFlingRunnable);
				} else {
					setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				}
			} else if (mTap) {
				performTapAt(mDownX, mDownY);
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
			endTouch();
			break;
		}
		return true;
	}

	private void endTouch() {
		mDragging = false;
		mTap = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void performTapAt(float x, float y) {
		for (int i = 0; i < mActiveViews.size(); i++) {
			View child = mActiveViews.valueAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				int position = mActiveViews.keyAt(i);
				performItemClick(child, position, getItemIdAt(position));
				return;
			}
		}
	}
}
