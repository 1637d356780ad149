package com.android.ukelili.view.waterpullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of the waterfall lists: like AdapterView it holds an Adapter and hands item clicks to an
 * OnItemClickListener. Positions count the header views first, then the adapter's items, then
 * the footer views.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ViewGroup {

	/** 列表项点击 */
	public interface OnItemClickListener {
		/** id is the adapter's getItemId for an item, -1 for a header or footer. */
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener mOnItemClickListener;

	public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** Calls the item click listener, if any; returns whether one was called. */
	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener == null) {
			return false;
		}
		playSoundEffect(SoundEffectConstants.CLICK);
		mOnItemClickListener.onItemClick(this, view, position, id);
		return true;
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);
}
