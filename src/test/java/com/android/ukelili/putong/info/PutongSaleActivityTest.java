/*
 * Walks the sale screen in order: the pager, one counter's goods grid and a click on its first
 * goods, then the search screen. The search screen is started from the Intent the title button
 * sends. Expected counts and titles come straight from the server's store. counter finds a pager
 * page by the share title in its loaded answer, not by child index.
 */
package com.android.ukelili.putong.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.sale.SaleSearchEntity;
import com.android.ukelili.putongdomain.module.sale.SpeSaleEntity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.PutongServer;

/** The sale counters: each counter's goods, a goods' page, and the search among all goods. */
@RunWith(RobolectricTestRunner.class)
public class PutongSaleActivityTest {

	@After
	public void close() throws ReflectiveOperationException {
		InfoDetailActivityTest.closeAll();
	}

	@Test
	public void countersGoodsAndSearch() {
		PutongServer server = Backend.startSignedIn("13800000086");
		PutongSaleActivity sale = InfoDetailActivityTest.start(PutongSaleActivity.class);
		ViewPager pages = (ViewPager) sale.findViewById(R.id.viewpager);
		List<JSONObject> counters = server.store.table("specialSellingType");
		// The pager must hold one page per specialSellingType row.
		assertEquals(counters.size(), pages.getAdapter().getCount());

		// the second counter's tab shows that counter's goods
		AdapterView<?> tabs = (AdapterView<?>) sale.findViewById(R.id.listView);
		// Clicking tab 1 selects pager page 1. Its goods arrive later, so the page is awaited by
		// name.
		tabs.performItemClick(null, 1, 1);
		assertEquals(1, pages.getCurrentItem());
		Backend.await(() -> counter(pages, counters.get(1).getString("name")) != null);
		GridView goods = ((PullToRefreshGridView) counter(pages, counters.get(1).getString("name")).findViewById(R.id.gridview)).getRefreshableView();
		List<JSONObject> held = server.store.where("saleGoods", "type", counters.get(1).getString("type"));
		// The grid must list as many goods as the store holds for that counter's type, with the
		// store's first row first.
		assertEquals(held.size(), goods.getCount());
		SpeSaleEntity first = (SpeSaleEntity) goods.getItemAtPosition(0);
		assertEquals(held.get(0).getString("title"), first.getTitle());
		Backend.await(() -> goods.getChildCount() > 0);
		// A click on the goods must open its taobaoUrl as an ACTION_VIEW Intent.
		goods.getChildAt(0).performClick();
		Intent page = shadowOf(sale).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(first.getTaobaoUrl(), page.getDataString());

		sale.findViewById(R.id.titleRightBtn1).performClick();
		// Robolectric only records the Intent the title button starts, so the search screen is
		// started from it here.
		PutongSaleSearchActivity search = InfoDetailActivityTest.start(PutongSaleSearchActivity.class, shadowOf(sale).getNextStartedActivity());
		GridView found = ((PullToRefreshGridView) search.findViewById(R.id.gridview)).getRefreshableView();
		// The search screen fills its grid before any word is typed. Waiting for that answer keeps
		// it from landing after the search.
		Backend.await(() -> found.getCount() > 0);
		((EditText) search.findViewById(R.id.searchEdit)).setText("凛音");
		search.findViewById(R.id.searchBtn).performClick();
		int matching = server.store.where("saleGoods", g -> g.getString("title").contains("凛音")).size();
		// The result count must equal the store's titles containing the word, and every row must
		// contain it.
		Backend.await(() -> found.getCount() == matching);
		for (int i = 0; i < matching; i++) {
			assertEquals(true, ((SaleSearchEntity) found.getItemAtPosition(i)).getTitle().contains("凛音"));
		}

		// nothing found: the grid gives way to the empty notice
		((EditText) search.findViewById(R.id.searchEdit)).setText("没有这种商品");
		search.findViewById(R.id.searchBtn).performClick();
		// A search with no results must show blankView and hide the grid.
		Backend.await(() -> search.findViewById(R.id.blankView).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.gridview).getVisibility());
	}

	/** The page of the counter by its name (the name its goods are shared under). */
	private static SaleView counter(ViewPager pages, String name) {
		for (int i = 0; i < pages.getChildCount(); i++) {
			SaleView page = (SaleView) pages.getChildAt(i);
			// Pages whose answer hasn't arrived have no resp and are skipped, so null comes back
			// until the named page has loaded.
			if (page.getResp() != null && name.equals(page.getResp().getShareInfo().getShareTitle())) {
				return page;
			}
		}
		return null;
	}
}
