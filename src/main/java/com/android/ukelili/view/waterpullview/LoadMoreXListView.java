package com.android.ukelili.view.waterpullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * XListView that only loads more: pull-to-refresh is off, its screen refreshes from elsewhere.
 * Every touch on the list is also handed to an onTouchListener.
 */
public class LoadMoreXListView extends XListView {

	public interface onTouchListener {
		void onTouch(MotionEvent ev);
	}

	private onTouchListener mTouchListener;

	public LoadMoreXListView(Context context) {
		this(context, null);
	}

	public LoadMoreXListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadMoreXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setPullRefreshEnable(false);
	}

	public void setListener(onTouchListener listener) {
		mTouchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mTouchListener != null) {
			mTouchListener.onTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
