/*
 * Tests the catalogue entry's detail and the screens it leads to. Before each test the backend
 * starts signed in and the member's id is read, so stored collects, praises and feedback can be
 * matched to this member. The detail helper opens an entry and waits until its name is drawn; the
 * count helper counts stored rows under the store's lock. The tests cover collecting and
 * uncollecting, photos and the maker search, related shares with a praise, feedback that needs at
 * least one field, and the history of notices and records.
 */
package com.android.ukelili.putong.db;

import static com.android.ukelili.putong.db.DbSearchActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putong.util.ImgBrowerActivity;
import com.android.ukelili.utils.SPUtils;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class DbDetailActivityTest {

	private PutongServer server;
	private String me;

	@Before
	public void signIn() {
		server = Backend.startSignedIn("13800000043");
		// The id read from the saved account is what the server stores with this member's rows.
		me = SPUtils.readUserAccount().getLoginResp().getUserId();
	}

	/** The count of the server's rows that pass the test, read under its lock. */
	private int count(String table, Predicate<JSONObject> test) {
		synchronized (server.store) {
			return server.store.where(table, test).size();
		}
	}

	/** The entry's detail as a search result or a calendar cell opens it. */
	private DbDetailActivity detail(String toyId) {
		DbDetailActivity detail = Robolectric.buildActivity(DbDetailActivity.class, new Intent().putExtra("toyId", toyId)).setup().get();
		String name = server.store.find("dbToys", "toyId", toyId).getString("toyName");
		// The screen counts as loaded once the entry's name is drawn somewhere in the window.
		Backend.await(() -> text(detail.getWindow().getDecorView(), name) != null);
		return detail;
	}

	@Test
	public void detailShowsTheEntryAndCollectsIt() {
		JSONObject toy = server.store.find("dbToys", "toyId", "107");
		synchronized (server.store) {
			// The price is set under the lock before the screen loads, so the screen reads it as
			// 1059.
			toy.getJSONArray("shops").getJSONObject(0).put("price", "1059"); // a whole price, without decimals
		}
		DbDetailActivity detail = detail("107");
		View root = detail.getWindow().getDecorView();
		assertNotNull(text(root, "1059"));
		assertNotNull(text(root, toy.getString("toyDesc")));
		assertNotNull(text(root, toy.getString("scale")));
		// The third shop's name must appear too, so the shop list is not cut to its first entries.
		assertNotNull(text(root, toy.getJSONArray("shops").getJSONObject(2).getString("shopName")));
		// No collects at first, in this exact text with no spaces.
		assertNotNull(text(root, "已有0人收藏"));

		detail.findViewById(R.id.wantIcon).performClick();
		Backend.await(() -> count("dbCollects", c -> me.equals(c.getString("userId"))) == 1);
		// After a collect the count text has spaces around the number, unlike the starting text.
		assertEquals("已有 1 人收藏", ((TextView) detail.findViewById(R.id.collCountTv)).getText().toString());
		// A second tap on the same icon removes the collect, so no collect of entry 107 is left.
		detail.findViewById(R.id.wantIcon).performClick();
		Backend.await(() -> count("dbCollects", c -> "107".equals(c.getString("toyId"))) == 0);

		// The title shows the first of two photos.
		assertEquals("1/2", ((TextView) detail.findViewById(R.id.titleTv)).getText().toString());
		detail.findViewById(R.id.imageView).performClick();
		Intent photos = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImgBrowerActivity.class.getName(), photos.getComponent().getClassName());
		// The photo browser gets every photo of the entry and starts at the first.
		assertEquals(toy.getJSONArray("photos").toJavaList(String.class), photos.getStringArrayListExtra("imgUrlList"));
		assertEquals(toy.getJSONArray("photos").get(0), photos.getStringExtra("currentUrl"));

		// The maker's text opens a search with the maker's name as the query.
		text(root, toy.getString("toyCompany")).performClick();
		Intent search = shadowOf(detail).getNextStartedActivity();
		assertEquals(DbSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(toy.getString("toyCompany"), search.getStringExtra("searchStr"));
	}

	@Test
	public void relevantSharesListAndTakeAPraise() {
		DbDetailActivity detail = detail("101");
		detail.findViewById(R.id.relevantOwntoyCountLayout).performClick();
		DbRelevantActivity relevant = Robolectric.buildActivity(DbRelevantActivity.class, shadowOf(detail).getNextStartedActivity())
				.setup().get();
		List<JSONObject> shares = server.store.where("ownToys", "toyId", "101");
		TextView title = (TextView) relevant.findViewById(R.id.titleTextView);
		// The title carries the count of stored shares of entry 101.
		Backend.await(() -> ("关联草场(" + shares.size() + ")").equals(title.getText().toString()));
		JSONObject newest = shares.stream().max(Comparator.comparing(o -> o.getString("time"))).get();
		// The first praise button found is the newest share's; three parents up is its whole row.
		View row = ((View) relevant.findViewById(R.id.priaseLayout).getParent().getParent().getParent());
		row.performClick();
		Intent share = shadowOf(relevant).getNextStartedActivity();
		assertEquals(OwnToyActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(newest.getString("ownToyId"), share.getStringExtra("ownToyId"));
		// The praise is stored once, for this member and the newest share.
		relevant.findViewById(R.id.priaseLayout).performClick();
		Backend.await(() -> count("praises", p -> me.equals(p.getString("userId"))
				&& newest.getString("ownToyId").equals(p.getString("targetId"))) == 1);
	}

	@Test
	public void feedbackNeedsOneFieldThenIsKept() {
		DbDetailActivity detail = detail("102");
		detail.findViewById(R.id.titleRightLayout).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.feedbackTv).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		DbFeedbackActivity feedback = Robolectric.buildActivity(DbFeedbackActivity.class, intent).setup().get();
		// Sending with nothing filled in shows a toast and keeps the screen open.
		feedback.findViewById(R.id.titleRightLayout).performClick();
		assertEquals("请至少填写一个吧/(ㄒoㄒ)/~~", ShadowToast.getTextOfLatestToast());
		assertTrue(!feedback.isFinishing());

		((CheckBox) feedback.findViewById(R.id.box1)).setChecked(true);
		((CheckBox) feedback.findViewById(R.id.box3)).setChecked(true);
		((EditText) feedback.findViewById(R.id.supplementEt)).setText("发售日期写错了");
		feedback.findViewById(R.id.titleRightLayout).performClick();
		Backend.await(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		// The kept feedback joins its checked choices into one feedbackType, and also keeps the
		// extra text and this member's id.
		JSONObject kept = server.store.find("dbFeedbacks", "toyId", "102");
		assertEquals("词条内容可能被恶意修改", kept.getString("feedbackType"));
		assertEquals("发售日期写错了", kept.getString("supplement"));
		assertEquals(me, kept.getString("userId"));
	}

	@Test
	public void historyListsNoticesThenTheNewestRecords() {
		DbHistoryActivity history = Robolectric.buildActivity(DbHistoryActivity.class, new Intent()).setup().get();
		View root = history.getWindow().getDecorView();
		String notice = server.store.table("dbNotices").get(0).getString("context");
		// The newest record is the one with the latest createTime, and it must be shown together
		// with the first notice.
		JSONObject newest = server.store.table("dbRecords").stream().max(Comparator.comparing(r -> r.getString("createTime"))).get();
		Backend.await(() -> text(root, notice) != null && text(root, newest.getString("context")) != null);
		((View) text(root, newest.getString("context")).getParent().getParent()).performClick();
		// Tapping the record's row opens the detail of that record's entry.
		Intent intent = shadowOf(history).getNextStartedActivity();
		assertEquals(DbDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(newest.getString("toyId"), intent.getStringExtra("toyId"));
	}
}
