/*
 * Drives the home screen through its tabs against a server started with a signed-in account. After
 * each tab click it waits until the view tree shows a value read straight from the server's store.
 * The tabs are clicked in a fixed order and end on the shop tab. The news tests in the other
 * classes reuse shows to find text on screen.
 */
package com.android.ukelili.putong.info;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/** Whether a shown TextView under the view holds the text. */
	static boolean shows(View view, String text) {
		// A view matches only if it is shown, so text in hidden tabs or GONE layouts never counts.
		// contains lets the text sit inside a longer label.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		// Children are searched in order, and the first match ends the walk. A tree without the
		// text returns false only after every view has been visited.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void tabsSwitchAndEachShowsWhatTheServerHolds() {
		PutongServer server = Backend.startSignedIn("13800000003");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View root = home.getWindow().getDecorView();
		// The first tab is expected to show the newest shared toy, picked as the ownToys row with
		// the greatest time string. get() throws if the table is empty.
		String share = server.store.table("ownToys").stream().max((a, b) -> a.getString("time").compareTo(b.getString("time")))
				.get().getString("toyTitle");
		Backend.await(() -> shows(root, share));

		home.findViewById(R.id.tabInfoLayout).performClick();
		String news = server.store.find("informations", "informationType", "置顶").getString("informationTitle");
		Backend.await(() -> shows(root, news));

		home.findViewById(R.id.tabUcenterLayout).performClick();
		String name = server.store.find("users", "phone", "13800000003").getString("userName");
		Backend.await(() -> shows(root, name));

		home.findViewById(R.id.tabShopLayout).performClick();
		Backend.await(() -> {
			YouzanBrowser browser = (YouzanBrowser) root.findViewById(R.id.browser);
			return browser != null && browser.isShown() && String.valueOf(browser.getUrl()).contains("ptSaleNew/getPage");
		});
		// After the switch to the shop tab, the news title must no longer be visible. The isShown
		// check in shows catches this even though the view still exists.
		assertTrue(!shows(root, news));
	}
}
