/*
 * Follows the album path: the types list, then the albums of the third type, then one album's
 * detail. The detail is checked for praise, a comment, share and a missing id. Each screen is
 * started by hand from the Intent the previous one sent, and counts and titles are compared with
 * the server's store. pullUp drags the list past its end to ask for the next page. Screens go
 * through the detail test's start helper, so closeAll ends them after the test.
 */
package com.android.ukelili.putong.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.AlbumTypeListEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.PutongServer;

/** Albums: their types, the albums of a type, an album with praise and comments. */
@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {

	@After
	public void close() throws ReflectiveOperationException {
		InfoDetailActivityTest.closeAll();
	}

	@Test
	public void typesAlbumsAndAnAlbumsPraiseAndComment() {
		PutongServer server = Backend.startSignedIn("13800000085");
		String me = server.store.find("users", "phone", "13800000085").getString("userId");
		// the news tab's title button starts the album types with a bare Intent
		SubjectActivity types = InfoDetailActivityTest.start(SubjectActivity.class);
		ListView typeRows = (ListView) types.findViewById(R.id.listView);
		// Waits until one row view per album type is laid out, so getChildAt(2) is the third type.
		Backend.await(() -> typeRows.getChildCount() == server.store.table("albumTypes").size());
		JSONObject type = server.store.table("albumTypes").get(2);
		// The count label is the number of that type's albums followed by 篇.
		assertEquals(server.store.where("albums", "albumTypeId", type.getString("albumTypeId")).size() + "篇",
				((TextView) typeRows.getChildAt(2).findViewById(R.id.countTv)).getText().toString());
		typeRows.getChildAt(2).performClick();

		// Robolectric only records the Intent the row click started, so the album list is started
		// from it here.
		SubjectTypeActivity albums = InfoDetailActivityTest.start(SubjectTypeActivity.class, shadowOf(types).getNextStartedActivity());
		ListView albumRows = ((PullToRefreshListView) albums.findViewById(R.id.listView)).getRefreshableView();
		int count = server.store.where("albums", "albumTypeId", type.getString("albumTypeId")).size();
		// Position 0 is a header showing the type's name, so albums fill positions 1 to count.
		Backend.await(() -> albumRows.getCount() == 1 + count);
		assertEquals(type.getString("albumTypeName"), ((TextView) albumRows.findViewById(R.id.nameTv)).getText().toString());
		AlbumTypeListEntity album = (AlbumTypeListEntity) albumRows.getItemAtPosition(1);

		// pulled up at the end of the list: the next page after the last album is empty
		albumRows.setSelection(count);
		Backend.await(() -> albumRows.getLastVisiblePosition() == count);
		pullUp(albums.findViewById(R.id.listView));
		Backend.await(() -> "没有更多啦".equals(ShadowToast.getTextOfLatestToast()));
		// The empty next page adds no rows.
		assertEquals(1 + count, albumRows.getCount());

		albumRows.setSelection(0);
		// Scrolling back makes child 1 the row of the album read at position 1.
		Backend.await(() -> albumRows.getFirstVisiblePosition() == 0 && albumRows.getChildCount() > 1);
		albumRows.getChildAt(1).performClick();

		Intent open = shadowOf(albums).getNextStartedActivity();
		assertEquals(album.getAlbumId(), open.getStringExtra("albumId"));
		SubjectDetailActivity detail = InfoDetailActivityTest.start(SubjectDetailActivity.class, open);
		Backend.await(() -> detail.findViewById(R.id.priaseLayout) != null);
		assertEquals(album.getAlbumTitle(), ((TextView) detail.findViewById(R.id.albumTitleTv)).getText().toString());

		detail.findViewById(R.id.priaseLayout).performClick();
		Backend.await(() -> server.store.find("praises", "targetId", album.getAlbumId()) != null);
		assertEquals(me, server.store.find("praises", "targetId", album.getAlbumId()).getString("userId"));
		// The count reads 1 after the first praise, so the album has to begin unpraised in the
		// store.
		assertEquals("1", ((TextView) detail.findViewById(R.id.priaseNumTv)).getText().toString());
		detail.findViewById(R.id.priaseLayout).performClick();
		Backend.await(() -> server.store.find("praises", "targetId", album.getAlbumId()) == null);

		detail.findViewById(R.id.editLayout).performClick();
		((EditText) detail.findViewById(R.id.commentEdit)).setText("收藏了，很实用");
		detail.findViewById(R.id.send).performClick();
		Backend.await(() -> HomeActivityTest.shows(detail.getWindow().getDecorView(), "收藏了，很实用"));
		JSONObject comment = server.store.find("comments", "content", "收藏了，很实用");
		// The comment must be stored with type album and the album's id as targetId.
		assertEquals("album", comment.getString("type"));
		assertEquals(album.getAlbumId(), comment.getString("targetId"));

		detail.findViewById(R.id.titleRightBtn).performClick();
		assertEquals("此处无法分享", ShadowToast.getTextOfLatestToast());

		// an album the server doesn't have (removed meanwhile): its error answer leaves the screen up, without data
		SubjectDetailActivity gone = InfoDetailActivityTest.start(SubjectDetailActivity.class, new Intent(open).putExtra("albumId", "99"));
		// albumId 99 is absent from the store. After settle, the share button still answers that
		// data is loading.
		Backend.settle();
		gone.findViewById(R.id.titleRightBtn).performClick();
		assertEquals("数据加载中", ShadowToast.getTextOfLatestToast());
	}

	/** A finger dragging the list up past its end. */
	private static void pullUp(View view) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		// The drag starts 10 px above the bottom and moves up 30 px every 10 ms for 10 steps. It
		// releases 300 px higher at 150 ms.
		float y = view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 300, 0));
	}
}
