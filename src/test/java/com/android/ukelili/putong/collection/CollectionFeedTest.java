/*
 * Signs a member in against the in-process server, opens HomeActivity and works the collection
 * tab's lists through touch events, comparing each list's items with the server's ownToys rows.
 * list walks three levels of fragments to reach one category tab's XListView. serverIds and
 * praises read the server store under its lock. drag, row and shows play the user's finger and
 * eyes.
 */
package com.android.ukelili.putong.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putongdomain.response.collection.ListTopEntity;
import com.android.ukelili.utils.HorizontialListView;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.view.waterpullview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PutongServer;

/** The collection tab's waterfall of shares (CollectionFragment > TypeCollectionFragment > NewCollectionFragment). */
@RunWith(RobolectricTestRunner.class)
public class CollectionFeedTest {
	private PutongServer server;
	private HomeActivity home;

	@Test
	public void waterfallByTypeAndNewestRefreshesAndLoadsMore() {
		openFeed();
		XListView newest = list(0);
		Backend.await(() -> newest.getAdapter().getCount() > 0);
		// serverIds sorts by the time string, which orders correctly because the string runs from
		// year down to second, so these are the ten newest shares.
		assertEquals(serverIds(r -> true).subList(0, 10), ids(newest));
		assertTrue(shows(newest, title(newest, 0)));

		JSONObject share = new JSONObject();
		share.put("ownToyId", "8001");
		share.put("userId", "2");
		// A time later than every seeded one puts this share at the top once the list refreshes.
		share.put("time", "2099-01-01 00:00:00");
		share.put("toyTitle", "刚刚发布的分享");
		synchronized (server.store) {
			server.store.table("ownToys").add(share);
		}
		// Starting 5 px below the top and moving 400 px down pulls the list, and the await waits
		// until the refresh shows the new title.
		drag(newest, newest.getWidth() / 2f, 5, 400); // pull down to refresh
		Backend.await(() -> shows(newest, "刚刚发布的分享"));
		assertEquals(serverIds(r -> true).subList(0, 10), ids(newest));

		// Each drag pushes the list up from near its bottom to reach the end. The loop stops once
		// more than ten items have loaded, or after ten tries.
		for (int i = 0; i < 10 && newest.getAdapter().getCount() == 10; i++) {
			drag(newest, newest.getWidth() / 2f, newest.getHeight() - 5, -(newest.getHeight() - 10)); // on to the end
			Backend.await(() -> true);
		}
		Backend.await(() -> newest.getAdapter().getCount() > 10);
		// This holds only if what loads after the first ten brings every remaining share.
		assertEquals(serverIds(r -> true), ids(newest));

		HorizontialListView tabs = (HorizontialListView) home.findViewById(R.id.hListView);
		// The second tab switches the pager to page 1, whose list must hold exactly the shares
		// marked choiceness 1.
		tabs.getChildAt(1).performClick(); // 精选
		assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
		XListView picks = list(1);
		Backend.await(() -> picks.getAdapter().getCount() > 0);
		assertEquals(serverIds(r -> "1".equals(r.getString("choiceness"))), ids(picks));
	}

	@Test
	public void praiseAndUndoThenOpenAShareAndItsOwner() {
		openFeed();
		XListView newest = list(0);
		Backend.await(() -> newest.getAdapter().getCount() > 0);
		// The item comes from the adapter, but its view is found by title, because row only
		// searches the rows on screen.
		ListTopEntity first = (ListTopEntity) newest.getAdapter().getItem(0);
		View row = row(newest, first.getToyTitle());
		TextView count = (TextView) row.findViewById(R.id.praiseCountTv);
		int likes = Integer.parseInt(count.getText().toString());
		String me = PutongApplication.getLoginResp().getUserId();

		row.findViewById(R.id.priaseLayout).performClick();
		// The count changes at once, before the server answers. The awaits then check that the
		// praises table follows: one row after praising, none after undoing.
		assertEquals(String.valueOf(likes + 1), count.getText().toString());
		Backend.await(() -> praises(first.getOwnToyId(), me) == 1);
		row.findViewById(R.id.priaseLayout).performClick();
		assertEquals(String.valueOf(likes), count.getText().toString());
		Backend.await(() -> praises(first.getOwnToyId(), me) == 0);

		View photo = row.findViewById(R.id.photo);
		// The tap goes through the list as touch events, so the list's own item handling opens the
		// share. It aims at half the photo's size from the row's top-left corner.
		drag(newest, row.getLeft() + photo.getWidth() / 2f, row.getTop() + photo.getHeight() / 2f, 0); // a tap
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(OwnToyActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(first.getOwnToyId(), open.getStringExtra(OwnToyActivity.OWNTOY_ID));

		row.findViewById(R.id.portrait).performClick();
		Intent owner = shadowOf(home).getNextStartedActivity();
		assertEquals(UcenterActivity.class.getName(), owner.getComponent().getClassName());
		assertEquals(first.getUserId(), owner.getStringExtra("userId"));
	}

	/** Starts the app as it does for a signed-in member; the collection tab is the first shown. */
	private void openFeed() {
		server = Backend.startSignedIn("13800000010");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** The waterfall of the category tab at index (the config's ownToyConf: 0 最新, 1 精选 ...). */
	private XListView list(int index) {
		// Each findFirst().get() throws if the fragment has not been added yet, so the feed must
		// be open before list is called.
		Fragment collection = home.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof CollectionFragment).findFirst().get();
		Fragment types = collection.getChildFragmentManager().getFragments().stream()
				.filter(f -> f instanceof TypeCollectionFragment).findFirst().get();
		// The tab's type comes from the start config that the launcher saved, and the page is the
		// fragment whose type argument matches it.
		String type = SPUtils.readConfig().getOwnToyConf().get(index).getType();
		Fragment page = types.getChildFragmentManager().getFragments().stream()
				.filter(f -> type.equals(f.getArguments().getString("type"))).findFirst().get();
		return (XListView) page.getView().findViewById(R.id.pullList);
	}

	private List<String> serverIds(java.util.function.Predicate<JSONObject> which) {
		synchronized (server.store) {
			return server.store.where("ownToys", which).stream()
					.sorted((a, b) -> b.getString("time").compareTo(a.getString("time")))
					.map(r -> r.getString("ownToyId")).collect(Collectors.toList());
		}
	}

	/**
	 * Counts the member's praise rows for one share.
	 */
	private int praises(String ownToyId, String userId) {
		synchronized (server.store) {
			return server.store.where("praises", p -> "ownToy".equals(p.getString("type"))
					&& ownToyId.equals(p.getString("targetId")) && userId.equals(p.getString("userId"))).size();
		}
	}

	private static List<String> ids(XListView list) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ids.add(((ListTopEntity) list.getAdapter().getItem(i)).getOwnToyId());
		}
		return ids;
	}

	private static String title(XListView list, int position) {
		return ((ListTopEntity) list.getAdapter().getItem(position)).getToyTitle();
	}

	/** The shown row of the list whose name is the title. */
	private static View row(XListView list, String title) {
		// Only rows the list has laid out are its children, so a title scrolled out of view ends
		// in the AssertionError.
		for (int i = 0; i < list.getChildCount(); i++) {
			View name = list.getChildAt(i).findViewById(R.id.toyNameTv);
			if (name != null && title.equals(((TextView) name).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static boolean shows(View view, String text) {
		// A text counts only while its view and every parent are visible, so hidden copies do not
		// match.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** A finger put down at (x, y), moved down by dy (up when negative) in steps and lifted: a tap when dy is 0. */
	private static void drag(View view, float x, float y, int dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// With dy 400 the ten moves fall at y + 40, y + 80 up to y + 400, 100 ms apart. With dy 0
		// no move is sent and the finger lifts where it went down.
		for (int step = 1; dy != 0 && step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 100, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
