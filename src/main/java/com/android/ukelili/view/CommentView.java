/*
 * Compound view whose two constructors each inflate the custom_comment layout and add it as the
 * single child; it keeps no state and adds no behaviour.
 */
package com.android.ukelili.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.ukelili.putong.R;

public class CommentView extends LinearLayout{

	public CommentView(Context context) {
		super(context);
		addView( initView() );
	}
	
	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView( initView() );
	}
	
	private View initView(){
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.custom_comment, null);
		return rootView;
	}
	

	
}
