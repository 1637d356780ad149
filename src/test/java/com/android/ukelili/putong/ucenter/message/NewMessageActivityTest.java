/*
 * Tests the message screens for the signed-in user: the home screen's red dot, the message list
 * with its system-notice group row on top, and the notices screen. Messages are seeded through the
 * store's message helper. Lists are opened with open and rows are tapped with tap, and each
 * started intent is checked for its target screen and extras. The store's unread count is compared
 * with the number shown in the dot, and it must drop to zero once both lists have been shown and
 * tapped. A second test checks that a reply opens the floor of its top comment and that pulling
 * from the end loads one more message.
 */
package com.android.ukelili.putong.ucenter.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.FloorActivity;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putong.ucenter.setting.BillActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class NewMessageActivityTest {

	private PutongServer server;
	private String me;

	@Before
	public void signIn() {
		server = Backend.start();
		Backend.signIn("13800000151");
		me = PutongApplication.getLoginResp().getUserId();
	}

	/**
	 * Counts the messages addressed to the signed-in user whose read flag is the string "0". The
	 * store's monitor is held during the query, as for every other store access.
	 */
	private int unread() {
		synchronized (server.store) {
			return server.store.where("messages", m -> me.equals(m.getString("userId")) && "0".equals(m.getString("read"))).size();
		}
	}

	/** Starts the list and waits until it holds the rows (the system group and the messages). */
	private static ListView open(Class<? extends android.app.Activity> screen, int rows) {
		android.app.Activity activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
		// Uses >= rather than ==, so callers wait for at least the rows they need. For example,
		// rows = 3 means the system group plus two messages.
		Backend.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= rows);
		return list;
	}

	/** The row's view as the list shows it, tapped; returns the screen it starts. */
	private static Intent tap(ListView list, int row) {
		// Adding the header count turns a data row index into an adapter position, so row 0 is the
		// first data row.
		View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		view.performClick();
		// The list's context is the activity that owns it, and that activity's shadow records the
		// intent the click started.
		return shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
	}

	@Test
	public void theRedDotCountsUnreadMessagesAndTheListsOpenWhatTheyPointTo() {
		synchronized (server.store) {
			server.store.message(me, "2", "follow", "homepage", "2", "关注了你");
			server.store.message(me, "3", "praise", "ownToy", "901", "赞了你的分享");
		}
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TextView dot = (TextView) home.findViewById(R.id.homeRedPoint);
		Backend.await(() -> dot.getVisibility() == View.VISIBLE);
		// The dot shows the unread count as text, so once it is visible it must match the store's
		// count.
		assertEquals(String.valueOf(unread()), dot.getText().toString());

		// Three rows: the system group plus the two seeded messages.
		ListView messages = open(NewMessageActivity.class, 3);
		View group = messages.getAdapter().getView(messages.getHeaderViewsCount(), null, messages);
		assertEquals("系统通知", ((TextView) group.findViewById(R.id.titleTv)).getText().toString());
		assertEquals("编辑部精选", ((TextView) group.findViewById(R.id.desTv)).getText().toString());
		// Row 1 is the praise message, which must open own toy 901. Row 2 is the follow, which
		// must open user 2's page.
		Intent praise = tap(messages, 1);
		assertEquals(OwnToyActivity.class.getName(), praise.getComponent().getClassName());
		assertEquals("901", praise.getStringExtra("ownToyId"));
		Intent follow = tap(messages, 2);
		assertEquals(UcenterActivity.class.getName(), follow.getComponent().getClassName());
		assertEquals("2", follow.getStringExtra("userId"));
		// Row 0, the group row, opens the notices screen instead of a single message.
		assertEquals(SystemMessageActivity.class.getName(), tap(messages, 0).getComponent().getClassName());

		ListView notes = open(SystemMessageActivity.class, 3);
		Intent bill = tap(notes, 1);
		assertEquals(BillActivity.class.getName(), bill.getComponent().getClassName());
		assertEquals(me, bill.getStringExtra("userId"));
		// No unread messages remain after both lists have been shown and tapped.
		assertEquals(0, unread());
	}

	@Test
	public void aReplyOpensTheFloorOfItsTopCommentAndPagingGoesOnAfterTheLastMessage() {
		synchronized (server.store) {
			server.store.table("comments").add(JSONObject.parseObject("{\"commentId\":\"8001\",\"type\":\"ownToy\",\"targetId\":\"901\","
					+ "\"userId\":\"" + me + "\",\"content\":\"好看\",\"fatherId\":\"-1\",\"time\":\"2026-12-01 10:00:00\"}"));
			server.store.table("comments").add(JSONObject.parseObject("{\"commentId\":\"8002\",\"type\":\"ownToy\",\"targetId\":\"901\","
					+ "\"userId\":\"2\",\"content\":\"同意\",\"fatherId\":\"8001\",\"replyUserId\":\"" + me + "\",\"time\":\"2026-12-01 11:00:00\"}"));
			// Seeds ten older praise messages. The day part (i % 9 + 1) runs from 1 to 9 and wraps
			// back to 1 for i = 9.
			for (int i = 0; i < 10; i++) {
				server.store.message(me, "3", "praise", "ownToy", "902", "赞了你的分享").put("time", "2026-11-0" + (i % 9 + 1) + " 10:00:00");
			}
			// A comment reply pointing at comment 8002, whose fatherId is the top comment 8001.
			server.store.message(me, "2", "comment", "ownToy", "901", "同意").put("commentId", "8002");
		}
		// The store holds 11 messages, so 11 rows (the group plus ten messages) make a full first
		// page that stops one message short.
		ListView messages = open(NewMessageActivity.class, 11);
		assertEquals(11, messages.getAdapter().getCount() - messages.getHeaderViewsCount() - messages.getFooterViewsCount());
		// Row 1, right under the group, is the reply. It must open the floor of top comment 8001,
		// not 8002, with startMode 10.
		Intent floor = tap(messages, 1);
		assertEquals(FloorActivity.class.getName(), floor.getComponent().getClassName());
		assertEquals("8001", floor.getStringExtra("commentId"));
		assertEquals("ownToy", floor.getStringExtra("type"));
		assertEquals("901", floor.getStringExtra("mainTypeId"));
		assertEquals(10, floor.getIntExtra("startMode", 0));

		PullToRefreshListView pull = (PullToRefreshListView) ((android.app.Activity) messages.getContext()).findViewById(R.id.listView);
		// Refreshing in PULL_FROM_END mode loads the next page, which must add the remaining
		// message for 12 rows in total.
		pull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pull.setRefreshing();
		Backend.await(() -> messages.getAdapter().getCount() - messages.getHeaderViewsCount() - messages.getFooterViewsCount() == 12);
	}
}
