/*
 * Opens SearchPageActivity with searchStr 零式 for a signed-in user and compares what it shows with
 * the server store. It checks the tag card's name, the shares list against every ownToys row
 * tagged 零式, the news list against informations rows tagged 零式, and the saved search history. It
 * then taps the card's follow button twice, waiting first for a tagFollows row to appear and then
 * for it to go away.
 */
package com.android.ukelili.putong.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.SearchInfoEntity;
import com.android.ukelili.putongdomain.response.collection.ListTopEntity;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.view.LoadMoreListView;
import com.android.ukelili.view.waterpullview.LoadMoreXListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.PutongServer;

/** Nothing in the app starts this screen; it is started the way its fragments read it: searchStr. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageActivityTest {

	/** The shares the list shows (its adapter holds header and footer rows besides them). */
	private static List<String> shareIds(LoadMoreXListView list) {
		// Collects the ownToyId of each ListTopEntity item in adapter order and skips every other
		// item.
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof ListTopEntity) {
				ids.add(((ListTopEntity) list.getAdapter().getItem(i)).getOwnToyId());
			}
		}
		return ids;
	}

	@Test
	public void wordsShowTheirTagSharesAndNewsAndTheTagCanBeFollowed() {
		PutongServer server = Backend.start();
		// Starting the server and signing in are separate calls here; together they do what
		// startSignedIn does in other tests.
		Backend.signIn("13800000034");
		String me = SPUtils.readUserAccount().getLoginResp().getUserId();
		SearchPageActivity screen = Robolectric.buildActivity(SearchPageActivity.class,
				new Intent().putExtra("searchStr", "零式")).setup().get();
		TextView tagName = (TextView) screen.findViewById(R.id.nickName);
		LoadMoreXListView shares = (LoadMoreXListView) screen.findViewById(R.id.listView);
		LoadMoreListView news = (LoadMoreListView) screen.findViewById(R.id.infoListView);
		// The three parts are filled from separate answers, so the wait needs the tag name, at
		// least one news item and at least one share.
		Backend.await(() -> "零式".equals(tagName.getText().toString()) && news.getAdapter().getCount() > 0
				&& !shareIds(shares).isEmpty());

		List<String> shown = shareIds(shares);
		List<String> tagged = new ArrayList<>();
		for (JSONObject share : server.store.table("ownToys")) {
			if (share.getJSONArray("tags").contains("零式")) {
				tagged.add(share.getString("ownToyId"));
			}
		}
		// Equal sizes plus an empty list after removing the tagged ids show that every shown share
		// is tagged. As long as no id repeats, they also show that no tagged share is missing.
		assertEquals(tagged.size(), shown.size());
		shown.removeAll(tagged);
		assertEquals(0, shown.size());
		for (int i = 0; i < news.getAdapter().getCount(); i++) {
			String id = ((SearchInfoEntity) news.getAdapter().getItem(i)).getInformationId();
			assertTrue(server.store.find("informations", "informationId", id).getJSONArray("tags").contains("零式"));
		}
		// The seed data holds two news items tagged 零式.
		assertEquals(2, news.getAdapter().getCount());
		assertTrue(SPUtils.readHistory().contains("零式"));

		// the card's button follows the tag, a second tap stops following it
		screen.findViewById(R.id.follow).performClick();
		Backend.await(() -> server.store.where("tagFollows", "userId", me).stream().anyMatch(f -> "零式".equals(f.getString("tagName"))));
		screen.findViewById(R.id.follow).performClick();
		// The second tap must remove the follow; the wait needs this user to have no tag follows
		// left at all.
		Backend.await(() -> server.store.where("tagFollows", "userId", me).isEmpty());
	}
}
