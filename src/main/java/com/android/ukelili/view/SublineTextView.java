/*
 * Compound view made of a text view above an underline view, both inflated from one layout and
 * added as this layout's only child. Each instance gives its text view a random gray background
 * once, at creation. setOn and setOff switch the text and underline colors between a highlighted
 * state and a muted state.
 */
package com.android.ukelili.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ukelili.putong.R;

public class SublineTextView extends LinearLayout {

	private Context context;
	TextView textview;
	View v;

	public SublineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SublineTextView(Context context) {
		super(context);
		initView(context);
	}

	public SublineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// The layout is inflated with no parent, so addView below attaches it with default layout
		// parameters.
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.layout_subline_textview, null);
		textview = (TextView) rootView.findViewById(R.id.textView);
		v = rootView.findViewById(R.id.subline);
		
		double random=Math.random()*99;
		// The truncation yields a whole number from 0 to 98.
		int color=(int)random;
		// two digits per channel so the result is always a valid #RRGGBB
		String channel=String.format("%02d", color);
		// The decimal digits are read as hex, so 45 gives "#454545", which is channel value 0x45
		// (69). All three channels are equal, so the color is always a gray.
		textview.setBackgroundColor(Color.parseColor("#"+channel+channel+channel));
		addView(rootView);
	}

	public void setText(String s) {
		textview.setText(s);

	}

	public void setOn() {
		textview.setTextColor(Color.parseColor("#FF7171"));
		v.setBackgroundColor(Color.parseColor("#FF7171"));
	}

	public void setOff() {
		textview.setTextColor(Color.parseColor("#7a7a7a"));
		v.setBackgroundColor(Color.parseColor("#fffffb"));
	}

}
