/*
 * Inflates the db type separator layout and adds it as the only child. Passing this as the parent
 * with attach false lets the layout root's own layout parameters be resolved before addView
 * attaches it.
 */
package com.android.ukelili.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.ukelili.putong.R;

public class DbTypeCutline extends LinearLayout {
	private Context context;

	public DbTypeCutline(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	public DbTypeCutline(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public DbTypeCutline(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		View cutline = LayoutInflater.from(context).inflate(R.layout.layout_db_type_cutline, this,false);
		addView(cutline);
	}
}
