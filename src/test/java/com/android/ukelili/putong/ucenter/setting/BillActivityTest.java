/*
 * Robolectric tests for the bill screen, which groups a user's spending by month. The setup seeds
 * two shares and one pre-order for the signed-in user, so the expected numbers follow from those
 * rows: November 1000, December 200 plus the 300 deposit is 500, January the 700 balance, 2200 in
 * all. The tests check the month rows, the total dialog, the filter popup, the visibility switch
 * as seen by the owner and by another user, and how the screen behaves with the connection cut.
 * openBill waits until the bill has loaded, either as rows or as the blank view.
 */
package com.android.ukelili.putong.ucenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.ucenter.order.OrderToyActivity;
import com.android.ukelili.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class BillActivityTest {

	private PutongServer server;
	private String me;

	/** A signed-in user with two shares and a pre-order (deposit now, the rest due in January). */
	@Before
	public void userWithToys() {
		// Starts the server and signs in as two separate steps so the rows below can be added for
		// the new user's id.
		server = Backend.start();
		Backend.signIn("13800000141");
		me = PutongApplication.getLoginResp().getUserId();
		// Rows are added under the store's lock, the same lock the tests use when reading while
		// requests may run.
		synchronized (server.store) {
			server.store.table("ownToys").add(JSONObject.parseObject("{\"ownToyId\":\"7001\",\"userId\":\"" + me
					+ "\",\"price\":\"1000\",\"toyShop\":\"星辰模玩\",\"time\":\"2026-11-03 10:00:00\"}"));
			server.store.table("ownToys").add(JSONObject.parseObject("{\"ownToyId\":\"7002\",\"userId\":\"" + me
					+ "\",\"price\":\"200\",\"toyShop\":\"漫展\",\"time\":\"2026-12-05 10:00:00\"}"));
			// One pre-order yields two amounts at two times: the deposit at createTime and the
			// balance at replenishmentTime.
			server.store.table("orderToys").add(JSONObject.parseObject("{\"orderToyId\":\"7003\",\"userId\":\"" + me
					+ "\",\"orderDeposit\":\"300\",\"replenishment\":\"700\",\"orderShop\":\"AmiAmi\","
					+ "\"createTime\":\"2026-12-06 10:00:00\",\"replenishmentTime\":\"2027-01-20 00:00:00\"}"));
		}
	}

	/** Starts the bill as the user centre does, and waits for the months. */
	private BillActivity openBill(String userId, String billState) {
		// The owner's test opens with billState "yes" and the other user's with "no"; the last
		// test omits it.
		Intent intent = new Intent().putExtra("userId", userId).putExtra("billState", billState);
		BillActivity bill = Robolectric.buildActivity(BillActivity.class, intent).setup().get();
		// Covers both outcomes of loading: an empty bill shows blankView, a filled one has rows.
		Backend.await(() -> bill.findViewById(R.id.blankView).getVisibility() == View.VISIBLE
				|| ((ListView) bill.findViewById(R.id.billListView)).getCount() > 0);
		return bill;
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row from the adapter with no recycled view, so rows can be read without
		// the list being laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps the item of the popup's first list row whose text is the given one. */
	private static void tapInPopup(PopupWindow popup, int listId, String name) {
		ListView list = (ListView) popup.getContentView().findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Searches each built row for a TextView whose text matches exactly.
			View found = find(adapter.getView(i, null, list), name);
			if (found != null) {
				// The matching text view may not handle clicks itself, so this climbs to the
				// nearest parent that has a click listener; it expects one to exist.
				while (!found.hasOnClickListeners()) {
					found = (View) found.getParent();
				}
				found.performClick();
				return;
			}
		}
		// No row held the text, so the test fails naming it.
		throw new AssertionError("no " + name);
	}

	/**
	 * Depth-first: checks the view, then each child in order, and returns the first exact text
	 * match or null.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void spendingByMonthWithTheTotalAndTheSwitchHidesItFromOthers() {
		BillActivity bill = openBill(me, "yes");
		ListView months = (ListView) bill.findViewById(R.id.billListView);
		// Three months: January, December and November, newest first.
		assertEquals(3, months.getCount());
		View january = row(months, 0);
		assertEquals("2027年01月", text(january, R.id.monthTv));
		// January holds only the 700 balance of the pre-order.
		assertEquals("700人民币", text(january, R.id.moneyTv));
		View december = row(months, 1);
		// December: the 200 share plus the 300 deposit gives 500.
		assertEquals("500人民币", text(december, R.id.moneyTv));
		GridView toys = (GridView) december.findViewById(R.id.viewRoom);
		// The two December items are share 7002 and the deposit of pre-order 7003.
		assertEquals(2, toys.getCount());
		bill.findViewById(R.id.titleRightBtn).performClick();
		// The total sums every amount: 1000 + 200 + 300 + 700 = 2200.
		assertEquals("2200人民币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.totalTv)).getText().toString());

		bill.findViewById(R.id.billStateLayout).performClick();
		// The visibility switch opens a popup; lockTv is the choice that hides the bill.
		shadowOf(bill.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lockTv).performClick();
		Backend.await(() -> {
			synchronized (server.store) {
				// The switch is saved on the user row as billVisible "0".
				return "0".equals(server.store.find("users", "userId", me).getString("billVisible"));
			}
		});
		// Once saved, the switch shows the locked drawable.
		assertEquals(R.drawable.bill_lockon, shadowOf(bill.findViewById(R.id.billStateTv).getBackground()).getCreatedFromResId());

		SPUtils.clearnUserAccount();
		Backend.signIn("13800000142");
		// me still holds the first user's id, so the second user opens the first user's bill, now
		// hidden.
		BillActivity others = openBill(me, "no");
		assertEquals(View.VISIBLE, others.findViewById(R.id.blankView).getVisibility());
		// The viewer sees a blank bill and no switch.
		assertEquals(View.GONE, others.findViewById(R.id.billStateLayout).getVisibility());
	}

	@Test
	public void theFilterKeepsOneWayOfBuyingAndAToyOpensItsScreen() {
		BillActivity bill = openBill(me, "yes");
		ListView months = (ListView) bill.findViewById(R.id.billListView);
		bill.findViewById(R.id.billTime).performClick();
		// Keeps only the deposit entries, which leaves just the 300 deposit of pre-order 7003.
		tapInPopup(shadowOf(bill.getApplication()).getLatestPopupWindow(), R.id.timeList, "定金");
		// With only the deposit left, December is the single month with one item.
		assertEquals(1, months.getCount());
		View december = row(months, 0);
		assertEquals("2026年12月", text(december, R.id.monthTv));
		GridView toys = (GridView) december.findViewById(R.id.viewRoom);
		assertEquals(1, toys.getCount());
		assertEquals("定金", text(toys.getAdapter().getView(0, null, toys), R.id.toyBuyMethodTv));

		// Clicking the item starts the order screen with the pre-order's id.
		toys.performItemClick(null, 0, 0);
		Intent order = shadowOf(bill).getNextStartedActivity();
		assertEquals(OrderToyActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("7003", order.getStringExtra("orderToyId"));

		bill.findViewById(R.id.billTime).performClick();
		// The cabinet filter keeps the two shares, one in November and one in December, so two
		// months remain, and choosing closes the popup.
		tapInPopup(shadowOf(bill.getApplication()).getLatestPopupWindow(), R.id.timeList, "入柜");
		assertEquals(2, months.getCount());
		assertFalse(shadowOf(bill.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void withoutNetworkTheSwitchTurnsBackAndTheFilterWaitsForTheBill() {
		BillActivity bill = openBill(me, "yes");
		// Cuts the connection so the switch request fails.
		Backend.connectionLost(true);
		bill.findViewById(R.id.billStateLayout).performClick();
		shadowOf(bill.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lockTv).performClick();
		// Lets the failed request finish; the switch then shows the unlocked drawable again.
		Backend.settle();
		assertEquals(R.drawable.bill_unlock, shadowOf(bill.findViewById(R.id.billStateTv).getBackground()).getCreatedFromResId());

		// Opened while offline, so this bill never loads.
		BillActivity unloaded = Robolectric.buildActivity(BillActivity.class, new Intent().putExtra("userId", me)).setup().get();
		Backend.settle();
		// The latest popup is still the switch popup from the first screen.
		PopupWindow switchPopup = shadowOf(bill.getApplication()).getLatestPopupWindow();
		unloaded.findViewById(R.id.billTime).performClick();
		// Tapping the filter on the unloaded bill opens no new popup.
		assertEquals(switchPopup, shadowOf(bill.getApplication()).getLatestPopupWindow());
		// Turns the connection back on.
		Backend.connectionLost(false);
	}
}
