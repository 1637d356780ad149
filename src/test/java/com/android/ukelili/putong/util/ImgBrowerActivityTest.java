/*
 * Tests the image browser with the photos of seed toy 101, started as db.ImgFragment does: the
 * title reads position over count, and paging updates it. A double tap on the shown page zooms it
 * to 2, and the save button reports a path on external storage under putong/ and writes the file
 * asynchronously.
 */
package com.android.ukelili.putong.util;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.photoview.PhotoView;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class ImgBrowerActivityTest {

	@Test
	public void anEntrysPhotosPageZoomAndOneIsSaved() {
		PutongServer server = Backend.start();
		ArrayList<String> photos = new ArrayList<>();
		for (Object photo : server.store.find("dbToys", "toyId", "101").getJSONArray("photos")) {
			photos.add(photo.toString());
		}
		// as db.ImgFragment starts it when the entry's first picture is tapped
		Intent intent = new Intent().putStringArrayListExtra("imgUrlList", photos).putExtra("currentUrl", photos.get(0));
		ImgBrowerActivity screen = Robolectric.buildActivity(ImgBrowerActivity.class, intent).setup().get();
		TextView title = (TextView) screen.findViewById(R.id.title);
		// "1/2": the current photo is the first of the two in the list.
		assertEquals("1/2", title.getText().toString());

		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpage);
		// No animation, so the page and title change at once.
		pager.setCurrentItem(1, false);
		assertEquals("2/2", title.getText().toString());
		PhotoView page = null;
		// The pager also keeps neighbouring pages as children; the one whose left edge equals the
		// scroll offset is the page on screen.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				page = (PhotoView) pager.getChildAt(i);
			}
		}
		long t = SystemClock.uptimeMillis();
		// Two taps 150 ms apart, each held for 50 ms, at the same point: a double tap, which zooms
		// to scale 2.
		for (long down : new long[] { t, t + 150 }) {
			page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
			page.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		}
		assertEquals(2f, page.getScale(), 0.01f);

		screen.findViewById(R.id.save).performClick();
		// The file is named after the last path segment of the second photo's url.
		String name = photos.get(1).substring(photos.get(1).lastIndexOf('/') + 1);
		File saved = new File(Environment.getExternalStorageDirectory(), "putong/" + name);
		assertEquals("已保存到路径：" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		// The toast comes first; the file is written later, so its length is polled.
		Backend.await(() -> saved.length() > 0);
	}
}
