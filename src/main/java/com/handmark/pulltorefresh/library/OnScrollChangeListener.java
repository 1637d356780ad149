/*
 * Callback that receives a scroll change as new and old left and top offsets.
 */
package com.handmark.pulltorefresh.library;

public interface OnScrollChangeListener {
	void onScrollChanged(int l, int t, int oldl, int oldt);
}
