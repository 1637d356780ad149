/*
 * Backs a grid of images for a post being edited, where each ImgInfo carries a path and a filter
 * number. getView picks how to draw each cell from its path. The path "head" shows the add-picture
 * icon with no delete button. Paths starting with "http" are loaded through XUtilsImageLoader,
 * with a GPUImage filter applied once loading finishes. Any other path is decoded as a local file,
 * turned upright from its EXIF data and then filtered. exchange moves items while dragging and
 * records the target cell, which getView hides unless showDropItem(true) has been called.
 */
package com.android.ukelili.view.drapgrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ukelili.adapter.EditOwnAdapter;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.collection.FilterFactory;
import com.android.ukelili.putong.collection.ImgInfo;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class DateAdapter extends BaseAdapter {
	private XUtilsImageLoader loader;

	private List<ImgInfo> showList = new ArrayList<ImgInfo>();
	private Context context;
	/**
	 * Target index of the last exchange; together with isChanged it selects the cell that getView
	 * hides.
	 */
	private int holdPosition;
	private boolean isChanged = false;
	// 设置是否被隐藏
	private boolean ShowItem = false;
	/**
	 * Overwritten on every getView call, so it refers only to the image view of the most recently
	 * built cell.
	 */
	private ImageView addImg;

	public DateAdapter(Context mContext) {
		super();
		this.context = mContext;
		loader = XUtilsImageLoader.getInstance(mContext);

	}

	/**
	 * Keeps the caller's list itself and does not call notifyDataSetChanged; the caller must
	 * refresh the grid.
	 */
	public void setList(List<ImgInfo> list) {
		this.showList = list;
	}

	private void clearList() {
		showList.clear();
	}

	public List<ImgInfo> getList() {
		return showList;
	}

	private List<String> getListPath() {
		List<String> pathList = new ArrayList<String>();
		for (int i = 0; i < showList.size(); i++) {
			pathList.add(showList.get(i).getPath());
		}
		return pathList;
	}

	private void addItem(ImgInfo info) {
		showList.add(info);
		notifyDataSetChanged();
	}

	@Deprecated
	private void addAll(List<ImgInfo> list) {
		showList.addAll(list);

	}

	@Deprecated
	private void addAllPath(List<String> list) {
		for (int i = 0; i < list.size(); i++) {
			// A filter of 0 means the image is shown unfiltered, as getView and localDisplay both
			// treat it.
			showList.add(new ImgInfo(list.get(i), 0));
		}

	}

	private void removeItem(int id) {
		showList.remove(id);
		notifyDataSetChanged();
	}

	public void setNumColumns(int numColumns) {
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

	/**
	 * Moves one item to endPosition and shifts the items in between. Both positions must be valid
	 * indexes. Example on [A,B,C,D]: exchange(1,3) inserts B at 4, giving [A,B,C,D,B], then
	 * removes index 1, leaving [A,C,D,B].
	 */
	public void exchange(int startPosition, int endPosition) {
		System.out.println(startPosition + "--" + endPosition);
		holdPosition = endPosition;
		Object startObject = getItem(startPosition);
		System.out.println(startPosition + "========" + endPosition);
		Log.d("ON", "startPostion ==== " + startPosition);
		Log.d("ON", "endPosition ==== " + endPosition);
		if (startPosition < endPosition) {
			// Inserting after endPosition first keeps startPosition pointing at the original item,
			// since it lies before the insert point.
			showList.add(endPosition + 1, (ImgInfo) startObject);
			showList.remove(startPosition);
		} else {
			// Here the insert lands before startPosition and shifts it right by one, hence the +1.
			// Example on [A,B,C,D]: exchange(3,1) gives [A,D,B,C,D], then removes index 4, leaving
			// [A,D,B,C].
			showList.add(endPosition, (ImgInfo) startObject);
			showList.remove(startPosition + 1);
		}
		isChanged = true;
		notifyDataSetChanged();
	}

	/**
	 * 更表显示Item项， 即显示一个条目
	 */
	public void showDropItem(boolean showItem) {
		this.ShowItem = showItem;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, without reusing convertView.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_publish_img, null);
		addImg = (ImageView) view.findViewById(R.id.addImg);
		TextView deleteTv = (TextView) view.findViewById(R.id.publishDelete);
		// The listener captures the position at which this cell was built, and removeItem
		// refreshes the grid so the cells are rebuilt with updated positions.
		deleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeItem(position);
			}
		});
		// "head" marks the add-picture cell, which gets the icon as its background and no delete
		// button.
		if (showList.get(position).getPath().equals("head")) {
			headView(addImg);
			deleteTv.setVisibility(View.GONE);
		} else if (showList.get(position).getPath().startsWith("http")) {
			if (showList.get(position).getFilter() == 0) {
				loader.display(addImg, showList.get(position).getPath());
			} else {
				final int filter = showList.get(position).getFilter();
				// Passing a callback means the loader hands over the bitmap, so the filtered
				// result has to be set on the view by hand.
				loader.display(addImg, showList.get(position).getPath(),
						new BitmapLoadCallBack<View>() {
							@Override
							public void onLoadCompleted(View container,
									String uri, Bitmap bitmap,
									BitmapDisplayConfig config, BitmapLoadFrom from) {
								GPUImage gpu = new GPUImage(context);
								gpu.setFilter(FilterFactory.getFilter(
										filter,
										context));
								gpu.setImage(bitmap);
								((ImageView) container)
										.setImageBitmap(gpu
												.getBitmapWithFilterApplied());
							}

							@Override
							public void onLoadFailed(View container,
									String uri, Drawable drawable) {
							}
						});
			}
			addImg.setBackground(new BitmapDrawable());
		} else {
			localDisplay(showList.get(position), addImg);
		}
		// isChanged is set by exchange and never cleared in this class, so after any drag the cell
		// at holdPosition stays invisible until showDropItem(true) is called.
		if (isChanged && (position == holdPosition) && !ShowItem) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	private void localDisplay(ImgInfo info, ImageView tv) {
		File file = new File(info.getPath());
		// A missing file leaves the cell's image empty, with no error.
		if (file.exists()) {
			Bitmap bm = EditOwnAdapter.decodeSampledBitmapFromResource(
					info.getPath(), 160, 160);
			// The rotation runs before the filter, so the filter is applied to the upright image.
			bm = rotateBitmapByDegree(bm, getBitmapDegree(info.getPath()));
			if (info.getFilter() != 0) {
				GPUImage gpu = new GPUImage(context);
				gpu.setImage(bm);
				gpu.setFilter(FilterFactory.getFilter(info.getFilter(), context));
				tv.setImageBitmap(gpu.getBitmapWithFilterApplied());
			} else {
				tv.setImageBitmap(bm);
			}
		}
	}

	/**
	 * Converts the EXIF orientation to 90, 180 or 270 degrees. Normal, mirrored and unknown
	 * orientations give 0, and so does a file whose EXIF data cannot be read.
	 */
	private int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Returns a rotated copy and recycles the source bitmap. If memory runs out, the source is
	 * returned unrotated.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;
		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		// createBitmap can hand back the source itself, for example when the degree is 0. This
		// check keeps the returned bitmap from being recycled.
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}

	/**
	 * Sets the icon as the background, not the image, so the image content stays empty.
	 */
	private void headView(ImageView tv) {
		tv.setBackgroundResource(R.drawable.icon_addpic_unfocused);
	}
}
