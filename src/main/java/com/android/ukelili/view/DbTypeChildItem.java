/*
 * Builds a row whose content is inflated from a layout and keeps that layout's name TextView for
 * adapters to fill.
 */
package com.android.ukelili.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ukelili.putong.R;

/**
 * One child type row of the type lists: a name that the adapters fill through getNameTv().
 */
public class DbTypeChildItem extends LinearLayout {
	private TextView nameTv;

	public DbTypeChildItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// All three constructors call initView, so the row is built whether it is created in code
		// or inflated from XML.
		initView(context);
	}

	public DbTypeChildItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DbTypeChildItem(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Inflating against this view with attachToRoot false keeps the layout root's own params,
		// and addView then makes that root this LinearLayout's only child.
		View rootView = LayoutInflater.from(context).inflate(R.layout.layout_db_type_child, this, false);
		nameTv = (TextView) rootView.findViewById(R.id.nameTv);
		addView(rootView);
	}

	public TextView getNameTv() {
		return nameTv;
	}
}
