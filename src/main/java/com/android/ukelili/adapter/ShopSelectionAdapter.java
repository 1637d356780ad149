/*
 * Renders search filter options as labelled chips whose look follows each option's selection flag.
 * getView inflates a new chip on every call and reads the entity's typeSelected string. "yes"
 * draws the selected background and highlight text color, and "no" draws the unselected background
 * and black text. getList returns the same list object the adapter renders, so callers can flip
 * flags in place and then redraw. setList replaces the list without redrawing.
 */
package com.android.ukelili.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.sale.ShopSearchSwitchEntity;

import java.util.ArrayList;

/***
 * 商品搜索filter adapter
 * 
 */
public class ShopSelectionAdapter extends BaseAdapter {
	
	private ArrayList<ShopSearchSwitchEntity> list = new ArrayList<ShopSearchSwitchEntity>();
	private Context context;
	
	
	public ShopSelectionAdapter(Context context, ArrayList<ShopSearchSwitchEntity> list) {
		super();
		this.context = context;
		// The caller's list is kept, not copied, replacing the empty list built at the field.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_shop_selection, null);
		ShopSearchSwitchEntity entity = list.get(position);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		Resources res = context.getResources();
		
		// Only the two exact strings are handled. Any other value keeps the layout's default
		// background and text color. A null value throws here because equals is called on it.
		if(entity.getTypeSelected().equals("yes")){
			
			Drawable drawable = res.getDrawable(R.drawable.shape_shop_selection_on);  
			textView.setBackground(drawable);
			textView.setTextColor(Color.parseColor("#FF7171"));
			
		}else if(entity.getTypeSelected().equals("no")){
			Drawable drawable = res.getDrawable(R.drawable.shape_shop_selection_off);  
			textView.setBackground(drawable);
			textView.setTextColor(Color.parseColor("#000000"));
			
		}
		textView.setText(entity.getName());
		return view;
	}

	public ArrayList<ShopSearchSwitchEntity> getList() {
		return list;
	}

	public void setList(ArrayList<ShopSearchSwitchEntity> list) {
		this.list = list;
	}

}
