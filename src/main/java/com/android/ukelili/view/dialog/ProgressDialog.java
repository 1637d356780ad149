/*
 * Holds a context and a ProgressListener given at construction, alongside a PutongDialog that
 * getDialog returns to callers.
 */
package com.android.ukelili.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.ukelili.callback.ProgressListener;

public class ProgressDialog {
	private Context mContext;
	private View rootLayout;
	private PutongDialog dialog;
	private ProgressListener listener;
	private TextView tv;

	public ProgressDialog(Context context, ProgressListener listener) {
		this.mContext = context;
		this.listener = listener;
	}

	public PutongDialog getDialog() {
		return dialog;
	}

}
