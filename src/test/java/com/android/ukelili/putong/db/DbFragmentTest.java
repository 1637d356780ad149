/*
 * Exercises the catalogue home screen against a PutongServer that each test starts with a
 * signed-in account. openCatalogue reaches the screen the way a member does, from the news tab of
 * the home activity, and builds it from the intent home started. The tests then tap its parts and
 * use next to check which screen each tap starts and which id it passes, with expected values read
 * from the server's in-memory store.
 */
package com.android.ukelili.putong.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.putong.info.SubjectDetailActivity;
import com.android.ukelili.view.DbEditView;

import java.util.Comparator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class DbFragmentTest {

	private PutongServer server;
	private HomeActivity home;

	@Before
	public void signIn() {
		server = Backend.startSignedIn("13800000041");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** The catalogue home as the news tab's 图鉴 button opens it. */
	private ActivityController<DbActivity> openCatalogue() {
		// The 图鉴 button belongs to the news tab, so the tab is shown first and the await polls
		// until the button exists.
		home.findViewById(R.id.tabInfoLayout).performClick();
		Backend.await(() -> home.findViewById(R.id.rightBtnLayout) != null);
		home.findViewById(R.id.rightBtnLayout).performClick();
		// Building from the intent home started gives the catalogue the same extras a real tap
		// would deliver.
		ActivityController<DbActivity> db = Robolectric.buildActivity(DbActivity.class, shadowOf(home).getNextStartedActivity());
		return db.setup();
	}

	/**
	 * Pops the next started intent, checks its target class and returns its id extra: toyId for
	 * the detail screen, albumId for any other. Screens that carry neither give null, which their
	 * callers ignore. Robolectric keeps one queue of starts for the application, so reading
	 * through home's shadow also returns what the catalogue started.
	 */
	private String next(Class<?> screen) {
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra(screen == DbDetailActivity.class ? "toyId" : "albumId");
	}

	/** The edit record page (DbEditView) of the pager that shows the text, or null. */
	private static DbEditView recordPage(ViewGroup pager, String text) {
		// Every pager child is cast to DbEditView, and only the pages the pager has built are
		// searched, which is why the caller first moves to the newest record's page.
		for (int i = 0; i < pager.getChildCount(); i++) {
			DbEditView page = (DbEditView) pager.getChildAt(i);
			if (text.equals(((TextView) page.findViewById(R.id.desTv)).getText().toString())) {
				return page;
			}
		}
		return null;
	}

	@Test
	public void homeShowsTheEditRecordsAndLeadsToEachPart() {
		DbActivity db = openCatalogue().get();
		TextView history = (TextView) db.findViewById(R.id.historyTv);
		// An empty history line means the records have not loaded yet.
		Backend.await(() -> history.getText().length() > 0);
		JSONObject newest;
		synchronized (server.store) {
			assertEquals("已有" + server.store.table("dbRecords").size() + "次编辑 · 查看编辑历史", history.getText().toString());
			// The newest record is chosen by comparing createTime as strings.
			newest = server.store.table("dbRecords").stream().max(Comparator.comparing(r -> r.getString("createTime"))).get();
		}
		ViewPager pager = (ViewPager) db.findViewById(R.id.viewPager);
		pager.setCurrentItem(0, false); // the pager turns a page every 2 s; the newest record is the first page
		DbEditView page = recordPage(pager, newest.getString("context"));
		assertEquals(newest.getString("userName"), ((TextView) page.findViewById(R.id.nameTv)).getText().toString());
		// The page's first child takes the tap and opens that record's entry, so the intent must
		// carry the record's toyId.
		page.getChildAt(0).performClick();
		assertEquals(newest.getString("toyId"), next(DbDetailActivity.class));

		db.findViewById(R.id.historyTv).performClick();
		next(DbHistoryActivity.class);
		db.findViewById(R.id.searchLayout).performClick();
		next(DbSearchActivity.class);
		db.findViewById(R.id.hotSearch).performClick();
		next(HotSearchActivity.class);
		db.findViewById(R.id.calendar).performClick();
		next(CalendarActivity.class);
		db.findViewById(R.id.publish).performClick();
		next(PublishDbActivity.class);
	}

	@Test
	public void bannerOpensWhatThePictureOnScreenShows() {
		ActivityController<DbActivity> controller = openCatalogue();
		controller.pause(); // stops the slideshow on its first picture
		DbActivity db = controller.get();
		Backend.await(() -> ((TextView) db.findViewById(R.id.historyTv)).getText().length() > 0);
		db.findViewById(R.id.photoImg).performClick();
		// The slideshow stayed on the first banner, which has to be an album, so its mainbodyId is
		// what the album screen receives as albumId.
		JSONObject first = server.store.table("dbBanners").get(0);
		assertEquals("album", first.getString("mainbodyType"));
		assertEquals(first.getString("mainbodyId"), next(SubjectDetailActivity.class));
	}
}
