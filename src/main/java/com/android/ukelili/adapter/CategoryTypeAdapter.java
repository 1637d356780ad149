/*
 * Shows a list of CategoryEntity rows, each a name with a selector mark, and lets the user toggle
 * each row's selection by tapping it. getView builds a new row, colors the name and picks the
 * checked or unchecked drawable from isSelect. It then attaches a click handler that flips that
 * flag on the entity and calls notifyDataSetChanged, so the list redraws with the new state. The
 * list is held by reference, so the toggles are visible to whoever passed it in. setConfigList
 * swaps the list without a redraw.
 */
package com.android.ukelili.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.CategoryEntity;

import java.util.List;

/***
 * 分类filter adapter
 * 
 */
public class CategoryTypeAdapter extends BaseAdapter{
	
	private List<CategoryEntity> configList;
	private Context context;
	
	
	public CategoryTypeAdapter(Context context, List<CategoryEntity> configList) {
		this.context = context;
		this.configList = configList;
	}

	public List<CategoryEntity> getConfigList() {
		return configList;
	}

	public void setConfigList(List<CategoryEntity> configList) {
		this.configList = configList;
	}

	@Override
	public int getCount() {
		return configList.size();
	}

	@Override
	public Object getItem(int position) {
		return configList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call, so no text color,
		// drawable or click handler from an earlier position carries over.
		View view = LayoutInflater.from(context).inflate(R.layout.item_category, null);
		TextView categoryItemTv = (TextView) view.findViewById(R.id.categoryItemTv);
		final TextView selecter = (TextView) view.findViewById(R.id.selecter);
		View cutline = view.findViewById(R.id.cutline);
		categoryItemTv.setText(configList.get(position).getName());
		
		// The tap handler is chosen from the current state: a selected row sets false and an
		// unselected one sets true. The redraw then rebuilds the row with the opposite look.
		if(configList.get(position).isSelect()){
			categoryItemTv.setTextColor(Color.parseColor("#FF7171"));
			selecter.setBackgroundResource(R.drawable.owntoy_chick);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					configList.get(position).setSelect(false);
					notifyDataSetChanged();
				}
			});
		}else {
			categoryItemTv.setTextColor(Color.parseColor("#000000"));
			selecter.setBackgroundResource(R.drawable.owntoy_unchick);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					configList.get(position).setSelect(true);
					notifyDataSetChanged();
				}
			});
		}
		
			// The separator is hidden only under the final row; with three entries, positions 0
			// and 1 show it and position 2 does not.
			if(position == configList.size()-1){
				cutline.setVisibility(View.GONE);
			}else {
				cutline.setVisibility(View.VISIBLE);
			}
		return view;
	}

}
