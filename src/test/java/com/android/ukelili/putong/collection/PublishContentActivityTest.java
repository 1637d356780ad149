/*
 * Tests the model-information form, which fills its maker and shop fields from picker lists and
 * returns the values to its caller. A share with a shop is seeded first, so the shop list can show
 * the member's own past shop ahead of the usual shops. Saving returns code 200 with name, maker,
 * shop, price and currency extras, and cancelling returns 202 with no intent. The helper
 * tapForList keeps tapping a field until its dialog shows, then returns that dialog's list.
 */
package com.android.ukelili.putong.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.PutongServer;

/** A share's model information: name, maker, shop, price and currency, handed back to the publish screen. */
@RunWith(RobolectricTestRunner.class)
public class PublishContentActivityTest {

	@Test
	public void makerAndShopArePickedFromTheirListsAndSavedOrCancelled() {
		PutongServer server = Backend.startSignedIn("13800000014");
		// A share of this member with its own toyShop value, so that value turns up under the
		// history heading of the shop list.
		JSONObject earlier = new JSONObject();
		earlier.put("ownToyId", "8001");
		earlier.put("userId", PutongApplication.getLoginResp().getUserId());
		earlier.put("time", "2099-01-01 00:00:00");
		earlier.put("toyShop", "楼下的模型店");
		// The store is changed under its own lock, as every other access to it in these tests is.
		synchronized (server.store) {
			server.store.table("ownToys").add(earlier);
		}
		// The name and price passed in here come back unchanged in the saved result.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishContentActivity.class)
				.putExtra("toyName", "艾琳").putExtra("price", "300");
		PublishContentActivity content = Robolectric.buildActivity(PublishContentActivity.class, intent).setup().get();
		EditText maker = (EditText) content.findViewById(R.id.compEt);
		EditText shop = (EditText) content.findViewById(R.id.shopEt);

		ListView makers = tapForList(maker); // the makers of assets/toy_company.xml
		assertEquals("星辰模玩", makers.getAdapter().getItem(0));
		// Position 1 is the second maker in the list, and tapping it writes that maker into the
		// field.
		makers.performItemClick(null, 1, 1);
		assertEquals("青木工房", maker.getText().toString());

		ListView shops = tapForList(shop); // the member's own shops, then the usual ones
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < shops.getAdapter().getCount(); i++) {
			rows.add(shops.getAdapter().getItem(i));
		}
		// Rows 0 and 2 are headings: row 0 heads the member's past shops, and row 2 heads the
		// usual shops taken from the seed.
		assertEquals(List.of("历史店家", "楼下的模型店", "常见店家"), rows.subList(0, 3));
		assertEquals(server.store.seed.getJSONArray("userCommonShops"), rows.subList(3, rows.size()));
		// Position 1 is the member's past shop, placed just after the first heading.
		shops.performItemClick(null, 1, 1);
		assertEquals("楼下的模型店", shop.getText().toString());

		((Spinner) content.findViewById(R.id.spinner)).setSelection(1);
		// Spinner position 1 is the currency the result must carry, 日元; the await comes before
		// save so that selection is in place first.
		Backend.await(() -> true);
		content.findViewById(R.id.saveBtn).performClick();
		// 200 is the code for a saved form.
		assertEquals(200, shadowOf(content).getResultCode());
		Intent saved = shadowOf(content).getResultIntent();
		assertEquals("艾琳|青木工房|楼下的模型店|300|日元", String.join("|", saved.getStringExtra("toyName"),
				saved.getStringExtra("factory"), saved.getStringExtra("shop"), saved.getStringExtra("price"),
				saved.getStringExtra("cashType")));

		// A fresh form from the same intent, so cancelling is tested without the saved values.
		PublishContentActivity again = Robolectric.buildActivity(PublishContentActivity.class, intent).setup().get();
		again.findViewById(R.id.cancelBtn).performClick();
		// Cancelling returns 202 and no data, so the caller gets nothing to read.
		assertEquals(202, shadowOf(again).getResultCode());
		assertNull(shadowOf(again).getResultIntent());
	}

	/** Taps the field (again, as a member does, until the lists have come) and returns the list it opens. */
	private static ListView tapForList(View field) {
		// One tap may open nothing while the lists are still loading, so the field is tapped again
		// on each check until a dialog is showing.
		Backend.await(() -> {
			field.performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog != null && dialog.isShowing();
		});
		// The list is looked up inside the latest dialog, the one the last tap opened.
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
	}
}
