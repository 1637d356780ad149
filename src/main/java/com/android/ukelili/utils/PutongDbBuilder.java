/*
 * Turns a PutongDb key/value record into a view by filling the key and values text fields of one
 * of two item layouts that share those ids.
 */
package com.android.ukelili.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.PutongDb;

public class PutongDbBuilder {
	private Context context;

	public PutongDbBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Inflated with no parent, so the root's layout parameters from the XML take effect only once
	 * a caller adds the view to a container.
	 */
	public View getLayout0(PutongDb db) {
		View v = LayoutInflater.from(context).inflate(R.layout.layout_putong_db_item0, null);

		TextView key = (TextView) v.findViewById(R.id.key);
		key.setText(db.getKey());

		TextView values = (TextView) v.findViewById(R.id.values);
		values.setText(db.getValue());
		return v;
	}

	public View getLayout1(PutongDb db) {
		View v = LayoutInflater.from(context).inflate(R.layout.layout_putong_db_item1, null);

		TextView key = (TextView) v.findViewById(R.id.key);
		key.setText(db.getKey());

		TextView values = (TextView) v.findViewById(R.id.values);
		values.setText(db.getValue());
		return v;
	}

}
