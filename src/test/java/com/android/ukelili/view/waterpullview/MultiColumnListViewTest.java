/*
 * Checks where MultiColumnListView places items: a 400-wide list lays out two 200-wide columns
 * below a header that spans both. Each new item goes under the column whose bottom is higher, the
 * left one on ties, and keeps the height its view asks for. The rows are added after the adapter
 * is set and a first layout has run, then the list is laid out again.
 */
package com.android.ukelili.view.waterpullview;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiColumnListViewTest {

	@Test
	public void eachItemGoesUnderTheShortestColumnLeftmostOnTies() {
		Application app = RuntimeEnvironment.getApplication();
		// The adapter reads this list, so filling it and calling notifyDataSetChanged adds the
		// rows.
		final List<Integer> heights = new ArrayList<Integer>();
		BaseAdapter adapter = new BaseAdapter() {
			public int getCount() {
				return heights.size();
			}

			public Object getItem(int position) {
				return heights.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView != null ? convertView : new View(parent.getContext());
				// MATCH_PARENT asks for the full width, but the asserted width is 200, so the list
				// sizes each item to its column.
				v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heights.get(position)));
				return v;
			}
		};
		MultiColumnListView list = new MultiColumnListView(app);
		View header = new View(app);
		header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
		// Added before setAdapter, and asserted as child 0 at full width.
		list.addHeaderView(header);
		list.setAdapter(adapter);
		layout(list);

		// the rows arrive after the adapter is set, as the screens' requests do
		heights.addAll(Arrays.asList(100, 50, 30, 80, 60, 40, 10));
		adapter.notifyDataSetChanged();
		layout(list);

		// 8 children: the header plus all 7 items, since the tallest column ends at 220, well
		// inside 1000.
		assertEquals(8, list.getChildCount());
		assertBounds(list.getChildAt(0), 0, 0, 400, 20); // the header spans both columns
		// Trace from both columns at 20: 100 goes left (tie), 50 right at 20, 30 right at 70 (70 <
		// 120), 80 right at 100, 60 left at 120 (120 < 180), 40 left at 180 (tie), 10 right at 180
		// (180 < 220).
		int[] lefts = { 0, 200, 200, 200, 0, 0, 200 };
		int[] tops = { 20, 20, 70, 100, 120, 180, 180 };
		for (int i = 0; i < lefts.length; i++) {
			assertBounds(list.getChildAt(i + 1), lefts[i], tops[i], 200, heights.get(i));
		}
	}

	private static void layout(View list) {
		// Exact 400 by 1000, so each column is 200 wide and all rows fit.
		list.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
		list.layout(0, 0, 400, 1000);
	}

	private static void assertBounds(View v, int left, int top, int width, int height) {
		assertEquals("left", left, v.getLeft());
		assertEquals("top", top, v.getTop());
		assertEquals("width", width, v.getWidth());
		assertEquals("height", height, v.getHeight());
	}
}
