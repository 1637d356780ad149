/*
 * Tests the pre-order screens of a signed-in user: the add form, the list, the detail screen with
 * its owner menu, the edit form, and two ways an arrived order leaves the list. It can go into the
 * cabinet or become a shared own toy. placeOrder fills the add form as a user would, detail opens
 * an order and waits for its text, and menu opens the detail's popup and taps one entry. After
 * each save or delete the test reads the server's store to check the stored fields. The last test
 * checks the form's required-field toasts and that another user's order hides the menu.
 */
package com.android.ukelili.putong.ucenter.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.ucenter.cabinet.CabinetPublishActivity;
import com.android.ukelili.putong.ucenter.ownToy.TransformOwnToyActivity;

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
public class OrderToyTest {

	private PutongServer server;
	private String me;

	@Before
	public void signIn() {
		server = Backend.startSignedIn("13800000031");
		me = PutongApplication.getLoginResp().getUserId();
	}

	/**
	 * Copies a seed image into a new temp file, so each pick hands the screen a file URI of its
	 * own. REPLACE_EXISTING is needed because createTempFile has already made an empty file at
	 * that path.
	 */
	private static File photo() throws IOException {
		File photo = File.createTempFile("order", ".png");
		Files.copy(Paths.get("stubs/server/seed/img/toy_share2.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return photo;
	}

	/**
	 * Builds the activity through setup with the given intent, so its extras reach the screen as
	 * if it had been launched.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void set(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Fills the add form as the user does (picture from the gallery, version, payment day) and saves. */
	private void placeOrder(PublishOrderToyActivity form, String name) throws IOException {
		// The gallery pick is answered by returning RESULT_OK with the photo's file URI, matched
		// to the intent the add button started.
		form.findViewById(R.id.addImg).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo())));
		set(form, R.id.toyName, name);
		// Chooses the version that the store later records as locationVersion "代理版".
		form.findViewById(R.id.daili).performClick();
		set(form, R.id.shopEt, "次元玩具铺");
		set(form, R.id.priceEt, "200");
		((Spinner) form.findViewById(R.id.priceSpinner)).setSelection(2); // 美元
		set(form, R.id.replenEt, "699");
		((Spinner) form.findViewById(R.id.replenSpinner)).setSelection(1); // 日元
		// Idles the main looper so that pending callbacks from the spinner selections run before
		// the date dialog opens.
		shadowOf(Looper.getMainLooper()).idle();
		// DatePicker months are zero-based, so updateDate with month index 2 is stored as month 3,
		// as the first test's assertion shows.
		form.findViewById(R.id.timeTv).performClick();
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timePicker)).updateDate(2027, 2, 15);
		form.findViewById(R.id.titleRightBtn).performClick();
		// The form finishing is taken as the sign that the save has completed.
		Backend.await(form::isFinishing);
	}

	private OrderToyActivity detail(String orderToyId) {
		OrderToyActivity detail = start(OrderToyActivity.class, new Intent().putExtra("orderToyId", orderToyId));
		// The detail screen counts as loaded once the order text is non-empty. TextView.length()
		// is the length of its text.
		Backend.await(() -> ((TextView) detail.findViewById(R.id.orderStrTv)).length() > 0);
		return detail;
	}

	/** Opens the owner's menu of the detail screen and taps one of its entries. */
	private static void menu(OrderToyActivity detail, int id) {
		detail.findViewById(R.id.titleRightBtn).performClick();
		// The menu is a PopupWindow, reached through the application's shadow as the latest one
		// shown.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	@Test
	public void emptyListLeadsToTheFormAndTheNewOrderShowsInListAndDetail() throws IOException {
		OrderToyListActivity list = start(OrderToyListActivity.class, new Intent().putExtra("userId", me));
		// On an empty list, untieSeal is the way into the form. The view is null-checked because
		// it may not exist until the list has loaded.
		Backend.await(() -> list.findViewById(R.id.untieSeal) != null && list.findViewById(R.id.untieSeal).isShown());
		list.findViewById(R.id.untieSeal).performClick();
		placeOrder(start(PublishOrderToyActivity.class, shadowOf(list).getNextStartedActivity()), "凛音 夏日Ver.");
		JSONObject order = server.store.find("orderToys", "userId", me);
		assertEquals("凛音 夏日Ver.", order.getString("toyName"));
		assertEquals("代理版", order.getString("locationVersion"));
		assertEquals("2027-3-15", order.getString("replenishmentTime"));
		assertEquals("日元", order.getString("replenishmentMoenyType"));
		assertEquals(1, order.getJSONArray("photos").size());

		GridView grid = (GridView) list.findViewById(R.id.gridView);
		// More than one child must be laid out, because the new order is tapped at child 1.
		Backend.await(() -> grid.isShown() && grid.getChildCount() > 1);
		grid.getChildAt(1).findViewById(R.id.ucenterImg).performClick();
		OrderToyActivity detail = start(OrderToyActivity.class, shadowOf(list).getNextStartedActivity());
		Backend.await(() -> ((TextView) detail.findViewById(R.id.orderStrTv)).length() > 0);
		assertEquals("凛音 夏日Ver.", ((TextView) detail.findViewById(R.id.toyNameTv)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.orderStrTv)).getText().toString().contains("200"));
		assertTrue(((TextView) detail.findViewById(R.id.replenStrTv)).getText().toString().contains("699"));
		// The menu button shows because the signed-in user owns this order.
		assertTrue(detail.findViewById(R.id.titleRightBtn).isShown());
	}

	@Test
	public void ownerEditsThenDeletesAnOrder() throws IOException {
		placeOrder(start(PublishOrderToyActivity.class, new Intent()), "零式 1/100");
		String id = server.store.find("orderToys", "userId", me).getString("orderToyId");

		OrderToyActivity detail = detail(id);
		menu(detail, R.id.editTv);
		EditOrderToyActivity edit = start(EditOrderToyActivity.class, shadowOf(detail).getNextStartedActivity());
		Backend.await(() -> "次元玩具铺".equals(((EditText) edit.findViewById(R.id.shopEt)).getText().toString()));
		assertEquals("699", ((EditText) edit.findViewById(R.id.replenEt)).getText().toString());
		set(edit, R.id.replenEt, "");
		edit.findViewById(R.id.titleRightBtn).performClick();
		// Checked without waiting, because the refusal happens during the tap itself.
		assertEquals("请添加补款金额", ShadowToast.getTextOfLatestToast());
		set(edit, R.id.replenEt, "750");
		edit.findViewById(R.id.titleRightBtn).performClick();
		Backend.await(edit::isFinishing);
		JSONObject order = server.store.find("orderToys", "orderToyId", id);
		assertEquals("750", order.getString("replenishment"));
		// The currencies chosen in the add form survive the edit: moneyType from priceSpinner and
		// replenishmentMoenyType from replenSpinner. The order still has one photo.
		assertEquals("美元", order.getString("moneyType"));
		assertEquals("日元", order.getString("replenishmentMoenyType"));
		assertEquals(1, order.getJSONArray("photos").size());

		OrderToyActivity again = detail(id);
		assertTrue(((TextView) again.findViewById(R.id.replenStrTv)).getText().toString().contains("750"));
		menu(again, R.id.deleteTv);
		// Deletion asks for confirmation in a dialog, and its own deleteTv confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteTv).performClick();
		Backend.await(again::isFinishing);
		assertNull(server.store.find("orderToys", "orderToyId", id));
	}

	@Test
	public void arrivedOrderGoesIntoTheCabinetOrBecomesAShare() throws IOException {
		placeOrder(start(PublishOrderToyActivity.class, new Intent()), "到货进柜");
		placeOrder(start(PublishOrderToyActivity.class, new Intent()), "到货晒图");
		// The two orders are found by toyName, the only field that tells them apart.
		String toCabinet = server.store.find("orderToys", "toyName", "到货进柜").getString("orderToyId");
		String toShare = server.store.find("orderToys", "toyName", "到货晒图").getString("orderToyId");

		OrderToyActivity detail = detail(toCabinet);
		menu(detail, R.id.transformCabinetTv);
		CabinetPublishActivity cabinet = start(CabinetPublishActivity.class, shadowOf(detail).getNextStartedActivity());
		// The cabinet form is filled from the order, and waiting for its name shows the data has
		// arrived.
		Backend.await(() -> "到货进柜".equals(((EditText) cabinet.findViewById(R.id.toyNameTv)).getText().toString()));
		cabinet.findViewById(R.id.titleRightBtn).performClick();
		Backend.await(cabinet::isFinishing);
		// Moving an order to the cabinet removes the order and adds a cabinet row with the same
		// user, shop and photo.
		assertNull(server.store.find("orderToys", "orderToyId", toCabinet));
		JSONObject entry = server.store.find("cabinets", "toyName", "到货进柜");
		assertEquals(me, entry.getString("userId"));
		assertEquals("次元玩具铺", entry.getString("toyShop"));
		assertEquals(1, entry.getJSONArray("photos").size());

		OrderToyActivity other = detail(toShare);
		menu(other, R.id.transformTv);
		TransformOwnToyActivity share = start(TransformOwnToyActivity.class, shadowOf(other).getNextStartedActivity());
		Backend.await(() -> share.findViewById(R.id.gridView) != null && ((GridView) share.findViewById(R.id.gridView)).getCount() == 1);
		share.findViewById(R.id.titleRightBtn).performClick();
		// Saving before a picture is picked is refused at once with a toast.
		assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(photo().getPath());
		((GridView) share.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", picked));
		set(share, R.id.toyTitle, "终于到货");
		share.findViewById(R.id.titleRightBtn).performClick();
		Backend.await(share::isFinishing);
		assertNull(server.store.find("orderToys", "orderToyId", toShare));
		JSONObject made = server.store.find("ownToys", "toyTitle", "终于到货");
		assertEquals("到货晒图", made.getString("toyName"));
		// Sharing the order also adds a cabinet row, linked to the new own toy by ownToyId.
		assertNotNull(server.store.find("cabinets", "ownToyId", made.getString("ownToyId")));
	}

	@Test
	public void formRefusesMissingFieldsAndOnlyTheOwnerGetsTheMenu() {
		PublishOrderToyActivity form = start(PublishOrderToyActivity.class, new Intent());
		// Each save with a field missing shows that field's toast, in this order: name, shop,
		// payment amount, payment time.
		form.findViewById(R.id.titleRightBtn).performClick();
		assertEquals("请添加手办名称", ShadowToast.getTextOfLatestToast());
		set(form, R.id.toyName, "名字有了");
		form.findViewById(R.id.titleRightBtn).performClick();
		assertEquals("请添加店铺", ShadowToast.getTextOfLatestToast());
		set(form, R.id.shopEt, "店也有了");
		form.findViewById(R.id.titleRightBtn).performClick();
		assertEquals("请添加补款金额", ShadowToast.getTextOfLatestToast());
		set(form, R.id.replenEt, "100");
		form.findViewById(R.id.titleRightBtn).performClick();
		assertEquals("请添加补款时间", ShadowToast.getTextOfLatestToast());
		// After the four refusals nothing has been stored and the form is still open.
		assertTrue(server.store.where("orderToys", "userId", me).isEmpty());
		assertTrue(!form.isFinishing());

		// Takes a seeded order of user "1", so the detail screen opens on someone else's order.
		String theirs = server.store.where("orderToys", "userId", "1").get(0).getString("orderToyId");
		OrderToyActivity detail = detail(theirs);
		// For a non-owner the menu button is hidden, while the detailTv link is shown.
		assertTrue(!detail.findViewById(R.id.titleRightBtn).isShown());
		View link = detail.findViewById(R.id.detailTv);
		assertTrue(link.isShown());
	}
}
