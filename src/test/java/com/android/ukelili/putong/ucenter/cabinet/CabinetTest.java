/*
 * Covers the cabinet screens for a signed-in user against the test server. The tests add the first
 * entry from an empty list, edit and then delete an entry through the detail menu, fill the form
 * from a catalogue search and its remembered history, and view another user's entry. The helpers
 * play the user's side of CabinetPublishActivity. They supply a photo as the image picker's
 * result, a name, a maker chosen in DbTypeActivity and handed back as an activity result, and a
 * price. They then wait for the form to finish, after which the tests read the saved entry
 * straight from the server store. The @Before method signs in anew for every test, so server and
 * me hold that test's values.
 */
package com.android.ukelili.putong.ucenter.cabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbTypeActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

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
public class CabinetTest {

	/**
	 * Set anew before each test by signIn.
	 */
	private PutongServer server;
	private String me;

	@Before
	public void signIn() {
		server = Backend.startSignedIn("13800000051");
		me = PutongApplication.getLoginResp().getUserId();
	}

	/**
	 * setup takes the activity through create, start and resume, so its views exist when it is
	 * returned.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the add cell of the form's grid and picks a picture file in the image picker. */
	private static void pickPhoto(CabinetPublishActivity form) throws IOException {
		// The picker is given the path of a real temporary copy of the seed image;
		// REPLACE_EXISTING lets the copy overwrite the freshly created empty file.
		File photo = File.createTempFile("cabinet", ".png");
		Files.copy(Paths.get("stubs/server/seed/img/toy_share3.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The add cell is present only once the form's grid has been built.
		Backend.await(() -> form.findViewById(R.id.img) != null);
		form.findViewById(R.id.img).performClick();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(photo.getPath());
		// Delivers the picker's answer as if the user had chosen that one file under the
		// select_result key, against the intent the add cell started.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", picked));
	}

	/** Fills the form: a photo, the name, the maker from the picker, the price; then saves. */
	private static void fill(CabinetPublishActivity form, String name) throws IOException {
		pickPhoto(form);
		((EditText) form.findViewById(R.id.toyNameTv)).setText(name);
		form.findViewById(R.id.factoryLayout).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		// The maker screen is built from the intent the form started, so its result can be routed
		// back to that same request.
		DbTypeActivity makers = start(DbTypeActivity.class, pick);
		ListView rows = (ListView) makers.findViewById(R.id.listView);
		// populateItems lays out the rows, so that getChildAt(0) returns a real row to tap.
		shadowOf(rows).populateItems();
		rows.getChildAt(0).performClick();
		// The maker screen's result code and intent are handed to the form against the original
		// intent, as the system would deliver them.
		shadowOf(form).receiveResult(pick, shadowOf(makers).getResultCode(), shadowOf(makers).getResultIntent());
		((EditText) form.findViewById(R.id.priceEt)).setText("450");
		form.findViewById(R.id.titleRightBtn).performClick();
		// The form finishes only after a successful save, so the callers read the store right
		// after this returns.
		Backend.await(form::isFinishing);
	}

	private static CabinetDetailActivity detail(String ownToyId) {
		CabinetDetailActivity detail = start(CabinetDetailActivity.class, new Intent().putExtra("ownToyId", ownToyId));
		// timeTv gets its text only once the detail answer has arrived, which marks the screen as
		// filled.
		Backend.await(() -> ((TextView) detail.findViewById(R.id.timeTv)).length() > 0);
		return detail;
	}

	private static void menu(CabinetDetailActivity detail, int id) {
		detail.findViewById(R.id.more).performClick();
		// The menu is a popup window, so its items are looked up in the app's latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	@Test
	public void firstEntryAddedFromTheEmptyCabinetShowsInListAndDetail() throws IOException {
		CabinetListActivity list = start(CabinetListActivity.class, new Intent().putExtra("userId", me));
		Backend.await(() -> list.findViewById(R.id.untieSeal) != null && list.findViewById(R.id.untieSeal).isShown());
		list.findViewById(R.id.untieSeal).performClick();
		CabinetPublishActivity form = start(CabinetPublishActivity.class, shadowOf(list).getNextStartedActivity());
		form.findViewById(R.id.titleRightBtn).performClick();
		// Saving with no photo must show the photo warning and keep the form open, which is why
		// fill can reuse the same form.
		assertEquals("至少选择一张照片", ShadowToast.getTextOfLatestToast());
		fill(form, "白狐姬 1/8");
		JSONObject entry = server.store.find("cabinets", "userId", me);
		// The maker tapped in fill is the first row of the config's factory list.
		String maker = SPUtils.readConfig().getDbFactoryList().get(0);
		assertEquals("白狐姬 1/8", entry.getString("toyName"));
		assertEquals(maker, entry.getString("toyFactory"));
		assertEquals("450", entry.getString("toyPrice"));
		assertEquals(1, entry.getJSONArray("photos").size());

		GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.gridView)).getRefreshableView();
		// The new entry is expected at grid child 1, so the wait needs more than one child.
		Backend.await(() -> grid.isShown() && grid.getChildCount() > 1);
		grid.getChildAt(1).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(entry.getString("ownToyId"), open.getStringExtra("ownToyId"));
		CabinetDetailActivity detail = detail(open.getStringExtra("ownToyId"));
		assertEquals("白狐姬 1/8", text(detail, R.id.toyNameTv));
		// The price is shown with the 人民币 suffix; for example, 450 is shown as 450人民币.
		assertEquals("450人民币", text(detail, R.id.moneyTv));
		assertEquals(maker, text(detail, R.id.facotoryTv));
		assertEquals("1张", text(detail, R.id.pictureNum));
		// The owner must see the title-right menu; the other-user test checks that it is hidden.
		assertTrue(detail.findViewById(R.id.titleRightLayout).isShown());
	}

	@Test
	public void ownerEditsThenDeletesAnEntry() throws IOException {
		// A form started with a blank intent adds a new entry.
		fill(start(CabinetPublishActivity.class, new Intent()), "零式 景品");
		String id = server.store.find("cabinets", "userId", me).getString("ownToyId");
		CabinetDetailActivity detail = detail(id);
		menu(detail, R.id.editTv);
		CabinetPublishActivity edit = start(CabinetPublishActivity.class, shadowOf(detail).getNextStartedActivity());
		Backend.await(() -> "零式 景品".equals(((EditText) edit.findViewById(R.id.toyNameTv)).getText().toString()));
		// A form opened from the detail menu loads the entry and shows the edit title.
		assertEquals("编辑入柜", text(edit, R.id.titleTextView));
		// A pick the user backs out of leaves the add tile, and the loaded photo still counts.
		edit.findViewById(R.id.img).performClick();
		// A cancelled pick carries no data and must leave the photos unchanged.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		((EditText) edit.findViewById(R.id.priceEt)).setText("520");
		// With the connection cut, the save must end in the failure toast and the progress dialog
		// must be closed.
		Backend.connectionLost(true); // the user is told and may save again
		edit.findViewById(R.id.titleRightBtn).performClick();
		Backend.await(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Backend.connectionLost(false);
		edit.findViewById(R.id.titleRightBtn).performClick();
		Backend.await(edit::isFinishing);
		assertEquals("520", server.store.find("cabinets", "ownToyId", id).getString("toyPrice"));
		// The photos array is read under the store lock, since other requests may still be writing
		// it.
		synchronized (server.store) {
			assertEquals(1, server.store.find("cabinets", "ownToyId", id).getJSONArray("photos").size());
		}
		// The detail screen that is still open must refresh to show the new price.
		Backend.await(() -> "520人民币".equals(text(detail, R.id.moneyTv)));

		menu(detail, R.id.deleteTv);
		// Deleting must finish the detail screen and remove the row from the store.
		Backend.await(detail::isFinishing);
		assertNull(server.store.find("cabinets", "ownToyId", id));
	}

	@Test
	public void relatedCatalogueEntryFillsTheFormAndTheSearchIsRemembered() throws IOException {
		JSONObject toy = server.store.find("dbToys", "toyId", "110");
		CabinetPublishActivity form = start(CabinetPublishActivity.class, new Intent());
		form.findViewById(R.id.relevantLayout).performClick();
		RelevantActivity search = start(RelevantActivity.class, shadowOf(form).getNextStartedActivity());
		((EditText) search.findViewById(R.id.searchEdit)).setText(toy.getString("toyName"));
		search.findViewById(R.id.buttom).performClick();
		// The result grid is reached as the grandparent of a shown toyFactoryTv inside a result
		// cell.
		Backend.await(() -> search.getWindow().getDecorView().findViewById(R.id.toyFactoryTv) != null
				&& search.getWindow().getDecorView().findViewById(R.id.toyFactoryTv).isShown());
		GridView results = (GridView) search.getWindow().getDecorView().findViewById(R.id.toyFactoryTv).getParent().getParent();
		results.getChildAt(0).performClick();
		// Picking a result must close the search and put the toy's name on the form.
		assertTrue(search.isFinishing());
		assertEquals(toy.getString("toyName"), text(form, R.id.relevantTv));
		pickPhoto(form);
		((EditText) form.findViewById(R.id.toyNameTv)).setText("我的白狐姬");
		form.findViewById(R.id.titleRightBtn).performClick();
		Backend.await(form::isFinishing);
		JSONObject entry = server.store.find("cabinets", "userId", me);
		assertEquals("110", entry.getString("toyId"));
		// Only one photo was picked, yet the saved entry is expected to hold two photos once it is
		// related to catalogue toy 110.
		assertEquals(2, entry.getJSONArray("photos").size());

		RelevantActivity again = start(RelevantActivity.class, new Intent());
		// The history list is the root view of the CabinetHisFragment inside the new search
		// screen.
		ListView history = (ListView) again.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof CabinetHisFragment).findFirst().get().getView();
		shadowOf(history).populateItems();
		// The first history row must hold the name that was searched earlier.
		assertEquals(toy.getString("toyName"), ((TextView) history.getChildAt(0).findViewById(R.id.textView)).getText().toString());
	}

	@Test
	public void anotherUsersEntryHasNoMenuAndLeadsToItsShare() {
		// Picks an entry of user 1 that has a matching ownToys row, so that the share button has a
		// share to open.
		JSONObject theirs = server.store.where("cabinets", "userId", "1").stream()
				.filter(c -> server.store.find("ownToys", "ownToyId", c.getString("ownToyId")) != null).findFirst().get();
		CabinetDetailActivity detail = detail(theirs.getString("ownToyId"));
		// A user who does not own the entry must not see the menu.
		assertTrue(!detail.findViewById(R.id.titleRightLayout).isShown());
		detail.findViewById(R.id.shareLayout).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(OwnToyActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(theirs.getString("ownToyId"), share.getStringExtra("ownToyId"));
	}
}
