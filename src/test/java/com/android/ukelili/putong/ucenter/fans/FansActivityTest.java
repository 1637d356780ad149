/*
 * Drives the fans screen against the test backend. It seeds two rows straight into the server's
 * store, a follow of the signed-in user by user "2" and a visit by user "5", then opens
 * FansActivity for that user and checks its single fan row. Tapping the row's follow button first
 * follows the fan back and then unfollows. Each step is confirmed both by the button's background
 * drawable and by the store's follows table. The title's right button then leads to VisitActivity,
 * whose grid lists the one visitor and opens that visitor's user center page.
 */
package com.android.ukelili.putong.ucenter.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {

	private PutongServer server;
	private String me;

	/**
	 * True when the store holds at least one follows row from userId to other. Duplicate rows make
	 * no difference, since only emptiness is tested. The store's monitor is held while querying,
	 * as for every store access in this class.
	 */
	private boolean follows(String userId, String other) {
		synchronized (server.store) {
			return !server.store.where("follows", f -> userId.equals(f.getString("userId")) && other.equals(f.getString("followUserId"))).isEmpty();
		}
	}

	/**
	 * Returns the resource id the view's background drawable was created from, read through
	 * Robolectric's shadow. This is how the test tells the follow icon from the unfollow icon.
	 */
	private static int drawable(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void aFanIsFollowedBackAndUnfollowedAndTheVisitorsAreListed() {
		server = Backend.start();
		Backend.signIn("13800000161");
		me = PutongApplication.getLoginResp().getUserId();
		synchronized (server.store) {
			// The rows are seeded before the activity is built, so its first load sees one fan and
			// one visitor.
			server.store.table("follows").add(JSONObject.parseObject("{\"userId\":\"2\",\"followUserId\":\"" + me + "\",\"time\":\"2026-12-01 10:00:00\"}"));
			server.store.table("visits").add(JSONObject.parseObject("{\"userId\":\"" + me + "\",\"visitorId\":\"5\",\"time\":\"2026-12-02 10:00:00\"}"));
		}
		Intent intent = new Intent().putExtra("userId", me).putExtra("userName", "我");
		FansActivity fans = Robolectric.buildActivity(FansActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) fans.findViewById(R.id.listView)).getRefreshableView();
		// Counts only data rows, because the pull-to-refresh list adds header and footer views.
		// For example, 3 adapter items with 1 header and 1 footer leave 1 fan.
		Backend.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("模玩小明", ((TextView) row.findViewById(R.id.userName)).getText().toString());
		assertEquals(R.drawable.follow, drawable(row.findViewById(R.id.follow)));

		row.findViewById(R.id.follow).performClick();
		// The row is rebuilt from the adapter with a null convertView each time, so the check
		// reads the adapter's current state rather than the view tapped earlier.
		Backend.await(() -> drawable(list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.follow)) == R.drawable.unfollow);
		assertTrue(follows(me, "2"));
		// A fresh row is taken so that the second tap goes to a view built after the follow-back.
		row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.follow).performClick();
		Backend.await(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(follows(me, "2"));

		fans.findViewById(R.id.titleRightBtn).performClick();
		// The intent FansActivity started is fed into buildActivity, so VisitActivity receives the
		// extras that were sent to it.
		VisitActivity visits = Robolectric.buildActivity(VisitActivity.class, shadowOf(fans).getNextStartedActivity()).setup().get();
		assertEquals("我的访客", ((TextView) visits.findViewById(R.id.titleTextView)).getText().toString());
		GridView grid = (GridView) visits.findViewById(R.id.gridView);
		Backend.await(() -> grid.getAdapter().getCount() == 1);
		View visitor = grid.getAdapter().getView(0, null, grid);
		assertEquals("星辰收藏家", ((TextView) visitor.findViewById(R.id.userNameTv)).getText().toString());
		assertEquals("2026-12-02 10:00:00", ((TextView) visitor.findViewById(R.id.visitTime)).getText().toString());
		// Fires the grid's item listener for position 0. The intent it starts must name the user
		// center screen and carry the visitor's id.
		grid.performItemClick(visitor, 0, 0);
		Intent page = shadowOf(visits).getNextStartedActivity();
		assertEquals(UcenterActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("5", page.getStringExtra("userId"));
	}
}
