/*
 * Lists toy type categories. Each row shows the category name above a column of child type rows,
 * with DbTypeCutline dividers between them. A click on a category name or on a child row reports
 * the category's position and the clicked name to an optional OnDBItemClickListener. Every row is
 * built from scratch on each getView call.
 */
package com.android.ukelili.adapter.db;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ukelili.callback.dbsearch.OnDBItemClickListener;
import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.DbListChildType;
import com.android.ukelili.putongdomain.module.DbListToyTypeListEntity;
import com.android.ukelili.view.DbTypeChildItem;
import com.android.ukelili.view.DbTypeCutline;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends BaseAdapter {
	private List<DbListToyTypeListEntity> typeList = new ArrayList<DbListToyTypeListEntity>();
	private Context context;
	/**
	 * Optional listener; clicks are silently ignored while it is null.
	 */
	private OnDBItemClickListener callback;
	
	public TypeAdapter(Context context, List<DbListToyTypeListEntity> typeList) {
		this.context = context;
		this.typeList = typeList;
	}
	
	public OnDBItemClickListener getCallback() {
		return callback;
	}

	public void setCallback(OnDBItemClickListener callback) {
		this.callback = callback;
	}

	public List<DbListToyTypeListEntity> getTypeList() {
		return typeList;
	}

	/**
	 * Replaces the list reference only; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setTypeList(List<DbListToyTypeListEntity> typeList) {
		this.typeList = typeList;
	}

	@Override
	public int getCount() {
		return typeList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A freshly inflated row starts with an empty childLayout. Reusing convertView would
		// append a second set of children, because addView only ever appends.
		View view = LayoutInflater.from(context).inflate(R.layout.item_db_type, parent, false);
		TextView tv = (TextView)view.findViewById(R.id.nameTv);
		LinearLayout childLayout = (LinearLayout)view.findViewById(R.id.childLayout);
		final String typeName = typeList.get(position).getName();
		tv.setText(typeName);
		// This leading divider means childLayout alternates divider and child. For example, two
		// children give five views: cutline, child1, cutline, child2, cutline. An empty child list
		// leaves only this cutline.
		childLayout.addView(new DbTypeCutline(context));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onItemClick(position,typeName);
				}
			}
		});
		// getChildToyTypeList must not return null, because the loop calls size() on it.
		final List<DbListChildType> childList = typeList.get(position).getChildToyTypeList();
		for (int i = 0; i < childList.size(); i++) {
			DbTypeChildItem item = new DbTypeChildItem(context);
			final String name = childList.get(i).getName();
			item.getNameTv().setText(name);
			childLayout.addView(item);
			childLayout.addView(new DbTypeCutline(context));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						// A child click reports the parent category's position with the child's
						// own name, so listeners tell children apart by name.
						callback.onItemClick(position,name);
					}
				}
			});
		}
		return view;
	}

}
