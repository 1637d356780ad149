package com.android.ukelili.putong.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.info.SubjectDetailActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

	/** The page the server serves at the URL, as the browser gets it. */
	private static String page(String url) throws IOException {
		// Reads the whole body at once and decodes it as UTF-8. The try-with-resources closes the
		// stream even if the read throws.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The first link of the page whose address holds the text. */
	private static String link(String page, String text) {
		// The group captures the whole href value around the text. Pattern.quote makes characters
		// such as '.' or '?' in the text match literally.
		Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(text) + "[^\"]*)\"").matcher(page);
		// Fails with the searched text as its message when the page has no such link.
		assertTrue(text, m.find());
		return m.group(1);
	}

	@Test
	public void shopTabShowsTheServersShopAndHandsItsLinksOn() throws IOException {
		PutongServer server = Backend.startSignedIn("13800000031");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tabShopLayout).performClick();
		// The browser view exists only once the tab's fragment is built, and its URL must reach
		// the shop page path before the page can be fetched. String.valueOf turns a null URL into
		// "null", so endsWith cannot throw.
		Backend.await(() -> home.findViewById(R.id.browser) != null
				&& String.valueOf(((YouzanBrowser) home.findViewById(R.id.browser)).getUrl()).endsWith("/web/ptSaleNew/getPage"));
		YouzanBrowser browser = (YouzanBrowser) home.findViewById(R.id.browser);
		String shop = page(browser.getUrl());
		// The served page must show the title of saleGoods row 301 from the server's store.
		assertTrue(shop.contains(server.store.find("saleGoods", "goodsId", "301").getString("title")));

		// a tap on a hot search: the app's shop search with the decoded words
		WebViewClient client = shadowOf(browser).getWebViewClient();
		// True means the client handled the link itself instead of letting the page load it.
		assertTrue(client.shouldOverrideUrlLoading(browser, link(shop, "putong://emallSearch")));
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(ShopSearchActivity.class.getName(), search.getComponent().getClassName());
		// The search words must equal the name of the first shopClassifications row, decoded from
		// the link.
		assertEquals(server.store.table("shopClassifications").get(0).getString("name"), search.getStringExtra("searchStr"));
		// a tap on a goods: its page in a browser screen of its own
		String goods = link(shop, "goodsId=");
		// The return value is not checked here; only the intent this call starts is checked.
		client.shouldOverrideUrlLoading(browser, goods);
		// The goods link must be passed unchanged as the url extra of the next screen.
		assertEquals(goods, shadowOf(home).getNextStartedActivity().getStringExtra("url"));

		// the cart: a browser screen on the shop's cart page, where nothing is sold
		home.findViewById(R.id.cartLayout).performClick();
		// The cart tap only queues an intent; building YZBrowserActivity from that intent is what
		// opens the cart screen under Robolectric.
		YZBrowserActivity cart = Robolectric.buildActivity(YZBrowserActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		String cartUrl = ((YouzanBrowser) cart.findViewById(R.id.browser)).getUrl();
		assertTrue(cartUrl, cartUrl.endsWith("/v2/trade/cart"));
		// The cart page as served must contain the empty-cart text.
		assertTrue(page(cartUrl).contains("购物车是空的"));
	}

	@Test
	public void appLinksOpenTheScreenTheyName() {
		// Only a running server is needed here and no sign-in, because these links open screens
		// inside the app.
		Backend.start();
		YZBrowserActivity screen = Robolectric.buildActivity(YZBrowserActivity.class,
				new Intent().putExtra("url", "https://shop-host.example/web/ptSaleNew/getPage")).setup().get();
		// A new client is built over this screen, so the intents it starts land on this screen's
		// shadow queue.
		YouZanWebViewClient client = new YouZanWebViewClient(screen);
		String host = "https://shop-host.example/";
		// Each row holds the link that follows the host, the expected activity class, the extra's
		// name and the extra's expected value. In the emallSearch row the percent-encoded words
		// must arrive decoded, as in the fourth column.
		String[][] cases = {
				{ "putong://information/info?informationId=5", InfoDetailActivity.class.getName(), "infoId", "5" },
				{ "putong://albumDetail?albumId=2", SubjectDetailActivity.class.getName(), "albumId", "2" },
				{ "putong://ownToy?ownToyId=301", OwnToyActivity.class.getName(), "ownToyId", "301" },
				{ "putong://post?ownToyId=302", OwnToyActivity.class.getName(), "ownToyId", "302" },
				{ "putong://emallSearch?searchStr=%E9%A2%84%E5%94%AE", ShopSearchActivity.class.getName(), "searchStr", "预售" } };
		for (String[] c : cases) {
			// The client must recognise each link even with the shop's https host in front of it.
			assertTrue(client.shouldOverrideUrlLoading(null, host + c[0]));
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(c[0], c[1], next.getComponent().getClassName());
			assertEquals(c[0], c[3], next.getStringExtra(c[2]));
		}
		// another app's link goes to that app, without the shop's host
		client.shouldOverrideUrlLoading(null, host + "taobao://item.taobao.com/item.htm?id=7");
		Intent taobao = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, taobao.getAction());
		assertEquals("taobao://item.taobao.com/item.htm?id=7", taobao.getDataString());
	}
}
