/*
 * Opens UcenterActivity both as another user's page and as the signed-in user's own page, and
 * checks the shown texts and counts against the server store. The visits and follows checks read
 * rows that the page's own requests write. Counts taken while those requests may still run
 * therefore go through the store's lock. The helpers search the whole view tree for text, build
 * the page from a userId extra and read a TextView by id.
 */
package com.android.ukelili.putong.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.order.OrderToyListActivity;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class UcenterPageTest {

	/** Whether a shown TextView under the view holds the text. */
	private static boolean shows(View view, String text) {
		// isShown holds only when the view and all its ancestors are visible, so text inside a
		// hidden part does not count.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		// Recurses depth first and stops at the first match; a view that is not a group skips the
		// loop and returns false.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Another user's page, opened the way the feed opens it (the author's userId). */
	private static UcenterActivity page(String userId) {
		Intent intent = new Intent();
		intent.putExtra("userId", userId);
		return Robolectric.buildActivity(UcenterActivity.class, intent).setup().get();
	}

	private static String text(UcenterActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** The rows of the table that match, counted under the server's lock (requests may be running). */
	private static int count(PutongServer server, String table, Predicate<JSONObject> test) {
		synchronized (server.store) {
			return server.store.where(table, test).size();
		}
	}

	@Test
	public void anotherUsersPageShowsTheirCollectionAndFollowsThem() {
		PutongServer server = Backend.start();
		Backend.signIn("13800000011");
		String me = PutongApplication.getLoginResp().getUserId();
		JSONObject user = server.store.find("users", "userId", "1");
		// The newest share is the one with the greatest time, compared as plain strings, so the
		// stored times have to sort correctly as text.
		String newest = server.store.where("ownToys", "userId", "1").stream()
				.max((a, b) -> a.getString("time").compareTo(b.getString("time"))).get().getString("toyTitle");

		UcenterActivity page = page("1");
		View root = page.getWindow().getDecorView();
		// Lets the page's requests answer before anything is read from it.
		Backend.settle();
		// Both the user's name and the newest share's title must be shown somewhere on the page.
		assertTrue(shows(root, user.getString("userName")) && shows(root, newest));
		assertEquals("Ta的草场", text(page, R.id.ownToyTv));
		assertEquals(String.valueOf(server.store.where("orderToys", "userId", "1").size()), text(page, R.id.orderToyCountTv));
		assertEquals(String.valueOf(server.store.where("wantToys", "userId", "1").size()), text(page, R.id.wantToyCountTv));
		assertEquals(String.valueOf(server.store.where("cabinets", "userId", "1").size()), text(page, R.id.cabinetCountTv));
		// Opening the page must have recorded a visit from the signed-in user to user 1.
		assertTrue(count(server, "visits", v -> me.equals(v.getString("visitorId")) && "1".equals(v.getString("userId"))) > 0);

		// On another user's page settingLayout acts as the follow button, and exactly one follow
		// row must result from the tap.
		page.findViewById(R.id.settingLayout).performClick();
		Backend.await(() -> count(server, "follows", f -> me.equals(f.getString("userId"))
				&& "1".equals(f.getString("followUserId"))) == 1);
		assertTrue(page.findViewById(R.id.following).isShown());

		// The order count must open OrderToyListActivity for the page's user, not for the viewer.
		page.findViewById(R.id.orderToyLayout).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(OrderToyListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("userId"));
	}

	@Test
	public void ownEmptyPageOffersPublishingAndAHiddenBillStaysShut() {
		PutongServer server = Backend.start();
		Backend.signIn("13800000012");
		String me = PutongApplication.getLoginResp().getUserId();

		UcenterActivity own = page(me);
		Backend.settle(); // the page's answers fill its parts in parallel
		// The user's own page must show the seal, the shop and the settings icon, and must hide
		// the follow button.
		assertTrue(own.findViewById(R.id.sealTv).isShown());
		assertEquals("我的草场", text(own, R.id.ownToyTv));
		assertTrue(own.findViewById(R.id.shopLayout).isShown() && own.findViewById(R.id.settingIcon).isShown());
		assertTrue(!own.findViewById(R.id.follow).isShown());

		// Hides user 2's bill in the store before that user's page is loaded.
		server.store.find("users", "userId", "2").put("billVisible", "0");
		UcenterActivity other = page("2");
		Backend.settle();
		assertTrue(!other.findViewById(R.id.sealTv).isShown() && !other.findViewById(R.id.shopLayout).isShown());
		// Drains the intents queued while the page opened, so the null check below sees only what
		// the bill tap starts.
		while (shadowOf(other).getNextStartedActivity() != null) {
		}
		other.findViewById(R.id.billLayout).performClick();
		// A hidden bill answers the tap with this toast and starts no screen.
		assertEquals("啊…那里…不可以…", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(other).getNextStartedActivity());
	}
}
