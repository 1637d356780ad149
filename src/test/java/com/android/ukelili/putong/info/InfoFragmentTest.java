/*
 * Tests the news tab of the home screen against a server started in @Before for each test. Setup
 * signs in, starts HomeActivity through the shared start helper, opens the news tab and waits for
 * more than two rows. Positions 0 and 1 are non-news rows, with row 1 used as the filter row, and
 * news items begin at position 2. Every index in the tests relies on that. publish adds items to
 * the store under its lock so the app sees them on its next request. pullDown triggers a refresh
 * by touch.
 */
package com.android.ukelili.putong.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.InfoEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PutongServer;

/** The news tab: its list with the type filter, the album banner, refresh and load more, opening an item. */
@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {
	private PutongServer server;
	private HomeActivity home;
	private ListView list;

	@Before
	public void openNewsTab() {
		server = Backend.startSignedIn("13800000081");
		home = InfoDetailActivityTest.start(HomeActivity.class);
		home.findViewById(R.id.tabInfoLayout).performClick();
		// The news tab's views may be created after the click, so the ListView is looked up only
		// once it exists.
		Backend.await(() -> home.findViewById(R.id.infoListView) != null);
		list = (ListView) home.findViewById(R.id.infoListView);
		// More than two rows means at least one news item has arrived after the two leading rows.
		Backend.await(() -> list.getCount() > 2);
	}

	private InfoEntity row(int position) {
		// Positions include the two leading rows, so row(2) is the first news item.
		return (InfoEntity) list.getAdapter().getItem(position);
	}

	/** A news item the staff publish now, dated before every other (old) or after. */
	private String publish(String title, boolean old) {
		synchronized (server.store) {
			// A copy made by parsing the JSON text of a stored 预定 item. Changing the copy's id,
			// title and time leaves the original row alone.
			JSONObject news = JSONObject.parseObject(server.store.find("informations", "informationType", "预定").toJSONString());
			news.put("informationId", server.store.newId());
			news.put("informationTitle", title);
			// A date in 2000 sorts before every seeded item and one in 2099 after every one. The
			// tests rely on this to find the item at the end of the list or at the top.
			news.put("createTime", old ? "2000-01-01 00:00:00" : "2099-01-01 00:00:00");
			server.store.table("informations").add(news);
			return news.getString("informationId");
		}
	}

	@After
	public void close() throws ReflectiveOperationException {
		InfoDetailActivityTest.closeAll();
	}

	@Test
	public void feedPagesFiltersAndOpens() throws ReflectiveOperationException {
		int all = server.store.table("informations").size();
		// The first page holds every stored item plus the two leading rows, and the pinned item
		// (置顶) sits at position 2.
		assertEquals(2 + all, list.getCount());
		assertEquals("置顶", row(2).getInformationType());

		// load more: scrolling near the end asks for the news after the last one shown
		String older = publish("更早的一条情报", true);
		// Selecting the last row asks for more. The one older item then lands at position 2+all,
		// after all the original items.
		list.setSelection(list.getCount() - 1);
		Backend.await(() -> list.getCount() == 3 + all);
		assertEquals(older, row(2 + all).getInformationId());
		list.setSelection(list.getCount() - 1);
		// A second request finds nothing more and toasts 没有更多条目啦 instead of adding rows.
		Backend.await(() -> "没有更多条目啦".equals(ShadowToast.getTextOfLatestToast()));

		// pull to refresh brings in what was published meanwhile
		String newer = publish("刚刚发布的情报", false);
		list.setSelection(0);
		// The refresh needs the list scrolled fully to the top, with its first row at offset 0.
		// Otherwise the drag scrolls the list instead.
		Backend.await(() -> list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0);
		pullDown((SwipeRefreshLayout) home.findViewById(R.id.swipLayout));
		// The refresh reloads the first page only. For example, with 10 items seeded, the 13 rows
		// become 12: the older item drops out and the newer one sits at position 3, below the
		// pinned item.
		Backend.await(() -> list.getCount() == 2 + all && newer.equals(row(3).getInformationId()));

		// A click at position 3 with a null view must start the detail screen, with the newer
		// item's id as infoId.
		list.performItemClick(null, 3, 3);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(InfoDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(newer, open.getStringExtra("infoId"));
		// the filter row above the news opens nothing
		shadowOf(home).clearNextStartedActivities();
		list.performItemClick(null, 1, 1);
		assertNull(shadowOf(home).getNextStartedActivity());

		// the state filter: 预定 keeps only that type
		list.getAdapter().getView(1, null, list).findViewById(R.id.stateLayout).performClick();
		ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView);
		states.performItemClick(null, 1, 1);
		int booked = server.store.where("informations", "informationType", "预定").size();
		// After the filter, one row per stored 预定 item follows the two leading rows.
		Backend.await(() -> list.getCount() == 2 + booked);
		for (int i = 2; i < list.getCount(); i++) {
			assertEquals("预定", row(i).getInformationType());
		}
	}

	@Test
	public void bannerAndTitleOpenTheAlbums() {
		ViewPager banner = (ViewPager) home.findViewById(R.id.viewPager);
		// The banner must have one page per stored album before its first child is clicked.
		Backend.await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == server.store.table("albums").size());
		Backend.await(() -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(SubjectDetailActivity.class.getName(), open.getComponent().getClassName());
		// The first banner page must open the album with the greatest createTime string.
		JSONObject newest = server.store.table("albums").stream().max(Comparator.comparing((JSONObject a) -> a.getString("createTime"))).get();
		assertEquals(newest.getString("albumId"), open.getStringExtra("albumId"));

		// The title's right button opens the album types screen.
		home.findViewById(R.id.titleRightLayout).performClick();
		assertEquals(SubjectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tagOfARowIsFollowedAndUnfollowed() {
		// The row view for position 2 is built directly from the adapter, and its buttons are
		// clicked on that view.
		View item = list.getAdapter().getView(2, null, list);
		String tagId = row(2).getTagInfo().getTagId();
		String userId = server.store.find("users", "phone", "13800000081").getString("userId");
		item.findViewById(R.id.tagFollowTv).performClick();
		// Following adds a tagFollows row for the signed-in user and shows cancel_follow.
		// Cancelling removes the row and shows the follow button again.
		Backend.await(() -> server.store.find("tagFollows", "tagId", tagId) != null);
		assertEquals(userId, server.store.find("tagFollows", "tagId", tagId).getString("userId"));
		assertEquals(View.VISIBLE, item.findViewById(R.id.cancel_follow).getVisibility());
		item.findViewById(R.id.cancel_follow).performClick();
		Backend.await(() -> server.store.find("tagFollows", "tagId", tagId) == null);
		assertEquals(View.VISIBLE, item.findViewById(R.id.tagFollowTv).getVisibility());
	}

	/**
	 * A finger dragging the list down from its top, as a user pulls to refresh. The layout then
	 * spins until its view animation ends, which calls its listener; views don't animate here, so
	 * the listener is called as that end would.
	 */
	private static void pullDown(SwipeRefreshLayout view) throws ReflectiveOperationException {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		// The drag starts 10 px from the top and moves 30 px every 10 ms for 20 steps, releasing
		// 600 px lower.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 30, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 610, 0));
		// The layout must be refreshing after the release, or the drag fell short of the trigger.
		assertTrue(view.isRefreshing());
		// mListener is the support library's private field holding the refresh listener. Reading
		// it by reflection fails if that field isn't there.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
	}

	@Test
	public void deletingOneReplyInAnArticleTakesOneFromItsCount() throws ReflectiveOperationException {
		String id = row(3).getInformationId();
		// The count is read before the three comments are inserted, so the expected total is that
		// number plus 3, e.g. 5 becomes 8.
		int count = Integer.parseInt(row(3).getCommentCount()) + 3; // with a comment of one's own and its two replies
		String me = PutongApplication.getLoginResp().getUserId();
		synchronized (server.store) {
			// Each entry is id, father id and text. A father id of -1 marks a top-level comment,
			// and t1 makes the other two replies to it.
			for (String[] c : new String[][] { { "t1", "-1", "我的评论" }, { "r1", "t1", "回复一" }, { "r2", "t1", "回复二" } }) {
				server.store.table("comments").add(JSONObject.parseObject("{\"commentId\":\"" + c[0] + "\",\"type\":\"information\","
						+ "\"targetId\":\"" + id + "\",\"userId\":\"" + me + "\",\"content\":\"" + c[2]
						+ "\",\"fatherId\":\"" + c[1] + "\",\"time\":\"2026-10-09 10:00:00\"}"));
			}
		}
		// The refresh brings the raised count into the list's row.
		pullDown((SwipeRefreshLayout) home.findViewById(R.id.swipLayout));
		Backend.await(() -> String.valueOf(count).equals(row(3).getCommentCount()));
		// This row's object is kept. After one reply is deleted, its count must drop by one in
		// place, e.g. 8 to 7, without the list reloading.
		InfoEntity news = row(3);
		InfoDetailActivity detail = InfoDetailActivityTest.open(id);
		Backend.await(() -> HomeActivityTest.shows(detail.getWindow().getDecorView(), "回复一"));
		ArrayList<View> found = new ArrayList<>();
		detail.getWindow().getDecorView().findViewsWithText(found, "回复一", View.FIND_VIEWS_WITH_TEXT);
		View reply = found.get(0);
		// The reply's text view may not take long presses itself, so the walk climbs to the first
		// long-clickable ancestor.
		while (!reply.isLongClickable()) {
			reply = (View) reply.getParent();
		}
		reply.performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteTv).performClick();
		// settle lets the delete answer land before the kept row's count is checked.
		Backend.settle();
		assertEquals(String.valueOf(count - 1), news.getCommentCount());
	}
}
