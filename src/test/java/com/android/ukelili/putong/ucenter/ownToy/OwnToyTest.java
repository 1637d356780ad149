/*
 * Robolectric tests for the own-toy share screens, each run against a local PutongServer that the
 * setup starts and signs into. Publishing takes a list of temporary photo files through the
 * intent, an optional section picked on a second screen, and a cabinet toggle. The tests then read
 * the store tables (ownToys, cabinets, comments, praises) to check what the screens sent. Screen
 * requests finish off the test thread, so each step waits with Backend.await until the activity
 * finishes or a view appears before it asserts.
 */
package com.android.ukelili.putong.ucenter.ownToy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.collection.ImgInfo;
import com.android.ukelili.utils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class OwnToyTest {

	/**
	 * Started fresh before each test; its store is read directly to check rows written by the
	 * screens.
	 */
	private PutongServer server;
	/**
	 * User id of the signed-in account, matched against the userId field of stored rows.
	 */
	private String me;

	@Before
	public void signIn() {
		// Every screen in these tests then acts as this account, so rows it creates carry this id.
		server = Backend.startSignedIn("13800000021");
		me = PutongApplication.getLoginResp().getUserId();
	}

	/** The publish screen as the filter screen opens it: the picked photos (a copy of a picture file). */
	private PublishOwnToyActivity publish(int photos) throws IOException {
		// An empty list is allowed: publish(0) gives a screen with no photos, which the photo
		// check refuses.
		ArrayList<ImgInfo> list = new ArrayList<ImgInfo>();
		for (int i = 0; i < photos; i++) {
			// createTempFile already creates an empty file, so the copy below needs
			// REPLACE_EXISTING or it would fail because the target exists.
			File photo = File.createTempFile("owntoy", ".png");
			Files.copy(Paths.get("stubs/server/seed/img/toy_share1.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
			list.add(new ImgInfo(photo.getPath(), 0));
		}
		Intent intent = new Intent();
		intent.putExtra("imgInfoList", list);
		// setup() runs create, start and resume, so the screen has read the photo list before the
		// test touches it.
		return Robolectric.buildActivity(PublishOwnToyActivity.class, intent).setup().get();
	}

	private static OwnToyActivity detail(String ownToyId) {
		Intent intent = new Intent();
		intent.putExtra("ownToyId", ownToyId);
		return Robolectric.buildActivity(OwnToyActivity.class, intent).setup().get();
	}

	/** The rows of the table that match, counted under the server's lock (requests may be running). */
	private static int count(PutongServer server, String table, Predicate<JSONObject> test) {
		synchronized (server.store) {
			return server.store.where(table, test).size();
		}
	}

	/** Clicks the view of the latest popup menu, or of the latest dialog. */
	private static void clickInPopup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	@Test
	public void publishedShareTakesItsSectionAndACommentAndIsDeleted() throws IOException {
		// One photo, so the stored share is expected to hold exactly one entry in photos.
		PublishOwnToyActivity pub = publish(1);
		((EditText) pub.findViewById(R.id.toyTitle)).setText("新到的手办");
		pub.findViewById(R.id.typeLayout).performClick();
		// Robolectric records the section picker's intent without starting it, so the test builds
		// the picker itself from that intent.
		Intent pick = shadowOf(pub).getNextStartedActivity();
		OwnToyTypeActivity types = Robolectric.buildActivity(OwnToyTypeActivity.class, pick).setup().get();
		ListView list = (ListView) types.findViewById(R.id.listView);
		// Makes the list create its row views; without this getChildAt(1) would have no row to
		// click.
		shadowOf(list).populateItems();
		list.getChildAt(1).performClick();
		// The second configured section, the same index as the row clicked; the stored typeId is
		// expected to equal this name.
		String section = SPUtils.readConfig().getPublishOwnToyTypes().get(1).getName();
		// Hands the picker's result code and data back to the publish screen, as returning from
		// the picker would.
		shadowOf(pub).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		// The cabinet copy is on by default (see the next test); this click turns it off, which is
		// why no cabinets row is expected below.
		pub.findViewById(R.id.cabinetTv).performClick();
		pub.findViewById(R.id.titleRightBtn).performClick();
		// The publish screen finishes only once its request is done, so the store can be read
		// after this.
		Backend.await(pub::isFinishing);
		JSONObject share = server.store.find("ownToys", "userId", me);
		assertEquals("新到的手办", share.getString("toyTitle"));
		assertEquals(section, share.getString("typeId"));
		assertEquals(1, share.getJSONArray("photos").size());
		// No cabinet row refers to the new share because the copy was switched off.
		assertNull(server.store.find("cabinets", "ownToyId", share.getString("ownToyId")));

		OwnToyActivity detail = detail(share.getString("ownToyId"));
		View root = detail.getWindow().getDecorView();
		// The detail screen loads the share asynchronously; its title shows only after the data
		// arrives.
		Backend.await(() -> "新到的手办".contentEquals(((TextView) detail.findViewById(R.id.ownToyTitleTv)).getText()));
		// Opens the comment input so commentEdit and send can be used.
		detail.findViewById(R.id.editLayout).performClick();
		((EditText) detail.findViewById(R.id.commentEdit)).setText("自己先占个楼");
		detail.findViewById(R.id.send).performClick();
		// The comment row is looked up from the decor view and must be both present and shown
		// before its text is read.
		Backend.await(() -> root.findViewById(R.id.commentContentTv) != null && root.findViewById(R.id.commentContentTv).isShown());
		assertEquals("自己先占个楼", ((TextView) root.findViewById(R.id.commentContentTv)).getText().toString());
		assertEquals(1, server.store.where("comments", "targetId", share.getString("ownToyId")).size());

		// The title button opens a popup menu; its delete item then opens a confirm dialog whose
		// button uses the same deleteTv id.
		detail.findViewById(R.id.titleRightBtn).performClick();
		clickInPopup(R.id.deleteTv);
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteTv).performClick();
		Backend.await(detail::isFinishing);
		assertNull(server.store.find("ownToys", "ownToyId", share.getString("ownToyId")));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void publishWantsPhotoAndTitleAndKeepsACabinetCopyByDefault() throws IOException {
		// No photos, but a title, so only the photo check can refuse this one.
		PublishOwnToyActivity none = publish(0);
		((EditText) none.findViewById(R.id.toyTitle)).setText("没有照片");
		none.findViewById(R.id.titleRightBtn).performClick();
		// The photo check comes before the title check, since the title here is filled in.
		assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
		PublishOwnToyActivity pub = publish(2);
		pub.findViewById(R.id.titleRightBtn).performClick();
		assertEquals("请添加标题", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt reached the server.
		assertTrue(server.store.where("ownToys", "userId", me).isEmpty());

		((EditText) pub.findViewById(R.id.toyTitle)).setText("两张照片");
		pub.findViewById(R.id.titleRightBtn).performClick();
		Backend.await(pub::isFinishing);
		JSONObject share = server.store.find("ownToys", "userId", me);
		assertEquals(2, share.getJSONArray("photos").size());
		JSONObject copy = server.store.find("cabinets", "ownToyId", share.getString("ownToyId"));
		assertNotNull(copy);
		// The cabinet copy carries the same photos array as the share it was made from.
		assertEquals(share.getJSONArray("photos"), copy.getJSONArray("photos"));
	}

	@Test
	public void anotherUsersShareOffersReportNotDeleteAndTakesAPraise() {
		// A share owned by the seeded user "1", so the signed-in user is not its owner.
		JSONObject share = server.store.where("ownToys", "userId", "1").get(0);
		String id = share.getString("ownToyId");
		// Praise count before the screen opens, so the shown number and the later increase can be
		// checked.
		int likes = server.store.where("praises", p -> id.equals(p.getString("targetId"))).size();
		OwnToyActivity detail = detail(id);
		View root = detail.getWindow().getDecorView();
		// The count view exists only after the share has loaded.
		Backend.await(() -> root.findViewById(R.id.priaseNumTv) != null);
		assertEquals(String.valueOf(likes), ((TextView) root.findViewById(R.id.priaseNumTv)).getText().toString());

		detail.findViewById(R.id.titleRightBtn).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// As a non-owner the menu shows report and hides delete.
		assertTrue(menu.findViewById(R.id.reportTv).getVisibility() == View.VISIBLE);
		assertTrue(menu.findViewById(R.id.deleteTv).getVisibility() == View.GONE);

		root.findViewById(R.id.priaseLayout).performClick();
		// Counted under the store's lock because the praise request may still be writing; it waits
		// until exactly one praise from this user targets the share.
		Backend.await(() -> count(server, "praises", p -> id.equals(p.getString("targetId"))
				&& me.equals(p.getString("userId"))) == 1);
		// The shown count goes up by one, from likes to likes + 1.
		assertEquals(String.valueOf(likes + 1), ((TextView) root.findViewById(R.id.priaseNumTv)).getText().toString());
	}
}
