/*
 * Reports a click on a slide item by its index.
 */
package com.android.ukelili.callback;

public interface OnSlideItemClickListener {
	void onItemClick(int index);
}
