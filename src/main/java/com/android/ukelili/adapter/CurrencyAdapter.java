/*
 * Builds one row per CurrencyEntity: a tappable heading name followed by a vertical stack of its
 * child names, with a separator line before, between and after the children. The heading and each
 * child report a tap through CurrencyItemClickListener with the row position and the tapped text.
 * A caller can therefore tell a parent pick from a child pick only by the name. A null listener
 * makes every tap a no-op.
 */
package com.android.ukelili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.view.DbTypeChildItem;
import com.android.ukelili.view.DbTypeCutline;

import java.util.ArrayList;
import java.util.List;

public class CurrencyAdapter extends BaseAdapter{
	private List<CurrencyEntity> data = new ArrayList<CurrencyEntity>();
	private CurrencyItemClickListener listener;
	private Context context;
	public CurrencyAdapter(List<CurrencyEntity> data,CurrencyItemClickListener listener,Context context){
		this.data = data;
		this.listener = listener;
		this.context = context;
		
	}
	public interface CurrencyItemClickListener{
		public void onItemClick(int position,String name);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view =  LayoutInflater.from(context).inflate(R.layout.item_db_type, parent,false);
		TextView tv = (TextView) view.findViewById(R.id.nameTv);
		LinearLayout childLayout = (LinearLayout) view.findViewById(R.id.childLayout);
		final String typeName = data.get(position).getName();
		tv.setText(typeName);
		
		// The leading separator is added before any child, so a row with two children gets
		// separator, child, separator, child, separator: five views added.
		childLayout.addView(new DbTypeCutline(context));
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onItemClick(position, typeName);
				}
			}
		});
		// getChildList must return a list, not null; an empty list leaves just the leading
		// separator under the heading.
		List<CurrencyEntity.CurrencyChildEntity>  childList  =  data.get(position).getChildList();
		
			for(int i=0;i<childList.size();i++){
				DbTypeChildItem item = new DbTypeChildItem(context);
				// Captured on each loop pass, so each child's handler reports its own name while
				// sharing the parent row's position.
				final String name = childList.get(i).getName();
				item.getNameTv().setText(name);
				childLayout.addView(item);
				childLayout.addView(new DbTypeCutline(context));
				
				item.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(listener!=null){
							listener.onItemClick(position, name);
						}
					}
				});
			}
			
		return view;
	}

	
}
