package com.android.ukelili.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView for use inside a ScrollView: it measures itself at the full height of all its
 * rows, so the outer ScrollView does the scrolling.
 */
public class ScrollViewWithGridView extends GridView {

	public ScrollViewWithGridView(Context context) {
		super(context);
	}

	public ScrollViewWithGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewWithGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
