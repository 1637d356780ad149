/*
 * Tests the screen listing every comment of a news item and the floor screen that shows one
 * comment with its replies. comment inserts rows straight into the server's comments table for
 * news item 4, marking a top-level comment with fatherId -1 and a reply with its parent's id. The
 * tests then act through the screens, opened with InfoDetailActivityTest's helpers, and check the
 * rows the server keeps.
 */
package com.android.ukelili.putong.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.PutongServer;

/** All comments of an item, the floor of one comment with its replies. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
	private static final String PHONE = "13800000083";
	private PutongServer server;
	private String me;

	@Before
	public void signIn() {
		server = Backend.startSignedIn(PHONE);
		// The member's id is looked up by phone in the users table.
		me = server.store.find("users", "phone", PHONE).getString("userId");
	}

	/** A comment a member left on news item 4 (a reply when father is given). */
	private String comment(String userId, String content, String father) {
		synchronized (server.store) {
			JSONObject row = new JSONObject();
			// The store's lock is held across reading the table size and adding the row, so id,
			// time and insertion stay together.
			row.put("commentId", server.store.newId());
			row.put("type", "information");
			row.put("targetId", "4");
			row.put("userId", userId);
			row.put("content", content);
			row.put("fatherId", father == null ? "-1" : father);
			row.put("replyUserId", "");
			// The minute part comes from the table's size at insertion, so each row added here
			// gets a different time.
			row.put("time", "2026-10-16 10:0" + server.store.table("comments").size() + ":00");
			server.store.table("comments").add(row);
			return row.getString("commentId");
		}
	}

	private boolean holds(String content) {
		synchronized (server.store) {
			return server.store.find("comments", "content", content) != null;
		}
	}

	@After
	public void close() throws ReflectiveOperationException {
		InfoDetailActivityTest.closeAll();
	}

	@Test
	public void allCommentsThenTheFloorOfOneAndAReply() {
		String first = comment("1", "第1楼", null);
		comment("2", "第1楼的回复", first);
		// Six top-level comments in all; the reply belongs to the first and is not a row of its
		// own in the list.
		for (int i = 2; i <= 6; i++) {
			comment("3", "第" + i + "楼", null);
		}
		InfoDetailActivity detail = InfoDetailActivityTest.open("4");
		Backend.await(() -> HomeActivityTest.shows(detail.getWindow().getDecorView(), "查看更多评论"));
		detail.findViewById(R.id.noMoreComment).performClick();
		Intent all = shadowOf(detail).getNextStartedActivity();
		CommentListActivity list = InfoDetailActivityTest.start(CommentListActivity.class, all);
		ListView rows = (ListView) list.findViewById(R.id.listView);
		Backend.await(() -> rows.getCount() == 6);
		// The box's hint counts the floors, the six top-level comments.
		assertEquals("已有6楼", ((TextView) list.findViewById(R.id.commentEdit)).getHint().toString());

		((EditText) list.findViewById(R.id.commentEdit)).setText("第7楼");
		list.findViewById(R.id.send).performClick();
		// Sending adds a seventh row and a new comment row in the store.
		Backend.await(() -> rows.getCount() == 7 && holds("第7楼"));

		// the oldest comment's floor: its reply, and one more from this member
		rows.setSelection(6);
		// The newest comments come first, so position 6 is the oldest, the first floor; it is
		// scrolled to and awaited before its view is tapped.
		Backend.await(() -> rows.getLastVisiblePosition() == 6);
		// The last child is the bottom visible row, position 6.
		rows.getChildAt(rows.getChildCount() - 1).performClick();
		Intent floorIntent = shadowOf(list).getNextStartedActivity();
		assertEquals(first, floorIntent.getStringExtra("commentId"));
		FloorActivity floor = InfoDetailActivityTest.start(FloorActivity.class, floorIntent);
		LinearLayout replies = (LinearLayout) floor.findViewById(R.id.childCommentLayout);
		// The floor shows the first comment and its single reply.
		Backend.await(() -> replies.getChildCount() == 1);
		assertEquals("第1楼", ((TextView) floor.findViewById(R.id.commentContentTv)).getText().toString());
		((EditText) floor.findViewById(R.id.commentEdit)).setText("我也来回复");
		floor.findViewById(R.id.send).performClick();
		Backend.await(() -> replies.getChildCount() == 2);
		JSONObject reply = server.store.find("comments", "content", "我也来回复");
		assertEquals(first, reply.getString("fatherId"));
		// The reply names the author of the father comment, user 1, as the one it answers.
		assertEquals("1", reply.getString("replyUserId"));
		assertEquals(me, reply.getString("userId"));
	}

	@Test
	public void deletingAReplyKeepsTheFloorDeletingItsCommentClosesIt() {
		String mine = comment(me, "我的评论", null);
		comment(me, "我的回复", mine);
		// The floor is opened directly with the comment's id and its type.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloorActivity.class).putExtra("commentId", mine).putExtra("type", "information");
		FloorActivity floor = InfoDetailActivityTest.start(FloorActivity.class, intent);
		LinearLayout replies = (LinearLayout) floor.findViewById(R.id.childCommentLayout);
		Backend.await(() -> replies.getChildCount() == 1);

		// A long press opens a popup with delete, which asks again in a dialog before deleting.
		replies.getChildAt(0).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteTv).performClick();
		Backend.await(() -> !holds("我的回复") && replies.getChildCount() == 0);
		// Deleting a reply removes it from the store and the layout but leaves the floor open.
		assertFalse(floor.isFinishing());

		floor.findViewById(R.id.fatherCommentLayout).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteTv).performClick();
		// Deleting the floor's own comment closes the screen and removes the row.
		Backend.await(floor::isFinishing);
		assertNull(server.store.find("comments", "commentId", mine));
	}
}
