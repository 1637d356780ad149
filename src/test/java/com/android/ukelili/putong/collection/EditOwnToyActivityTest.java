/*
 * Seeds a share of three photos for a signed-in member, opens EditOwnToyActivity on its ownToyId
 * and edits it as a user would. The steps are long-press dragging tiles, deleting them, returning
 * a faked picker result, choosing filters in EditOwnToyFilter, and saving. In every state these
 * tests check, the grid's first item is the add tile with path head, followed by the share's
 * photos in order; paths reads that order from the adapter. After saving, the tests read the share
 * from the server store under its lock.
 */
package com.android.ukelili.putong.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.PutongServer;

/** Editing a share (EditOwnToyActivity, opened from the share's page with its ownToyId). */
@RunWith(RobolectricTestRunner.class)
public class EditOwnToyActivityTest {
	/**
	 * The seeded photo URLs. A photo that is kept unchanged is expected to be saved under the same
	 * URL.
	 */
	private static final String A = "http://img.toyapp.example/files/seed/db_toy101.png";
	private static final String B = "http://img.toyapp.example/files/seed/db_toy102.png";
	private static final String C = "http://img.toyapp.example/files/seed/db_toy103.png";
	private PutongServer server;
	private JSONObject share;

	@Test
	public void changeTextReorderDropAndAddPhotosThenSave() throws IOException {
		EditOwnToyActivity edit = openEditor();
		GridView grid = (GridView) edit.findViewById(R.id.gridView);
		assertEquals("旧标题", ((EditText) edit.findViewById(R.id.toyTitle)).getText().toString());
		// The tag line joins the share's toyName, toyShop, price and moneyType.
		assertEquals("艾琳  淘宝 300 日元", ((TextView) edit.findViewById(R.id.tagTv)).getText().toString());
		assertEquals(Arrays.asList("head", A, B, C), paths(grid));

		// Dropping C on A's tile moves C into that slot and shifts A and B one place right.
		drag(grid, grid.getChildAt(3), grid.getChildAt(1)); // a long press on C, moved onto A
		assertEquals(Arrays.asList("head", C, A, B), paths(grid));
		// Child 2 is A at this point. The await lets the grid settle to three children: the add
		// tile, C and B.
		grid.getChildAt(2).findViewById(R.id.publishDelete).performClick(); // drops A
		Backend.await(() -> grid.getChildCount() == 3);

		grid.performItemClick(grid.getChildAt(0), 0, 0); // the add tile
		Intent picker = shadowOf(edit).getNextStartedActivity();
		// The picker is preset with the photos still in the grid, in grid order and without the
		// add tile.
		ArrayList<String> picked = new ArrayList<>(picker.getStringArrayListExtra("default_list"));
		assertEquals(Arrays.asList(C, B), picked);
		String local = photo();
		picked.add(local);
		// The picked list, with the new local file appended, is handed back as the picker's
		// result.
		shadowOf(edit).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
		// Receiving that result makes the editor start EditOwnToyFilter, whose title 1/3 matches
		// the three photos picked.
		EditOwnToyFilter filters = Robolectric.buildActivity(EditOwnToyFilter.class, shadowOf(edit).getNextStartedActivity())
				.setup().get();
		assertEquals("1/3", ((TextView) filters.findViewById(R.id.titleTextView)).getText().toString());
		((ViewGroup) filters.findViewById(R.id.hScroll)).getChildAt(2).performClick(); // 象牙 for C
		filters.findViewById(R.id.titleRightBtn).performClick(); // 继续
		assertEquals(Arrays.asList("head", C, B, local), paths(grid));
		// C's item now carries filter 2, the strip entry clicked above.
		assertEquals(2, ((ImgInfo) grid.getAdapter().getItem(1)).getFilter());

		((EditText) edit.findViewById(R.id.toyTitle)).setText("新标题");
		((EditText) edit.findViewById(R.id.editContent)).setText("补拍了一张");
		edit.findViewById(R.id.titleRightBtn).performClick(); // 完成
		// Waits for the editor to finish; the toast and store checks that follow rely on the save
		// having completed by then.
		Backend.await(edit::isFinishing);
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		synchronized (server.store) {
			// share is the object added to the table in openEditor, so these checks rely on the
			// server updating that row in place.
			assertEquals("新标题", share.getString("toyTitle"));
			assertEquals("补拍了一张", share.getString("content"));
			List<String> photos = share.getJSONArray("photos").toJavaList(String.class);
			assertEquals(3, photos.size());
			assertEquals(B, photos.get(1));
			// Slots 0 and 2 must hold new URLs whose last path segment is a key of the store's
			// uploaded files: C because it carries its filter, the local picture because it is
			// new.
			for (int i : new int[] { 0, 2 }) { // C again with its filter, and the new picture: both uploaded
				assertTrue(server.store.files.containsKey(photos.get(i).substring(photos.get(i).lastIndexOf('/') + 1)));
			}
		}
	}

	@Test
	public void aPhotoUntickedInThePickerIsNotSaved() {
		EditOwnToyActivity edit = openEditor();
		GridView grid = (GridView) edit.findViewById(R.id.gridView);
		grid.performItemClick(grid.getChildAt(0), 0, 0); // the add tile
		Intent picker = shadowOf(edit).getNextStartedActivity();
		// Returning A and C without B drops B, and both kept photos are saved under their old
		// URLs.
		ArrayList<String> picked = new ArrayList<>(Arrays.asList(A, C)); // B unticked
		shadowOf(edit).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
		EditOwnToyFilter filters = Robolectric.buildActivity(EditOwnToyFilter.class, shadowOf(edit).getNextStartedActivity())
				.setup().get();
		filters.findViewById(R.id.titleRightBtn).performClick(); // 继续
		edit.findViewById(R.id.titleRightBtn).performClick(); // 完成
		Backend.await(edit::isFinishing);
		synchronized (server.store) {
			assertEquals(Arrays.asList(A, C), share.getJSONArray("photos").toJavaList(String.class));
		}
	}

	@Test
	public void aShareWithoutTitleOrPhotosIsNotSaved() {
		EditOwnToyActivity edit = openEditor();
		GridView grid = (GridView) edit.findViewById(R.id.gridView);
		((EditText) edit.findViewById(R.id.toyTitle)).setText(" ");
		// A title of a single space is refused with a toast, just like an empty one.
		edit.findViewById(R.id.titleRightBtn).performClick();
		assertEquals("请添加标题", ShadowToast.getTextOfLatestToast());

		// Deleting child 1 three times removes every photo, and each await lets the grid rebuild
		// before the next delete.
		for (int left = 3; left > 0; left--) {
			grid.getChildAt(1).findViewById(R.id.publishDelete).performClick();
			Backend.await(() -> true);
		}
		((EditText) edit.findViewById(R.id.toyTitle)).setText("新标题");
		edit.findViewById(R.id.titleRightBtn).performClick();
		assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
		Backend.await(() -> true);
		// Neither refusal finishes the editor or changes the share on the server.
		assertTrue(!edit.isFinishing());
		synchronized (server.store) {
			assertEquals("旧标题", share.getString("toyTitle"));
			assertEquals(Arrays.asList(A, B, C), share.getJSONArray("photos").toJavaList(String.class));
		}
	}

	/** Signs in, gives the member a share of three photos and opens it in the editor as its page does. */
	private EditOwnToyActivity openEditor() {
		// A fresh server and sign-in come first, so the share's userId can be set to the signed-in
		// member, making the share theirs to edit.
		server = Backend.startSignedIn("13800000012");
		share = new JSONObject();
		share.put("ownToyId", "8001");
		share.put("userId", PutongApplication.getLoginResp().getUserId());
		share.put("time", "2099-01-01 00:00:00");
		share.put("toyTitle", "旧标题");
		share.put("content", "旧内容");
		share.put("toyName", "艾琳");
		share.put("toyShop", "淘宝");
		share.put("price", "300");
		share.put("moneyType", "日元");
		share.put("photos", Arrays.asList(A, B, C));
		synchronized (server.store) {
			server.store.table("ownToys").add(share);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditOwnToyActivity.class).putExtra("ownToyId", "8001");
		EditOwnToyActivity edit = Robolectric.buildActivity(EditOwnToyActivity.class, intent).setup().get();
		GridView grid = (GridView) edit.findViewById(R.id.gridView);
		// Four children are the add tile plus the three photos, laid out once the share's photos
		// have arrived.
		Backend.await(() -> grid.getChildCount() == 4);
		return edit;
	}

	private static List<String> paths(GridView grid) {
		List<String> paths = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			paths.add(((ImgInfo) grid.getAdapter().getItem(i)).getPath());
		}
		return paths;
	}

	/** A long press on one tile, the finger moved onto another and lifted there. */
	private static void drag(GridView grid, View from, View to) {
		long t = SystemClock.uptimeMillis();
		float y = from.getTop() + from.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getLeft() + from.getWidth() / 2f, y, 0));
		// Idling the main looper for a second with the finger down lets the long press fire before
		// the move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		float x = to.getLeft() + to.getWidth() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, to.getTop() + to.getHeight() / 2f, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, to.getTop() + to.getHeight() / 2f, 0));
		// Lets the grid finish the reorder before the caller reads it.
		Backend.await(() -> true);
	}

	/** A new picture on the device. */
	private static String photo() throws IOException {
		// Writes a small JPEG into the external cache dir to act as a local picture, one the
		// editor has not yet uploaded.
		File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "new.jpg");
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff00aa00);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}
}
