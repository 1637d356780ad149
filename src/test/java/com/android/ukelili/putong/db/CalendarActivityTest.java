/*
 * Tests the release calendar, which lists catalogue entries for a chosen year, month and type. The
 * pick helper opens a picker list, scrolls it until the wanted word is drawn and taps it; the
 * released helper works out the expected ids from the store, ordered by release date, for
 * comparison with the grid's cells. The test narrows to one month's figures, shows the empty
 * message for a type with nothing that month, widens to a whole year, and opens the first cell's
 * detail.
 */
package com.android.ukelili.putong.db;

import static com.android.ukelili.putong.db.DbSearchActivityTest.tap;
import static com.android.ukelili.putong.db.DbSearchActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.db.CalendarEntity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

	/** The toy ids of the calendar's cells, in their order. */
	private static List<String> cells(CalendarActivity calendar) {
		// Reads the adapter rather than the child views, so cells not drawn yet still count.
		GridView grid = ((PullToRefreshGridView) calendar.findViewById(R.id.gridView)).getRefreshableView();
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ids.add(((CalendarEntity) grid.getAdapter().getItem(i)).getToyId());
		}
		return ids;
	}

	/** Year, month and day (0 when not given) of a release date such as 2026年12月5日. */
	private static int[] date(String text) {
		// For example 2026年12月5日 gives 2026, 12 and 5, and a date without a day such as 2027年3月
		// gives 2027, 3 and 0.
		Matcher m = Pattern.compile("(\\d+)年(\\d+)月(?:(\\d+)日)?").matcher(text);
		// The result of find is not checked, so text without a year and month makes group throw.
		m.find();
		return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), m.group(3) == null ? 0 : Integer.parseInt(m.group(3)) };
	}

	/** The ids of the catalogue's entries that pass the test, in the order of their release dates. */
	private static List<String> released(PutongServer server, Predicate<JSONObject> test) {
		synchronized (server.store) {
			// Arrays::compare orders year, then month, then day, so a date with no day comes
			// before the dated ones of its month; ties keep the store's order.
			return server.store.where("dbToys", test).stream()
					.sorted(Comparator.comparing((JSONObject t) -> date(t.getString("releaseDate")), Arrays::compare))
					.map(t -> t.getString("toyId")).collect(Collectors.toList());
		}
	}

	/** Opens the year, month or type list by its label and picks the word in it. */
	private static void pick(CalendarActivity calendar, int label, int list, String word) {
		ListView view = (ListView) calendar.findViewById(list);
		// Settling first lets pending answers close any open list, so the loop below sees the
		// list's real state.
		Backend.settle(); // the answers to the screen's start and to each pick land first: each closes an open list
		Backend.await(() -> {
			// Reopens the list by its label whenever it is hidden, on each check until the word is
			// drawn.
			if (!view.isShown()) {
				calendar.findViewById(label).performClick();
			}
			for (int i = 0; i < view.getCount(); i++) {
				if (word.equals(view.getItemAtPosition(i)) && text(view, word) == null) {
					view.setSelection(i); // a word below the fold
				}
			}
			// Done only once the word is drawn, which is what tap needs to find it.
			return text(view, word) != null;
		});
		tap(view, word);
	}

	@Test
	public void calendarShowsTheEntriesOfTheMonthAndType() {
		PutongServer server = Backend.startSignedIn("13800000044");
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, new Intent()).setup().get();
		// Year then month: this narrows the calendar to 2026年12月.
		pick(calendar, R.id.yearTv, R.id.yearView, "2026年");
		pick(calendar, R.id.monthTv, R.id.monthView, "12月");
		List<String> figures = released(server, t -> t.getString("releaseDate").startsWith("2026年12月") && "Figure".equals(t.getString("bigTypeName")));
		Backend.await(() -> figures.equals(cells(calendar)));
		// With the type left at Figure, the month holds four entries, and their order must match
		// the release-date order.
		assertEquals(4, figures.size());

		pick(calendar, R.id.typeTv, R.id.listView, "可动人偶");
		// No 可动人偶 entries in 2026年12月, so the grid's empty message is expected.
		Backend.await(() -> text(calendar.getWindow().getDecorView(), "什么都没找到啊(T_T)") != null);
		pick(calendar, R.id.yearTv, R.id.yearView, "2027年");
		// 全部 clears the month, so every 可动人偶 entry of 2027 is shown.
		pick(calendar, R.id.monthTv, R.id.monthView, "全部");
		List<String> dolls = released(server, t -> t.getString("releaseDate").startsWith("2027年") && "可动人偶".equals(t.getString("bigTypeName")));
		Backend.await(() -> dolls.equals(cells(calendar)));

		GridView grid = ((PullToRefreshGridView) calendar.findViewById(R.id.gridView)).getRefreshableView();
		// The first cell opens the detail of the earliest released entry.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent detail = shadowOf(calendar).getNextStartedActivity();
		assertEquals(DbDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(dolls.get(0), detail.getStringExtra("toyId"));
	}
}
