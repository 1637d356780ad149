/*
 * Passes a type and an id to MainBodyTypeBox.onMainTypeIn from a bare activity and reads back the
 * intent it started, checking the target screen and the extra that carries the id.
 */
package com.android.ukelili.putong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.info.SubjectDetailActivity;
import com.android.ukelili.putong.shop.ShopSearchActivity;
import com.android.ukelili.putong.shop.YZBrowserActivity;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.utils.jump.MainBodyTypeBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A pushed content type and id (utils.jump.MainBodyTypeBox) open the screen they name. */
@RunWith(RobolectricTestRunner.class)
public class PushJumpTest {

	/**
	 * A plain Activity is the starting point, and its shadow records each intent started from it.
	 */
	private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

	private Intent jump(String type, String id) {
		MainBodyTypeBox.onMainTypeIn(from, type, id);
		// Takes the next recorded start, or null if nothing was started, in which case the
		// caller's getComponent throws.
		return shadowOf(from).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, String key, String value, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(value, intent.getStringExtra(key));
	}

	@Test
	public void eachTypeOpensItsScreenWithTheId() {
		assertOpens(InfoDetailActivity.class, "infoId", "11", jump("information", "11"));
		assertOpens(OwnToyActivity.class, "ownToyId", "901", jump("ownToy", "901"));
		assertOpens(SubjectDetailActivity.class, "albumId", "2", jump("album", "2"));
		assertOpens(UcenterActivity.class, "userId", "3", jump("homepage", "3"));
		// The search text reaches ShopSearchActivity form-decoded: percent escapes become
		// characters and + becomes a space.
		assertOpens(ShopSearchActivity.class, "searchStr", "凛音 手办", jump("emallSearch", "%E5%87%9B%E9%9F%B3+%E6%89%8B%E5%8A%9E"));
		// For html, an id with the shop prefix loses that prefix and opens in the in-app browser.
		// specialSell ignores its empty id and opens a fixed page.
		assertOpens(YZBrowserActivity.class, "url", "https://shop.example/item/1", jump("html", "youzanhttps://shop.example/item/1"));
		assertOpens(YZBrowserActivity.class, "url", "https://api.toyshop.example/web/ptSaleNew/getPage", jump("specialSell", ""));

		// Other ids go to the system as a view intent. The custom video link is rewritten to its
		// web page with the number kept, and any other link is passed unchanged.
		Intent video = jump("html", "bilibili://video/12345");
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://www.bilibili.com/video/av12345", video.getDataString());
		Intent other = jump("weibo", "https://weibo.example/1");
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		assertEquals("https://weibo.example/1", other.getDataString());
	}
}
