package com.android.ukelili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.sale.ShopSearchEntity;
import com.android.ukelili.utils.XUtilsImageLoader;

import java.util.List;

/***
 * 商品搜索结果 adapter: one grid cell per goods, with its picture, title and price. Taps are handled
 * by the screen's grid, which reads the entity through getItem.
 */
public class ShopSearchAdapter extends BaseAdapter {
	/**
	 * Held by reference: the screen clears and refills it, then calls notifyDataSetChanged.
	 */
	private List<ShopSearchEntity> list;
	private Context context;

	public ShopSearchAdapter(List<ShopSearchEntity> list, Context context) {
		this.list = list;
		this.context = context;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_search, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopSearchEntity entity = list.get(position);
		XUtilsImageLoader.getInstance(context).display(holder.img, entity.getFirstPhoto());
		holder.title.setText(entity.getTitle());
		holder.price.setText(entity.getPrice());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView price;
	}
}
