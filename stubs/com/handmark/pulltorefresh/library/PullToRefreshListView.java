// Stand-in for Android-PullToRefresh's PullToRefreshListView: a ListView that refreshes on a pull at its ends.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The ListView takes the XML attributes of this view (divider, selector, ...) and the id
 * android.R.id.list.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	/** Adds a header row above the list's items. */
	public void addHeadView(View headerView) {
		getRefreshableView().addHeaderView(headerView);
	}

	public ListView getTargetListView() {
		return getRefreshableView();
	}
}
