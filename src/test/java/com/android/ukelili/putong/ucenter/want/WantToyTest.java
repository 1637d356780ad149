/*
 * Robolectric tests of the want-toy screens against the local backend, signed in with one phone
 * number. want adds wants through InfoService as the news list does and blocks until the store
 * holds that many for this user. list and detail start a screen and wait until its asynchronous
 * load has drawn something. Each test then reads the store to check what the screens sent: a
 * transform into a pre-order, a batch delete followed by a delete from the detail menu, and
 * another user's want shown without a menu.
 */
package com.android.ukelili.putong.ucenter.want;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putong.ucenter.order.OrderToyListActivity;
import com.android.ukelili.putong.ucenter.order.TransformOrderActivity;
import com.android.ukelili.putongdomain.request.info.AddWantToyReq;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.function.Predicate;

import org.junit.After;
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
public class WantToyTest {

	private PutongServer server;
	private String me;

	@Before
	public void signIn() {
		server = Backend.start();
		Backend.signIn("13800000041");
		// The signed-in user's id, used to pick this user's rows out of the store.
		me = PutongApplication.getLoginResp().getUserId();
	}

	@After
	public void testModeOff() {
		// isTest is static and one test sets it; resetting it after each test keeps it from
		// leaking into the next.
		PutongApplication.isTest = false;
	}

	/** Wants the news items the way the news list's want button does. */
	private void want(String... informationIds) {
		for (String id : informationIds) {
			AddWantToyReq req = new AddWantToyReq();
			req.setInformationId(id);
			// Requests are asynchronous and the callbacks do nothing; completion is detected by
			// polling the store below.
			InfoService.addWant(DomainUtils.getParams(req), new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		}
		// Waits for the user's row count to equal the number of ids: want("1", "2", "3") returns
		// once there are 3, so the user must start with none.
		Backend.await(() -> count(server, "wantToys", w -> me.equals(w.getString("userId"))) == informationIds.length);
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The rows of the table that match, counted under the server's lock (requests may be running). */
	private static int count(PutongServer server, String table, Predicate<JSONObject> test) {
		// Requests may be writing the table on server threads, so the read holds the store's lock.
		synchronized (server.store) {
			return server.store.where(table, test).size();
		}
	}

	private WantToyListActivity list() {
		WantToyListActivity list = start(WantToyListActivity.class, new Intent().putExtra("userId", me));
		GridView grid = (GridView) list.findViewById(R.id.gridView);
		// The grid fills after its request returns; clicking before that would find no child.
		Backend.await(() -> grid.isShown() && grid.getChildCount() > 0);
		return list;
	}

	private static WantToyDetailActivity detail(Intent intent) {
		WantToyDetailActivity detail = start(WantToyDetailActivity.class, intent);
		// A non-empty createTimeTv marks the detail as loaded.
		Backend.await(() -> ((TextView) detail.findViewById(R.id.createTimeTv)).length() > 0);
		return detail;
	}

	private static View menuEntry(WantToyDetailActivity detail, int id) {
		detail.findViewById(R.id.titleRightLayout).performClick();
		// The menu is a popup window, so its entries are found in the application's latest popup
		// and not in the activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	@Test
	public void wantShowsInListAndDetailAndBecomesAPreOrder() {
		want("4");
		// With one want made, this is the row just added.
		JSONObject want = server.store.find("wantToys", "userId", me);
		WantToyListActivity list = list();
		((GridView) list.findViewById(R.id.gridView)).getChildAt(0).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(want.getString("wantToyId"), open.getStringExtra("wantToyId"));

		WantToyDetailActivity detail = detail(open);
		assertEquals(want.getString("toyName"), ((TextView) detail.findViewById(R.id.toyNameTv)).getText().toString());
		assertEquals(want.getString("toyCompany"), ((TextView) detail.findViewById(R.id.toyCompanyTv)).getText().toString());
		menuEntry(detail, R.id.transformTv).performClick();
		Intent transform = shadowOf(detail).getNextStartedActivity();
		// Started with the detail's transform intent, which must carry the want for the form to
		// prefill it.
		TransformOrderActivity form = start(TransformOrderActivity.class, transform);
		// The toy name is prefilled asynchronously from the want.
		Backend.await(() -> want.getString("toyName").equals(((EditText) form.findViewById(R.id.toyName)).getText().toString()));
		((EditText) form.findViewById(R.id.shopEt)).setText("次元玩具铺");
		((EditText) form.findViewById(R.id.replenEt)).setText("1299");
		form.findViewById(R.id.timeTv).performClick();
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timePicker)).updateDate(2027, 4, 1);
		form.findViewById(R.id.titleRightBtn).performClick();
		// The form finishes once the order is saved.
		Backend.await(form::isFinishing);
		// The transform removes the want and creates an order that keeps its information id and
		// photo.
		assertNull(server.store.find("wantToys", "wantToyId", want.getString("wantToyId")));
		JSONObject order = server.store.find("orderToys", "userId", me);
		assertEquals("4", order.getString("informationId"));
		assertEquals(want.getString("photoUrl"), order.getJSONArray("photos").getString(0));

		// Feeding the form's result back makes the detail open this user's order list and finish.
		shadowOf(detail).receiveResult(transform, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		Intent orders = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderToyListActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(me, orders.getStringExtra("userId"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void severalWantsGoAtOnceAndTheLastFromItsDetail() {
		want("1", "2", "3");
		// Before isTest is set, the list's title-right layout is not shown.
		assertTrue(!list().findViewById(R.id.titleRightLayout).isShown());
		// Set before the second list is built; testModeOff clears it.
		PutongApplication.isTest = true;
		WantToyListActivity list = list();
		list.findViewById(R.id.titleRightBtn).performClick();
		Intent batch = shadowOf(list).getNextStartedActivity();
		WantToyBatchDeleteActivity delete = start(WantToyBatchDeleteActivity.class, batch);
		ListView rows = (ListView) delete.findViewById(R.id.listView);
		// A ListView adds no row views until it is laid out; populateItems creates them so exactly
		// 3 children exist.
		shadowOf(rows).populateItems();
		assertEquals(3, rows.getChildCount());
		// Marks the first and third rows; confirming sends them back to the list in the result.
		rows.getChildAt(0).performClick();
		rows.getChildAt(2).performClick();
		delete.findViewById(R.id.titleRightLayout).performClick();
		// The list performs the deletes on receiving the batch result, which leaves one want.
		shadowOf(list).receiveResult(batch, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
		Backend.await(() -> count(server, "wantToys", w -> me.equals(w.getString("userId"))) == 1);
		JSONObject left = server.store.find("wantToys", "userId", me);

		WantToyListActivity again = list();
		((GridView) again.findViewById(R.id.gridView)).getChildAt(0).performClick();
		WantToyDetailActivity detail = detail(shadowOf(again).getNextStartedActivity());
		assertEquals(left.getString("toyName"), ((TextView) detail.findViewById(R.id.toyNameTv)).getText().toString());
		menuEntry(detail, R.id.deleteTv).performClick();
		Backend.await(detail::isFinishing);
		// The detail finishes after its delete, and the user then has no wants.
		assertTrue(server.store.where("wantToys", "userId", me).isEmpty());
		// The list shows untieSeal as its empty state once the last want is gone.
		Backend.await(() -> again.findViewById(R.id.untieSeal) != null && again.findViewById(R.id.untieSeal).isShown());
		again.findViewById(R.id.untieSeal).performClick();
		assertEquals("请去情报添加想要", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherUsersWantHasNoMenu() {
		// The seed data gives user "1" at least one want.
		JSONObject theirs = server.store.where("wantToys", "userId", "1").get(0);
		WantToyDetailActivity detail = detail(new Intent().putExtra("wantToyId", theirs.getString("wantToyId")));
		assertEquals(theirs.getString("toyName"), ((TextView) detail.findViewById(R.id.toyNameTv)).getText().toString());
		assertTrue(!detail.findViewById(R.id.titleRightLayout).isShown());
	}
}
