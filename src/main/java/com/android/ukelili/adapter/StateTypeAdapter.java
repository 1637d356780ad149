/*
 * Draws the entries of a state filter list; each entry is an InfoStateType with a name, color,
 * icon and checked flag. One entry, matched by its exact name, uses a separate header layout whose
 * text is not set here. Every other entry gets a row with its name, icon and check mark. In both
 * layouts a checked entry is drawn in the highlight color with its check icon visible. An
 * unchecked entry is drawn in its own color with the check icon removed.
 */
package com.android.ukelili.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.InfoTypeLayoutHelper;
import com.android.ukelili.putong.info.InfoTypeLayoutHelper.InfoStateType;

import java.util.ArrayList;
import java.util.List;

public class StateTypeAdapter extends BaseAdapter{
	
	private List<InfoStateType> list = new ArrayList<InfoTypeLayoutHelper.InfoStateType>();
	private Context mContext;
	
	public StateTypeAdapter(List<InfoStateType> list,Context context){
		
		this.list = list;
		this.mContext = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on each call, since the two kinds of entry use different layouts
		// and convertView is not reused.
		View view = null;
		
		InfoStateType infoType = list.get(position);
		// The literal is on the left of equals, so an entry with a null name falls through to the
		// ordinary row instead of throwing.
		if("全部".equals(infoType.getName())){
			view = LayoutInflater.from(mContext).inflate(R.layout.item_info_spinner_header, parent, false);
			TextView typeTv = (TextView) view.findViewById(R.id.text);
			TextView checkIcon = (TextView) view.findViewById(R.id.typeIcon);
			
			if(infoType.isCheck()){
				typeTv.setTextColor(Color.parseColor("#FF7171"));
				checkIcon.setVisibility(View.VISIBLE);
			}else{
				typeTv.setTextColor(infoType.getColor());
				checkIcon.setVisibility(View.GONE);
			}
			
		}else{
			view = LayoutInflater.from(mContext).inflate(R.layout.item_info_spinner, parent, false);
			TextView typeTv = (TextView) view.findViewById(R.id.typeTv);
			TextView typeIcon = (TextView) view.findViewById(R.id.typeIcon);
			TextView checkIcon = (TextView) view.findViewById(R.id.checkIcon);
			
			typeTv.setText(infoType.getName());
			typeTv.setTextColor(infoType.getColor());
			typeIcon.setBackgroundResource(infoType.getResId());
			
			// The check state is applied after the entry's color, so a checked entry ends with the
			// highlight color whatever getColor returns.
			if(infoType.isCheck()){
				typeTv.setTextColor(Color.parseColor("#FF7171"));
				checkIcon.setVisibility(View.VISIBLE);
			}else{
				typeTv.setTextColor(infoType.getColor());
				checkIcon.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
	
}
