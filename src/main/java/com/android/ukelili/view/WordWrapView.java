/*
 * onMeasure and onLayout walk the children in the same order with the same wrap test, so the rows
 * counted during measuring match the rows placed. The margin-aware layout params generated below
 * give every child MarginLayoutParams, which the margin helpers read.
 */
package com.android.ukelili.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows, starting a new row when the next child would pass
 * the right edge. Children keep their own size; a fixed gap of 8 dp separates them across and
 * down, and each child's margins are added when it has them.
 */
public class WordWrapView extends ViewGroup {

	private int spacing;

	public WordWrapView(Context context) {
		super(context);
		init(context);
	}

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Right edge of the content area; with an unspecified width it is unbounded, so everything
		// stays on one row.
		int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		int usedWidth = 0;
		// Rows grow as needed, so children are measured with no height limit.
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// Measured against the parent's width spec minus padding and margins, so a child is at
			// most as wide as the content area.
			measureChildWithMargins(child, widthMeasureSpec, 0, childHeightSpec, 0);
			int w = child.getMeasuredWidth() + horizontalMargins(child);
			int h = child.getMeasuredHeight() + verticalMargins(child);
			// Wraps only when the row already holds a child, so a child wider than the row sits
			// alone and overflows. With a content right edge of 300, left padding 0 and 120-px
			// children with no margins, the second starts at 128 and the third (256 + 120 = 376 >
			// 300) moves to a new row.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				// The next row starts below the tallest child of this row plus the gap.
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			// usedWidth is taken before the trailing gap is added, so that gap never widens the
			// view.
			usedWidth = Math.max(usedWidth, x + w);
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
		// With no visible children the height is just the vertical padding.
		int height = y + rowHeight + getPaddingBottom();
		// An exact width is used as given; otherwise the widest row plus right padding, capped by
		// an at-most limit.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Taken from the bounds given to layout rather than from the measure spec.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int w = child.getMeasuredWidth() + horizontalMargins(child);
			int h = child.getMeasuredHeight() + verticalMargins(child);
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			int left = x;
			int top = y;
			// The slot width w counts both margins, so the child is offset inward by its left and
			// top margins.
			if (child.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				left += lp.leftMargin;
				top += lp.topMargin;
			}
			// Children keep their measured size; nothing is stretched to fill the row.
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}

	private static int horizontalMargins(View child) {
		if (child.getLayoutParams() instanceof MarginLayoutParams) {
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			return lp.leftMargin + lp.rightMargin;
		}
		return 0;
	}

	private static int verticalMargins(View child) {
		if (child.getLayoutParams() instanceof MarginLayoutParams) {
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			return lp.topMargin + lp.bottomMargin;
		}
		return 0;
	}

	/**
	 * Views inflated from XML get margin params, so layout_margin attributes are honoured.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	/**
	 * Rejecting plain params makes the framework convert them through generateLayoutParams(p).
	 */
	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
