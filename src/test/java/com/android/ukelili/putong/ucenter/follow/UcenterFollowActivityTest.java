/*
 * Checks the screen that lists what the signed-in user follows, split into two expandable groups:
 * tags in group 0 and users in group 1. The test seeds one tag follow and one user follow in the
 * store and waits for each group to hold one child. It then checks the group headers and the rows.
 * Next it toggles the tag's follow off and back on, and the user's follow off, confirming each
 * change through the store. Finally, a tap on the tag row must open the database search for that
 * tag.
 */
package com.android.ukelili.putong.ucenter.follow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class UcenterFollowActivityTest {

	private PutongServer server;
	private String me;

	/**
	 * Returns the number of rows in table that belong to the signed-in user and whose key column
	 * equals value. For example, after the tag is unfollowed, count("tagFollows", "tagId", tagId)
	 * is 0.
	 */
	private int count(String table, String key, String value) {
		synchronized (server.store) {
			return server.store.where(table, r -> me.equals(r.getString("userId")) && value.equals(r.getString(key))).size();
		}
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void followedTagsAndUsersAreListedAndUnfollowedAndFollowedAgain() {
		server = Backend.start();
		Backend.signIn("13800000171");
		me = PutongApplication.getLoginResp().getUserId();
		String tagId;
		synchronized (server.store) {
			// The tag id is looked up in the seeded tags table, so the new follow row points at a
			// tag that exists.
			tagId = server.store.find("tags", "tagName", "凛音").getString("tagId");
			server.store.table("tagFollows").add(JSONObject.parseObject("{\"userId\":\"" + me + "\",\"tagId\":\"" + tagId
					+ "\",\"tagName\":\"凛音\",\"time\":\"2026-12-01 10:00:00\"}"));
			server.store.table("follows").add(JSONObject.parseObject("{\"userId\":\"" + me + "\",\"followUserId\":\"3\",\"time\":\"2026-12-01 10:00:00\"}"));
		}
		UcenterFollowActivity screen = Robolectric.buildActivity(UcenterFollowActivity.class, new Intent().putExtra("userId", me)).setup().get();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.listView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Both child counts are checked together, because the group headers and rows of both
		// groups are read right after.
		Backend.await(() -> adapter.getChildrenCount(0) == 1 && adapter.getChildrenCount(1) == 1);
		assertEquals("关注的标签（1）", text(adapter.getGroupView(0, true, null, list), R.id.labelTv));
		assertEquals("关注的好友（1）", text(adapter.getGroupView(1, true, null, list), R.id.labelTv));
		View tag = adapter.getChildView(0, 0, true, null, list);
		assertEquals("凛音", text(tag, R.id.nickName));
		assertEquals("2人关注", text(tag, R.id.tagCountTv));
		View user = adapter.getChildView(1, 0, true, null, list);
		assertEquals("白狐控", text(user, R.id.userName));

		tag.findViewById(R.id.follow).performClick();
		Backend.await(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, count("tagFollows", "tagId", tagId));
		// The child view is fetched again after the unfollow, so its background reflects the
		// adapter's state at that moment rather than that of the earlier view.
		View unfollowedTag = adapter.getChildView(0, 0, true, null, list);
		assertEquals(R.drawable.follow, shadowOf(unfollowedTag.findViewById(R.id.follow).getBackground()).getCreatedFromResId());
		unfollowedTag.findViewById(R.id.follow).performClick();
		// Following again is confirmed only in the store, where exactly one matching tagFollows
		// row must reappear.
		Backend.await(() -> count("tagFollows", "tagId", tagId) == 1);

		user.findViewById(R.id.follow).performClick();
		Backend.await(() -> shadowOf(adapter.getChildView(1, 0, true, null, list).findViewById(R.id.follow).getBackground())
				.getCreatedFromResId() == R.drawable.follow);
		assertEquals(0, count("follows", "followUserId", "3"));

		// The tap lands on the tag row itself, not on its follow button. The started intent must
		// open the search, carrying the tag's name as tagStr and the info fragment code.
		tag.performClick();
		Intent search = shadowOf(screen).getNextStartedActivity();
		assertEquals(DbSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("凛音", search.getStringExtra("tagStr"));
		assertEquals("info", search.getStringExtra("fragmentCode"));
	}
}
