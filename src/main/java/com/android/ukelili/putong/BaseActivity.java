/*
 * Base activity for the app's screens. It offers a short toast helper and one progress dialog,
 * which is built on first use and reused. Subclasses show it with or without a message and dismiss
 * it when their work ends.
 */
package com.android.ukelili.putong;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ukelili.view.dialog.PutongDialog;

/**
 * 所有界面的基类：提示、加载进度框
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Null until the first showProgressBar call, then kept for the activity's life, so every later
	 * call reuses the same dialog and only changes its text.
	 */
	private PutongDialog progressDialog;

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public Activity getActivity() {
		return this;
	}

	/** 返回 View，如同旧版 SDK：界面把结果直接交给 View 与 IBinder 两种重载的方法（如 showAtLocation） */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	public void showProgressBar() {
		showProgressBar(null);
	}

	/** 显示加载进度框，msg 为空时只有进度圈 */
	public void showProgressBar(String msg) {
		if (progressDialog == null) {
			progressDialog = new PutongDialog(this, LayoutInflater.from(this).inflate(R.layout.dialog_progressbar, null));
		}
		TextView msgTv = (TextView) progressDialog.getLayout().findViewById(R.id.progressTv);
		msgTv.setText(msg);
		// A null or empty msg hides the text view, leaving only the spinner.
		msgTv.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
		// No dialog is shown while the activity is finishing, so it does not appear on a window
		// that is closing.
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void dissmissProgressBar() {
		// Does nothing if the dialog was never built or is already hidden, so it may be called
		// more than once.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
