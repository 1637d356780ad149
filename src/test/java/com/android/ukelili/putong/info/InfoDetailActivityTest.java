/*
 * Exercises the news detail screen against a server started in @Before with a fixed signed-in
 * account. It checks both what the screen shows and the rows its actions leave in the server's
 * store. Screens are started through start, which records each controller in STARTED. The @After
 * hook calls closeAll, which lets pending answers land and then destroys those screens. The other
 * news test classes call start, open, text and closeAll in the same way.
 */
package com.android.ukelili.putong.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbSearchActivity;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PutongServer;

/** The news detail: the article and its facts, praise, comments, wants and share. */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailActivityTest {
	private static final String PHONE = "13800000082";
	private PutongServer server;
	/**
	 * User id of the signed-in account, looked up in signIn; holds matches rows against it.
	 */
	private String me;

	@Before
	public void signIn() {
		server = Backend.startSignedIn(PHONE);
		me = server.store.find("users", "phone", PHONE).getString("userId");
	}

	@After
	public void close() throws ReflectiveOperationException {
		closeAll();
	}

	/** The screens the test started; closed after it, so that no callback or event of theirs reaches the next test. */
	private static final List<ActivityController<?>> STARTED = new ArrayList<>();

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume, so its view tree exists when
		// this returns.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		// Recorded so closeAll can tear the screen down. The list is static and shared by every
		// test class using start, so it has to be cleared after each test.
		STARTED.add(screen);
		return screen.get();
	}

	static <T extends Activity> T start(Class<T> type) {
		// The default Intent names the activity and carries no extras.
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Lets the requests under way land, then closes the screens the test started. */
	static void closeAll() throws ReflectiveOperationException {
		for (int round = 0; round < 2; round++) { // an answer may start one more request
			Backend.settle();
		}
		// Screens are destroyed newest first, each going through pause, stop and destroy, the
		// lifecycle order from the resumed state.
		for (int i = STARTED.size() - 1; i >= 0; i--) {
			STARTED.get(i).pause().stop().destroy();
		}
		// Cleared so the next test doesn't destroy these controllers a second time.
		STARTED.clear();
	}

	/** Opens the news item with the Intent a row of the news tab builds, once it has loaded. */
	static InfoDetailActivity open(String infoId) {
		// The article id is passed as the string extra infoId, matching the informationId key of
		// the informations table.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class).putExtra("infoId", infoId);
		InfoDetailActivity detail = start(InfoDetailActivity.class, intent);
		// A non-empty title marks that the article's answer has been applied. Callers read the
		// other fields only after this returns.
		Backend.await(() -> ((TextView) detail.findViewById(R.id.informationTitleTv)).length() > 0);
		return detail;
	}

	static String text(InfoDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private boolean holds(String table, String key, String value) {
		synchronized (server.store) {
			// True when the table has at least one row of the signed-in user whose key column
			// equals value. The store is locked here as it is around every change the tests make
			// to it.
			return server.store.where(table, r -> value.equals(r.getString(key)) && me.equals(r.getString("userId"))).size() > 0;
		}
	}

	@Test
	public void readPraiseCommentWantAndShare() {
		JSONObject news = server.store.find("informations", "informationId", "1");
		InfoDetailActivity detail = open("1");
		assertEquals(news.getString("informationTitle"), text(detail, R.id.informationTitleTv));
		assertEquals(news.getString("createTime"), text(detail, R.id.createTimeTv));

		// a tag of the article opens the catalogue search for it
		ViewGroup facts = (ViewGroup) detail.findViewById(R.id.putongDbLayout);
		// The last child of the facts layout holds the tags, and its values view must show the
		// second tag (index 1). So article 1 needs at least two tags.
		View tag = facts.getChildAt(facts.getChildCount() - 1).findViewById(R.id.values);
		assertEquals(news.getJSONArray("tags").getString(1), ((TextView) tag).getText().toString());
		tag.performClick();
		// getNextStartedActivity consumes the Intent, so a later call sees only newer starts.
		Intent search = shadowOf(detail).getNextStartedActivity();
		assertEquals(DbSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(news.getJSONArray("tags").getString(1), search.getStringExtra("searchStr"));

		// praise and undo
		detail.findViewById(R.id.priaseIcon).performClick();
		Backend.await(() -> holds("praises", "targetId", "1"));
		// The count reads 1 right after the first praise, so article 1 has to begin with no praise
		// in the store.
		assertEquals("1", text(detail, R.id.priaseNumTv));
		detail.findViewById(R.id.priaseIcon).performClick();
		Backend.await(() -> !holds("praises", "targetId", "1"));

		// a comment
		detail.findViewById(R.id.editLayout).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.commentEditLayout).getVisibility());
		((EditText) detail.findViewById(R.id.commentEdit)).setText("彩色原型好看！");
		detail.findViewById(R.id.send).performClick();
		// The stored row, the row on screen and the count label arrive separately, so each gets
		// its own wait. One comment must read exactly 已有1条评论.
		Backend.await(() -> holds("comments", "content", "彩色原型好看！"));
		Backend.await(() -> HomeActivityTest.shows(detail.getWindow().getDecorView(), "彩色原型好看！"));
		Backend.await(() -> "已有1条评论".equals(text(detail, R.id.commentNumTv))); // the count lands with its own answer

		// want and undo
		int wants = Integer.parseInt(text(detail, R.id.tv2));
		detail.findViewById(R.id.wantIcon).performClick();
		Backend.await(() -> holds("wantToys", "informationId", "1"));
		assertEquals(String.valueOf(wants + 1), text(detail, R.id.tv2));
		detail.findViewById(R.id.wantIcon).performClick();
		Backend.await(() -> !holds("wantToys", "informationId", "1"));
		assertEquals(String.valueOf(wants), text(detail, R.id.tv2));

		detail.findViewById(R.id.titleRightBtn).performClick();
		assertEquals("此处无法分享", ShadowToast.getTextOfLatestToast());

		// a link in the text to a page of another site opens in the browser
		WebView content = (WebView) detail.findViewById(R.id.webView);
		// The WebViewClient must claim a link to another site by returning true. It must then hand
		// the link on as an ACTION_VIEW Intent rather than load it in place.
		assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "https://www.example.com/slideshow/"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
	}

	@Test
	public void onlyOnesOwnCommentOffersDelete() {
		synchronized (server.store) {
			// A comment by the first user in the store, placed on article 2 under the store lock
			// before the screen opens, so the first answer already holds it.
			server.store.table("comments").add(JSONObject.parseObject("{\"commentId\":\"c1\",\"type\":\"information\",\"targetId\":\"2\","
					+ "\"userId\":\"" + server.store.table("users").get(0).getString("userId") + "\",\"content\":\"别人的评论\",\"fatherId\":\"-1\",\"time\":\"2026-10-09 10:00:00\"}"));
		}
		InfoDetailActivity detail = open("2");
		detail.findViewById(R.id.editLayout).performClick();
		((EditText) detail.findViewById(R.id.commentEdit)).setText("我的评论");
		detail.findViewById(R.id.send).performClick();
		Backend.await(() -> HomeActivityTest.shows(detail.getWindow().getDecorView(), "我的评论"));
		ListView comments = (ListView) detail.findViewById(R.id.scrolllistView);
		// Footers are left out of the count, so 2 means exactly the inserted comment plus the one
		// just sent.
		assertEquals(2, comments.getCount() - comments.getFooterViewsCount());
		assertEquals("没有更多评论啦", text(detail, R.id.noMoreComment));

		Backend.await(() -> comments.getChildCount() >= 2);
		// The test expects the other user's comment at row 1, whose sheet must not offer delete,
		// and one's own at row 0.
		comments.getChildAt(1).performLongClick();
		assertFalse(sheet().findViewById(R.id.delete).getVisibility() == View.VISIBLE);
		comments.getChildAt(0).performLongClick();
		sheet().findViewById(R.id.delete).performClick();
		// Delete asks for confirmation in a dialog, and deleteTv confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteTv).performClick();
		Backend.await(() -> !holds("comments", "content", "我的评论"));
		// the detail loads again, with a new comment list
		Backend.await(() -> !HomeActivityTest.shows(detail.getWindow().getDecorView(), "我的评论"));
		// Only one's own comment disappears after the reload; the other user's stays.
		assertTrue(HomeActivityTest.shows(detail.getWindow().getDecorView(), "别人的评论"));
	}

	@Test
	public void actionsWithoutTheTextOrTheArticleAreRefused() {
		InfoDetailActivity detail = open("3");
		detail.findViewById(R.id.editLayout).performClick();
		// Sending with an empty box is refused at once with a toast. The send button stays enabled
		// for a retry, and no comment is written for article 3.
		detail.findViewById(R.id.send).performClick();
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.findViewById(R.id.send).isEnabled());
		assertNull(server.store.find("comments", "targetId", "3"));

		// an article the server doesn't have: its error answer leaves the screen up, without the article
		InfoDetailActivity unknown = start(InfoDetailActivity.class, new Intent(detail.getIntent()).putExtra("infoId", "99"));
		Backend.settle();
		unknown.findViewById(R.id.titleRightBtn).performClick();
		assertEquals("数据加载中", ShadowToast.getTextOfLatestToast());

		// the server can't be reached: the article never comes, and what needs it waits
		server.stop();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class).putExtra("infoId", "3");
		InfoDetailActivity offline = start(InfoDetailActivity.class, intent);
		Backend.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		// While no article is loaded, both the long picture button and the share button refuse,
		// each with its own toast.
		offline.findViewById(R.id.longPictureBtn).performClick();
		assertEquals("等一下嘛~", ShadowToast.getTextOfLatestToast());
		offline.findViewById(R.id.titleRightBtn).performClick();
		assertEquals("数据加载中", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPictureIsSaved() throws Exception {
		InfoDetailActivity detail = open("1");
		// Saving toasts once when it starts and again when the picture is in the album.
		detail.findViewById(R.id.longPictureBtn).performClick();
		assertEquals("开始保存……", ShadowToast.getTextOfLatestToast());
		Backend.await(() -> "长图已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
		// The file is named after the article title, under putong in external storage. Every saved
		// long picture here must be 750 wide.
		File saved = new File(Environment.getExternalStorageDirectory(), "putong/" + text(detail, R.id.informationTitleTv) + ".png");
		assertEquals(750, BitmapFactory.decodeFile(saved.getPath()).getWidth());

		// a picture of another article is gone from its host: the long picture is saved without it
		synchronized (server.store) {
			server.store.files.remove("seed/content_news_2.png");
		}
		InfoDetailActivity other = open("2");
		other.findViewById(R.id.longPictureBtn).performClick();
		Backend.await(() -> "长图已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
		saved = new File(Environment.getExternalStorageDirectory(), "putong/" + text(other, R.id.informationTitleTv) + ".png");
		assertEquals(750, BitmapFactory.decodeFile(saved.getPath()).getWidth());
	}

	/** The sheet a long press on a comment opens (copy, reply, delete). */
	private static View sheet() {
		// This takes the application's latest popup, so each call must follow the long press that
		// opened the wanted sheet.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
