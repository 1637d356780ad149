/*
 * Follows the shop tab's search bar into DbSearchActivity and searches for 现货 against the test
 * server. It then checks the result grid, the goods count, the saved search history and the screen
 * opened by tapping the first result. Expected counts come from filtering the server's saleGoods
 * table, so they hold whatever the seed data contains.
 */
package com.android.ukelili.putong.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbSearchActivity;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.putongdomain.module.sale.ShopSearchEntity;
import com.android.ukelili.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class ShopSearchFragmentTest {

	@Test
	public void shopTabSearchShowsTheServersGoodsKeepsTheWordsAndOpensOne() {
		PutongServer server = Backend.startSignedIn("13800000032");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tabShopLayout).performClick();
		// The search bar exists only after the shop fragment is attached, so the click has to wait
		// for it.
		Backend.await(() -> home.findViewById(R.id.searchLayout) != null);
		home.findViewById(R.id.searchLayout).performClick();
		// The tap only queues an intent; building the activity from that intent is what opens the
		// search screen.
		DbSearchActivity search = Robolectric.buildActivity(DbSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

		((EditText) search.findViewById(R.id.searchEdit)).setText("现货");
		search.findViewById(R.id.searchBtn).performClick();
		// The grid is checked for null first, since it may not be in the view tree until results
		// arrive.
		Backend.await(() -> search.findViewById(R.id.gridView) != null
				&& ((GridView) search.findViewById(R.id.gridView)).getAdapter().getCount() > 0);
		GridView grid = (GridView) search.findViewById(R.id.gridView);
		ShopSearchEntity first = (ShopSearchEntity) grid.getAdapter().getItem(0);
		// The shown count must equal the number of saleGoods rows whose title contains the words.
		assertEquals(server.store.where("saleGoods", g -> g.getString("title").contains("现货")).size(), grid.getAdapter().getCount());
		assertEquals(String.valueOf(grid.getAdapter().getCount()), ((TextView) search.findViewById(R.id.goodsNum)).getText().toString());
		// The searched words must have been added to the history that SPUtils keeps.
		assertTrue(SPUtils.readHistory().contains("现货"));

		grid.performItemClick(null, 0, 0);
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(YZBrowserActivity.class.getName(), open.getComponent().getClassName());
		// The entity's url carries a leading "youzan" that must be cut off before the url is
		// handed to YZBrowserActivity.
		assertEquals(first.getUrl().substring("youzan".length()), open.getStringExtra("url"));
		// The url must end with the goodsId of the store row whose title matches the tapped item.
		assertTrue(open.getStringExtra("url").endsWith("goodsId=" + server.store.find("saleGoods", "title", first.getTitle()).getString("goodsId")));
	}
}
