/*
 * Passes every scroll position change of the ScrollView on to one registered listener.
 */
package com.android.ukelili.view.xscroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change to its XOnScrollListener.
 */
public class XScroller extends ScrollView {
	private XOnScrollListener scrollListener;

	public XScroller(Context context) {
		super(context);
	}

	public XScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollListener(XOnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The base handling runs first; the listener then gets the new and the previous left and
		// top scroll positions.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScroll(l, t, oldl, oldt);
		}
	}
}
