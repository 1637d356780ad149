/*
 * ListView subclass that keeps its context and runs an empty init from every constructor. Its
 * touch override lets a press reach ListView, but later drag and release events never reach
 * ListView's own handling.
 */
package com.android.ukelili.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class EditHisListView extends ListView {
	private Context context;
	public static final String TAG = "EditHisListView";
	public static final int SCROLL = 233;
	/**
	 * Every message falls to the default case and is dropped.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	public EditHisListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public EditHisListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public EditHisListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
	}

	// Only ACTION_DOWN is handled; all other touch events are swallowed.
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			return super.onTouchEvent(ev);
		}
		return false;
	}
}
