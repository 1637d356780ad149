/*
 * Exercises ShopSearchActivity against the test server. Started with search words, the screen
 * fetches goods, re-sorts them by price and narrows them to a classification that the server
 * filters by. Started without words, it sends nothing until text is typed and Enter is pressed.
 * Results are read through the GridView's adapter, and every step waits with Backend.await because
 * the answers come back asynchronously.
 */
package com.android.ukelili.putong.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.sale.ShopSearchEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class ShopSearchActivityTest {

	/**
	 * Reads the titles in adapter order, which is the order the server returned them in after each
	 * sort or filter.
	 */
	private static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((ShopSearchEntity) grid.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	@Test
	public void wordsFromAShopLinkFindTheServersGoodsToSortFilterAndOpen() {
		PutongServer server = Backend.start();
		// as YouZanWebViewClient starts it for a putong://emallSearch link
		ShopSearchActivity screen = Robolectric.buildActivity(ShopSearchActivity.class,
				new Intent().putExtra("searchStr", "预售")).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.gridView);
		// The seed data holds four goods matching 预售, and the goodsNum label must show that same
		// count.
		Backend.await(() -> grid.getAdapter().getCount() == 4);
		assertEquals("4", ((TextView) screen.findViewById(R.id.goodsNum)).getText().toString());

		// 价格: up, then down
		screen.findViewById(R.id.priceOrderLayout).performClick();
		// After the first price tap the item whose title holds 零式 must come first and 凛音 third.
		// The second tap must reverse the order so that the 苍蓝 合金 item leads.
		Backend.await(() -> titles(grid).get(0).contains("零式"));
		assertEquals("凛音 夏日泳装Ver. 1/6 预售", titles(grid).get(2));
		screen.findViewById(R.id.priceOrderLayout).performClick();
		Backend.await(() -> titles(grid).get(0).contains("苍蓝 合金"));

		// 分类: tick 拼装模型 and confirm; the server filters by it
		screen.findViewById(R.id.classificationLayout).performClick();
		GridView selection = (GridView) screen.findViewById(R.id.selectionGrid);
		String typeId = server.store.find("shopClassifications", "name", "拼装模型").getString("typeId");
		// The grid position is taken as typeId minus one, which assumes the classifications are
		// listed in typeId order starting at 1. For example, typeId "3" would be tapped at
		// position 2.
		selection.performItemClick(null, Integer.parseInt(typeId) - 1, 0);
		// The counter must report one ticked classification before the choice is confirmed.
		assertEquals("已选中1个", ((TextView) screen.findViewById(R.id.choiseNum)).getText().toString());
		screen.findViewById(R.id.selectionEntry).performClick();
		Backend.await(() -> grid.getAdapter().getCount() == 2);
		// Every remaining title must map to a saleGoods row whose classification equals the ticked
		// typeId.
		for (String title : titles(grid)) {
			JSONObject goods = server.store.find("saleGoods", "title", title);
			assertEquals(typeId, goods.getString("classification"));
		}

		grid.performItemClick(null, 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(YZBrowserActivity.class.getName(), open.getComponent().getClassName());
		String goodsId = server.store.find("saleGoods", "title", titles(grid).get(0)).getString("goodsId");
		// The url extra must point at the local server's goods page, on any port, and end with the
		// goodsId of the tapped item.
		assertTrue(open.getStringExtra("url").matches("http://127\\.0\\.0\\.1:\\d+/web/ptSaleNew/getPage\\?goodsId=" + goodsId));
	}

	@Test
	public void withoutWordsNothingIsAskedUntilSomeAreTyped() throws InterruptedException {
		Backend.start();
		ShopSearchActivity screen = Robolectric.buildActivity(ShopSearchActivity.class).setup().get();
		EditText edit = (EditText) screen.findViewById(R.id.editText);
		assertEquals(View.VISIBLE, edit.getVisibility());
		// Enter with an empty box must not start a request.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The sleep, followed by an await that is satisfied at once, gives any request that was
		// wrongly started a chance to answer. Only then does the test check that the result bar
		// stayed hidden.
		Thread.sleep(300);
		Backend.await(() -> true);
		assertEquals(View.GONE, screen.findViewById(R.id.choiceLayout).getVisibility());

		edit.setText("剪钳");
		// Enter counts once a second
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		GridView grid = (GridView) screen.findViewById(R.id.gridView);
		Backend.await(() -> grid.getAdapter().getCount() == 1);
		// The searchTv label must show the words that were searched.
		assertEquals("剪钳", ((TextView) screen.findViewById(R.id.searchTv)).getText().toString());
		assertEquals("模型专用剪钳", titles(grid).get(0));
	}
}
