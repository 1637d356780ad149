/*
 * Tests the members' rank by share count. A second share is added for one member, and the share
 * count of every member is taken from the store under its lock. After the list has one row per
 * member with shares, each row must show its place starting at 1, the member's stored name and
 * count, with counts that never rise down the list. Tapping a row opens that member's page, and
 * the back button finishes the screen.
 */
package com.android.ukelili.putong.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putongdomain.response.collection.RankEntity;

import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PutongServer;

/** The rank of members by their shares (RankActivity with its RankFragment). */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

	@Test
	public void ranksMembersByTheirSharesAndOpensOne() {
		// Starts the backend without signing in.
		PutongServer server = Backend.start();
		JSONObject share = new JSONObject();
		share.put("ownToyId", "8001");
		share.put("userId", "3");
		share.put("time", "2099-01-01 00:00:00");
		Map<String, Long> shares;
		synchronized (server.store) {
			// Added before the screen opens, so this member's count goes up by one in the rank.
			server.store.table("ownToys").add(share); // a third user's second share
			shares = server.store.table("ownToys").stream()
					.collect(Collectors.groupingBy(r -> r.getString("userId"), Collectors.counting()));
		}
		RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		ListView list = (ListView) rank.findViewById(R.id.rankListView);
		// The list is ready once it has one child for each member with shares.
		Backend.await(() -> list.getChildCount() == shares.size());
		assertEquals("排行榜", ((TextView) rank.findViewById(R.id.titleTextView)).getText().toString());

		long last = Long.MAX_VALUE;
		// Place i+1 belongs to row i; the counts may tie but must never rise from one row to the
		// next.
		for (int i = 0; i < shares.size(); i++) {
			String userId = ((RankEntity) list.getItemAtPosition(i)).getUserId();
			long count = shares.get(userId);
			assertEquals(String.valueOf(i + 1), text(list, i, R.id.medalTv));
			assertEquals(server.store.find("users", "userId", userId).getString("userName"), text(list, i, R.id.rankNickName));
			assertEquals(String.valueOf(count), text(list, i, R.id.rankNum));
			assertTrue(count <= last);
			last = count;
		}

		// The second row opens UcenterActivity with that row's member id.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(rank).getNextStartedActivity();
		assertEquals(UcenterActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(((RankEntity) list.getItemAtPosition(1)).getUserId(), intent.getStringExtra("userId"));

		rank.findViewById(R.id.titleLeftBtn).performClick();
		assertTrue(rank.isFinishing());
	}

	private static String text(ListView list, int row, int id) {
		// Reads from the row's child view, so row is a child index and matches the item position
		// only while the list starts at its first item.
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}
}
