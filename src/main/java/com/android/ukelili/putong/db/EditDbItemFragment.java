package com.android.ukelili.putong.db;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ukelili.putong.R;

public class EditDbItemFragment extends Fragment {
	
	TextView nameTv;
	View rootView;
	String name;
	public EditDbItemFragment() {
	}

	/**
	 * The name shown in both text views comes from this constructor. It is kept in the arguments
	 * too, so the fragment that the system makes again through the no-arg constructor shows it.
	 */
	public EditDbItemFragment(String name) {
		this.name = name;
		Bundle args = new Bundle();
		args.putString("name", name);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			name = getArguments().getString("name");
		}
		rootView = inflater.inflate(R.layout.item_db, null);
		nameTv = (TextView) rootView.findViewById(R.id.nameTv);
		nameTv.setText(name);
		TextView desTv = (TextView) rootView.findViewById(R.id.desTv);
		desTv.setText(name+"这里是描述");
		return rootView;
	}
	
	/**
	 * Valid only after onCreateView has run. Before that, nameTv is null.
	 */
	public void setText(String text){
		nameTv.setText(text);
	}
}
