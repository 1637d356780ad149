/*
 * Receives a clicked item's group position and displayed name; TypeAdapter calls it for both
 * category rows and child rows.
 */
package com.android.ukelili.callback.dbsearch;

public interface OnDBItemClickListener {
	public void onItemClick(int groupPosition, String name);
}
