// Stand-in for the multi-image-selector library's MultiImageSelectorActivity (not served by any registry): a small image picker.
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.ukelili.putong.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the device's images, newest first, in a grid; the user ticks up to the count asked for
 * (or, in single mode, taps one), or takes a photo when the camera cell is shown. The chosen paths
 * come back with RESULT_OK under {@link #EXTRA_RESULT}.
 */
public class MultiImageSelectorActivity extends Activity {

	/** int: the most images that may be ticked (9 if absent). */
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	/** int: {@link #MODE_MULTI} (the default) or {@link #MODE_SINGLE}. */
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	/** boolean: whether the first cell takes a photo. */
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	/** ArrayList of String: the paths ticked at the start. */
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	/** ArrayList of String: the chosen paths, in the result. */
	public static final String EXTRA_RESULT = "select_result";
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;

	private static final int REQUEST_CAMERA = 100;
	private static final int REQUEST_PERMISSIONS = 101;

	private int maxCount;
	private int mode;
	private boolean showCamera;
	private ArrayList<String> selected = new ArrayList<String>();
	private final ArrayList<String> images = new ArrayList<String>();
	private Uri cameraUri;

	private Button commit;
	private GridView grid;
	private final ImageAdapter adapter = new ImageAdapter();
	private final ExecutorService decoder = Executors.newFixedThreadPool(2);
	private final LruCache<String, Bitmap> thumbs = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private int thumbSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_multi_image);
		Intent intent = getIntent();
		maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
		mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
		showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
		ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		if (defaults != null && mode == MODE_MULTI) {
			selected.addAll(defaults);
		}
		thumbSize = getResources().getDimensionPixelSize(R.dimen.image_size);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commit = (Button) findViewById(R.id.commit);
		commit.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWith(selected);
			}
		});
		updateCommit();

		// All images come from one query and fill a single grid with no folder choice, unlike the
		// library's picker, which also lets the user narrow the grid to one image folder.
		grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (showCamera && position == 0) {
					takePhoto();
				} else {
					pick((String) adapter.getItem(position));
				}
			}
		});

		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA },
					REQUEST_PERMISSIONS);
		} else {
			loadImages();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_PERMISSIONS) {
			loadImages();
		}
	}

	@Override
	protected void onDestroy() {
		decoder.shutdownNow();
		super.onDestroy();
	}

	/** Fills the grid with the paths of the device's images that exist, newest first. */
	private void loadImages() {
		images.clear();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).exists()) {
					images.add(path);
				}
			}
		} catch (SecurityException e) {
			// No storage permission: the grid stays empty.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** Single mode returns the path at once; multi mode ticks or unticks it, up to maxCount. */
	private void pick(String path) {
		if (mode == MODE_SINGLE) {
			ArrayList<String> one = new ArrayList<String>();
			one.add(path);
			finishWith(one);
			return;
		}
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= maxCount) {
			Toast.makeText(this, R.string.msg_amount_limit, Toast.LENGTH_SHORT).show();
			return;
		} else {
			selected.add(path);
		}
		updateCommit();
		adapter.notifyDataSetChanged();
	}

	private void updateCommit() {
		commit.setText("完成(" + selected.size() + "/" + maxCount + ")");
		commit.setEnabled(!selected.isEmpty());
	}

	private void finishWith(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra(EXTRA_RESULT, paths);
		setResult(RESULT_OK, data);
		finish();
	}

	/** Asks the camera app for a photo, written to a new entry of the device's images. */
	private void takePhoto() {
		if (mode == MODE_MULTI && selected.size() >= maxCount) {
			Toast.makeText(this, R.string.msg_amount_limit, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			if (intent.resolveActivity(getPackageManager()) == null) {
				throw new IllegalStateException("no camera app");
			}
			// The photo goes to a new entry of the device's images, and its file path is read back
			// from that entry after the shot; the library instead has the camera write to a
			// temporary file that it creates itself.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (RuntimeException e) {
			Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA || cameraUri == null) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		String path = null;
		if (resultCode == RESULT_OK) {
			Cursor cursor = getContentResolver().query(cameraUri, new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		}
		if (path == null) {
			getContentResolver().delete(cameraUri, null, null);
			cameraUri = null;
			return;
		}
		cameraUri = null;
		if (mode == MODE_SINGLE) {
			selected.clear();
		}
		selected.add(path);
		finishWith(selected);
	}

	/** The grid: the camera cell first when shown, then the images with their tick marks. */
	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size() + (showCamera ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			return showCamera && position == 0 ? null : images.get(position - (showCamera ? 1 : 0));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return showCamera && position == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			boolean camera = getItemViewType(position) == 0;
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(camera ? R.layout.list_item_camera : R.layout.list_item_image,
						parent, false);
			}
			int side = grid.getColumnWidth() > 0 ? grid.getColumnWidth() : thumbSize;
			view.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, side));
			if (camera) {
				return view;
			}
			String path = (String) getItem(position);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			ImageView check = (ImageView) view.findViewById(R.id.checkmark);
			check.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
			check.setImageResource(selected.contains(path) ? R.drawable.default_check_s : R.drawable.default_check);
			showThumb(image, path);
			return view;
		}
	}

	/** Shows the cached thumbnail, or the placeholder while one is decoded in the background. */
	private void showThumb(final ImageView image, final String path) {
		image.setTag(path);
		Bitmap cached = thumbs.get(path);
		if (cached != null) {
			image.setImageBitmap(cached);
			return;
		}
		image.setImageResource(R.drawable.default_error);
		decoder.execute(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				int sample = 1;
				while (options.outWidth / (sample * 2) >= thumbSize && options.outHeight / (sample * 2) >= thumbSize) {
					sample *= 2;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = sample;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				if (bitmap == null) {
					return;
				}
				thumbs.put(path, bitmap);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (path.equals(image.getTag())) {
							image.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
