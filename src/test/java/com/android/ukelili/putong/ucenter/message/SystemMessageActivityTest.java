/*
 * Checks paging and tap targets on the notices screen. Nine system notices are seeded for a
 * freshly signed-in user, and the first load is waited on until ten data rows show. A refresh must
 * then bring the count to twelve. Each row is tapped, and depending on its title it must open an
 * own-toy page, open a web address through ACTION_VIEW, or start nothing. All three kinds must
 * turn up among the twelve rows.
 */
package com.android.ukelili.putong.ucenter.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

	@Test
	public void noticesPageOnAndEachOpensWhatItNames() {
		PutongServer server = Backend.start();
		Backend.signIn("13800000152");
		String me = PutongApplication.getLoginResp().getUserId();
		synchronized (server.store) {
			for (int i = 1; i <= 9; i++) {
				server.store.message(me, "", "system", "notice", "", "通知" + i).put("time", "2026-12-0" + i + " 10:00:00");
			}
		}
		Activity screen = Robolectric.buildActivity(SystemMessageActivity.class, new Intent()).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listView);
		ListView list = pull.getRefreshableView();
		// The first load must show ten data rows, although only nine notices were seeded here.
		Backend.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
		pull.setRefreshing();
		Backend.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12);

		// Drains every intent queued so far, so each later get returns only what a row click
		// started.
		while (shadowOf(screen).getNextStartedActivity() != null) {
			// the sign-in's own screens
		}
		String[] opens = new String[3];
		// The title decides the expected target. Rows with any other title are tapped but not
		// checked.
		for (int row = 0; row < 12; row++) {
			android.view.View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
			view.performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			String title = ((TextView) view.findViewById(R.id.titleTv)).getText().toString();
			if (title.equals("编辑部精选")) {
				assertEquals(OwnToyActivity.class.getName(), next.getComponent().getClassName());
				opens[0] = next.getStringExtra("ownToyId");
			} else if (title.equals("欢迎来到普通")) {
				assertEquals(Intent.ACTION_VIEW, next.getAction());
				opens[1] = next.getDataString();
			} else if (title.isEmpty()) {
				// A notice with an empty title must start no screen when tapped.
				assertNull(next);
				opens[2] = "none";
			}
		}
		assertEquals("901", opens[0]);
		assertEquals("http://app.example/web/homepageNew/aboutUs", opens[1]);
		assertEquals("none", opens[2]);
	}
}
