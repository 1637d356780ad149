// Stand-in for Android-PullToRefresh's PullToRefreshGridView: a GridView that refreshes on a pull at its ends.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The GridView takes the XML attributes of this view (numColumns, spacing, ...) and the id
 * R.id.gridview.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		gridView.setId(R.id.gridview);
		return gridView;
	}

	public void setVerticalSpacing(int verticalSpacing) {
		getRefreshableView().setVerticalSpacing(verticalSpacing);
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		getRefreshableView().setHorizontalSpacing(horizontalSpacing);
	}
}
