/*
 * Shows a list of image entries, each either a URL starting with "http" or a local file path. URLs
 * are loaded with XUtilsImageLoader, and local files are decoded through ImageFactory.ratio. An
 * entry equal to "head" becomes an add-image tile, which opens MultiImageSelectorActivity with the
 * current list as the default selection. Each row's delete button removes its entry and refreshes.
 * imgList is the very list object the caller passed in, so removals here change the caller's list
 * as well.
 */
package com.android.ukelili.adapter.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.R;
import com.android.ukelili.utils.ImageFactory;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.drapgrid.Configure;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ImgAdapter extends BaseAdapter implements ConstantPool {
	/**
	 * Holds image paths or URLs, plus any "head" marker. The constructor replaces this empty
	 * initial list with the caller's list.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();
	private Context context;

	public ImgAdapter(ArrayList<String> imgList, Context context) {
		this.imgList = imgList;
		this.context = context;
	}

	/**
	 * Swaps the backing list without notifying observers, so rows only refresh after a
	 * notifyDataSetChanged call.
	 */
	public void setList(ArrayList<String> imgList) {
		this.imgList = imgList;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, which is why the
		// ViewHolder lint warning is suppressed.
		View view = LayoutInflater.from(context).inflate(R.layout.item_db_publish_img, parent, false);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		TextView delete = (TextView) view.findViewById(R.id.delete);
		// the "head" entry is the add-image placeholder
		if ("head".equals(imgList.get(position))) {
			img.setBackgroundResource(R.drawable.add_img);
			delete.setVisibility(View.GONE);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MultiImageSelectorActivity.class);
					intent.putExtra("show_camera", true);  
					intent.putExtra("max_select_count", 999);
					intent.putExtra("select_count_mode",  
							1); 
					// Strips "head" markers from the list before handing it to the picker, so the
					// default selection holds only real images.
					for (int i = 0; i < imgList.size(); i++) {
						if (imgList.get(i).equals("head")) {
							imgList.remove(i);
						}
					}
					// The selector result comes back to the host's onActivityResult with request
					// code 22. context must be a FragmentActivity for the cast on the next line to
					// succeed.
					intent.putExtra("default_list", imgList);
					((FragmentActivity) context).startActivityForResult(intent, 22);  
				}
			});
		}
		if (imgList.get(position).startsWith("http")) {
			XUtilsImageLoader.getInstance(context).display(img, imgList.get(position));
		}else {
			// Passes 100 times Configure.screenDensity as both size limits; for example, a density
			// of 3 gives 300 by 300.
			Bitmap bitmap = ImageFactory.ratio(imgList.get(position),
										Configure.screenDensity*100,
										Configure.screenDensity*100);
		 	img.setImageBitmap(bitmap);
		}
		// Removes the entry at this row's position and rebuilds every row, so the positions
		// captured by later clicks match the list again.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgList.remove(position);
				notifyDataSetChanged();
			}
		});
		return view;
	}

}
