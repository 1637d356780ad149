/*
 * Callback for a tapped list item, given its position and string id.
 */
package com.android.ukelili.callback.dbsearch;

public interface OnItemClickListener {

	public void onItemClick(int position, String id);
}
