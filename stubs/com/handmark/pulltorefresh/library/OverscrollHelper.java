// Stand-in for Android-PullToRefresh's OverscrollHelper: called where a wrapped view overscrolls.
package com.handmark.pulltorefresh.library;

/**
 * Pulls are caught by PullToRefreshBase's own touch handling, which sees every drag that
 * starts at an end of the wrapped view, so an overscroll reported by that view needs no further
 * work here.
 */
public final class OverscrollHelper {
	private OverscrollHelper() {
	}

	public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
			boolean isTouchEvent) {
	}
}
