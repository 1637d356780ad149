/*
 * Dialog subclass that shows a view the caller has already built. Three public constructors store
 * the view and pass it to setContentView through initDialog. They differ in theme and cancel
 * settings: the R.style.Dialog theme with outside touches ignored, the same theme with
 * caller-chosen flags, or a caller-chosen theme id.
 */
package com.android.ukelili.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.android.ukelili.putong.R;

/**
 * 自定义dialog
 * 
 */
public class PutongDialog extends Dialog {
	
	public PutongDialog(Context context, View layout) {
		super(context, R.style.Dialog);
		this.layout = layout;
		setCanceledOnTouchOutside(false);
		
		
		initDialog();
	}
	

	public PutongDialog(Context context, View layout, boolean cancele,
			boolean canceleTouch) {
		super(context, R.style.Dialog);
		this.layout = layout;
		setCancelable(cancele);
		setCanceledOnTouchOutside(canceleTouch);

		initDialog();
	}

	public PutongDialog(Context context, View layout, int id) {
		super(context, id);
		this.layout = layout;
		setCanceledOnTouchOutside(false);
		
		initDialog();
	}

	/**
	 * setLayout only stores the view. It does not call setContentView, so the dialog keeps showing
	 * the view it was built with.
	 */
	private View layout;
	public View getLayout() {
		return layout;
	}

	public void setLayout(View layout) {
		this.layout = layout;
	}

	/**
	 * This constructor never sets layout and never calls initDialog, so no content view is set
	 * here.
	 */
	protected PutongDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	private void initDialog() {
		// A null layout leaves the dialog with no content view.
		if (layout != null) {
			setContentView(layout);
		}
		
	}

}
