/*
 * Dialog subclass that shows a caller-supplied view as its content, using R.style.Dialog unless a
 * style is passed, and stays open when touched outside its window.
 */
package com.android.ukelili.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.android.ukelili.putong.R;

public class PutongDialog extends Dialog{
	
	private View layout;
	
	public PutongDialog(Context context, View layout){
		super(context,R.style.Dialog);
		this.layout=layout;
		// Both public constructors disable closing on outside touches, while the protected one
		// keeps the platform default.
		setCanceledOnTouchOutside(false);
		initDialog();
	}
	public PutongDialog(Context context, View layout, int style){
		super(context,style);
		this.layout=layout;
		setCanceledOnTouchOutside(false);
		initDialog();
	}
	
	public View getLayout() {
		return layout;
	}
	/**
	 * Only replaces the field, so the view installed at construction stays on screen.
	 */
	public void setLayout(View layout) {
		this.layout = layout;
	}
	protected PutongDialog(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	private void initDialog(){
		// A null layout leaves the dialog with no content view.
		if(layout!=null){
			addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			setContentView(layout);
		}
	}
}
