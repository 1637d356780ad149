/*
 * Checks the collection tab's new-collection list for a signed-in user. The rows come from the
 * server's elite shares. Following an author and praising a share must each write rows to the
 * server's store, and tapping a row opens OwnToyActivity for that share. Row views are read
 * straight from the list after Backend.settle, so the buttons tested belong to the row the user
 * actually sees.
 */
package com.android.ukelili.putong.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class FollowFragmentTest {

	@Test
	public void elitePostsComeFromTheServerAndTheirAuthorCanBeFollowedAndPraised() {
		PutongServer server = Backend.startSignedIn("13800000033");
		// The signed-in user's id, used to find this user's follows and praises in the store.
		String me = SPUtils.readUserAccount().getLoginResp().getUserId();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tabCollLayout).performClick();
		Backend.await(() -> home.findViewById(R.id.tabNewCollection) != null);
		home.findViewById(R.id.tabNewCollection).performClick();
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.listVew)).getRefreshableView();
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// A second answer to the list would bind its rows again, and so would the window's next frame
		// after a layout at another size; the window's own frames lay the list out here.
		Backend.settle();
		// The first data row sits after the list's header views, so the index skips past them.
		View row = list.getChildAt(list.getHeaderViewsCount());
		String title = ((TextView) row.findViewById(R.id.postTitleView)).getText().toString();
		JSONObject share = server.store.find("ownToys", "toyTitle", title);
		// The row's share is looked up by its title and must have choiceness "1".
		assertEquals("1", share.getString("choiceness"));

		row.findViewById(R.id.follow).performClick();
		Backend.await(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
		// Once the follow succeeds, the row's follow button must be hidden.
		assertEquals(View.GONE, row.findViewById(R.id.follow).getVisibility());
		// A follows row from this user to the share's author must exist; any other follows this
		// user has are ignored.
		assertNotNull(server.store.where("follows", "userId", me).stream()
				.filter(f -> share.getString("userId").equals(f.getString("followUserId"))).findFirst().orElse(null));

		TextView count = (TextView) row.findViewById(R.id.praiseNumTv);
		int before = Integer.parseInt(count.getText().toString());
		row.findViewById(R.id.praiseLayout).performClick();
		// The count must rise at once on the tap, before the server answers; the store itself is
		// waited on below.
		assertEquals(String.valueOf(before + 1), count.getText().toString());
		Backend.await(() -> server.store.where("praises", "userId", me).stream()
				.anyMatch(p -> share.getString("ownToyId").equals(p.getString("targetId"))));

		// performItemClick needs the adapter position and item id, and both count the header rows.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(OwnToyActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(share.getString("ownToyId"), open.getStringExtra("ownToyId"));
	}
}
