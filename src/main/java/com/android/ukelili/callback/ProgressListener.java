/*
 * Single callback handed the TextView it should refresh.
 */
package com.android.ukelili.callback;

import android.widget.TextView;

public interface ProgressListener {
	void onRefresh(TextView textView);
}
