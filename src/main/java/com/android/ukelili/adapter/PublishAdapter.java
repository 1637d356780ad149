/*
 * Feeds a picture grid for publishing. After construction or setList, slot 0 holds the sentinel
 * "head" and is drawn as an add-picture tile. Every later slot is a local image path shown as a
 * small thumbnail. Positions here are one past the positions in the path list passed in. Neither
 * setList nor removeItem redraws, so the caller must call notifyDataSetChanged.
 */
package com.android.ukelili.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.ukelili.putong.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 发布图片list
 * 
 */
@SuppressLint("ViewHolder")
public class PublishAdapter extends BaseAdapter{
	
	private List<String> imgPathList;
	private List<String> showList = new ArrayList<>();
	private Context mContext;
	
	public PublishAdapter(List<String> list, Context mContext){
		showList.add("head");
		showList.addAll(list);
		this.mContext = mContext;
	}
	
	
	public void setList(List<String> list){
		showList.clear();
		showList.add("head");
		showList.addAll(list);
	}
	
	
	/**
	 * id counts the placeholder, so the path at index k of the caller's list is removed with id
	 * k+1; id 0 removes the placeholder itself.
	 */
	public void removeItem(int id){
		showList.remove(id);
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public Object getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_publish_img, parent, false);
		ImageView tv = (ImageView) view.findViewById(R.id.addImg);
		// Any entry equal to the sentinel draws the add tile, including a path that happens to be
		// the same text.
		if(showList.get(position).equals("head")){
			headView(tv);
		}else {
			localDisplay(showList.get(position),tv);
		}
		return view;
	}
	
	
	private void localDisplay(String filepath, ImageView tv){
		
		File file = new File(filepath);
		// A missing file leaves the tile with the layout's own background. An existing file is
		// decoded through the shared sampling helper with a target of 80 by 80.
		if(file.exists()){
			Bitmap bm = EditOwnAdapter.decodeSampledBitmapFromResource(filepath, 80, 80);
			tv.setBackground(new BitmapDrawable(bm));
		}
	}
	
	private void headView(ImageView tv){
		tv.setBackgroundResource(R.drawable.icon_addpic_unfocused);
	}
	

}
