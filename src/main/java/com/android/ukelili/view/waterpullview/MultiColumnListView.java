package com.android.ukelili.view.waterpullview;

import java.util.Arrays;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.android.ukelili.putong.R;

/**
 * Waterfall list: items are measured at the column width and placed top-down, each one under the
 * shortest column (the column whose bottom is highest; ties go to the leftmost). Header and footer
 * views span all columns below the longest one. The column count comes from plaColumnNumber
 * (plaLandscapeColumnNumber in landscape), 2 by default; plaColumnPaddingLeft/Right inset the
 * columns. Only the positions on screen have child views; the heights of the others are kept, so
 * the placement is worked out again on each layout or scroll.
 */
public class MultiColumnListView extends PLA_AbsListView {

	private final int mColumnCount;
	private final int mColumnPaddingLeft, mColumnPaddingRight;
	/** Measured height per position, -1 while unknown at the current width. */
	private int[] mHeights = new int[0];
	/** Content top per position placed by the last layout, -1 beyond it. */
	private int[] mTops = new int[0];
	private int mWidth = -1;
	/** Whether the last layout placed every position, and the content height it found. */
	private boolean mAllPlaced;
	private int mContentHeight;

	public MultiColumnListView(Context context) {
		this(context, null);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinterestLikeAdapterView);
		int columns = a.getInteger(R.styleable.PinterestLikeAdapterView_plaColumnNumber, 2);
		int landscape = a.getInteger(R.styleable.PinterestLikeAdapterView_plaLandscapeColumnNumber, columns);
		mColumnPaddingLeft = a.getDimensionPixelSize(R.styleable.PinterestLikeAdapterView_plaColumnPaddingLeft, 0);
		mColumnPaddingRight = a.getDimensionPixelSize(R.styleable.PinterestLikeAdapterView_plaColumnPaddingRight, 0);
		a.recycle();
		boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		mColumnCount = Math.max(1, isLandscape ? landscape : columns);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void resetLayout() {
		mHeights = new int[getTotalCount()];
		Arrays.fill(mHeights, -1);
		mTops = new int[mHeights.length];
		Arrays.fill(mTops, -1);
	}

	@Override
	protected int getPositionTop(int position) {
		return position < mTops.length ? mTops[position] : -1;
	}

	@Override
	public boolean canScrollVertically(int direction) {
		if (direction < 0) {
			return mScrollOffset > 0;
		}
		return !mAllPlaced || mScrollOffset < mContentHeight - getViewportHeight();
	}

	private int getViewportHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	@Override
	protected void layoutChildren() {
		if (mHeights.length != getTotalCount()) {
			resetLayout();
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (width != mWidth) {
			mWidth = width;
			Arrays.fill(mHeights, -1);
		}
		// a second pass when the first one finds the offset past the end of the content
		for (int pass = 0; pass < 2; pass++) {
			fill(width, (width - mColumnPaddingLeft - mColumnPaddingRight) / mColumnCount);
			int max = Math.max(0, mContentHeight - getViewportHeight());
			if (!mAllPlaced || mScrollOffset <= max) {
				break;
			}
			mScrollOffset = max;
		}
	}

	/** Places positions from the first until every column reaches below the screen. */
	private void fill(int width, int columnWidth) {
		SparseArray<View> old = mActiveViews;
		mActiveViews = new SparseArray<View>();
		detachAllViewsFromParent();
		int screenTop = mScrollOffset;
		int screenBottom = mScrollOffset + getViewportHeight();
		int total = getTotalCount();
		int[] bottoms = new int[mColumnCount];
		Arrays.fill(mTops, -1);
		int position = 0;
		for (; position < total; position++) {
			int column = shortestColumn(bottoms);
			if (bottoms[column] >= screenBottom) {
				break;
			}
			boolean span = isHeaderOrFooter(position);
			int top = span ? max(bottoms) : bottoms[column];
			int height = mHeights[position];
			// after the first view on screen every later one is attached, so child i is position first + i
			boolean after = mActiveViews.size() > 0;
			if (height < 0 || span || after || isOnScreen(top, height, screenTop, screenBottom)) {
				View child = old.get(position);
				boolean attached = child != null;
				if (attached) {
					old.remove(position);
				} else {
					child = obtainView(position);
				}
				if (!attached || height < 0 || child.isLayoutRequested()) {
					measureItem(child, span ? width : columnWidth);
				}
				height = mHeights[position] = child.getVisibility() == GONE ? 0 : child.getMeasuredHeight();
				if (after || isOnScreen(top, height, screenTop, screenBottom)) {
					if (attached) {
						attachViewToParent(child, -1, child.getLayoutParams());
					} else {
						addViewInLayout(child, -1, child.getLayoutParams(), true);
					}
					int left = getPaddingLeft() + (span ? 0 : mColumnPaddingLeft + column * columnWidth);
					int y = getPaddingTop() + top - mScrollOffset;
					child.layout(left, y, left + child.getMeasuredWidth(), y + height);
					mActiveViews.put(position, child);
				} else {
					if (attached) {
						removeDetachedView(child, false);
					}
					recycleView(child);
				}
			}
			mTops[position] = top;
			if (span) {
				Arrays.fill(bottoms, top + height);
			} else {
				bottoms[column] = top + height;
			}
		}
		for (int i = 0; i < old.size(); i++) {
			removeDetachedView(old.valueAt(i), false);
			recycleView(old.valueAt(i));
		}
		mAllPlaced = position == total;
		mContentHeight = max(bottoms);
	}

	private static boolean isOnScreen(int top, int height, int screenTop, int screenBottom) {
		// an empty view counts while its top is on screen, so a growing header is attached
		return top < screenBottom && top + Math.max(height, 1) > screenTop;
	}

	private void measureItem(View child, int width) {
		LayoutParams lp = child.getLayoutParams();
		int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	/** 最短的一列，相同时取最左边的 */
	private static int shortestColumn(int[] bottoms) {
		int column = 0;
		for (int i = 1; i < bottoms.length; i++) {
			if (bottoms[i] < bottoms[column]) {
				column = i;
			}
		}
		return column;
	}

	private static int max(int[] bottoms) {
		int max = 0;
		for (int b : bottoms) {
			max = Math.max(max, b);
		}
		return max;
	}
}
