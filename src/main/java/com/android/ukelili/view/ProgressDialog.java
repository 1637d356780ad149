/*
 * Holds the caller's context and a ProgressListener given at construction, alongside view and
 * dialog fields, and hands the PutongDialog field out through getDialog.
 */
package com.android.ukelili.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.ukelili.callback.ProgressListener;

public class ProgressDialog {

	private Context mContext;
	private PutongDialog dialog;
	private View rootLayout;
	private TextView tv;
	private ProgressListener listener;
	
	public ProgressDialog(Context context,ProgressListener listener){
		mContext=context;
		this.listener=listener;
	}
	public PutongDialog getDialog(){
		return dialog;
	}
}
