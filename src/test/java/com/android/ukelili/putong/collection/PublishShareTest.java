/*
 * Tests sharing a toy end to end. Home's publish button starts the picker; the picked paths start
 * the filter screen, whose continue button passes each picture with its filter to the publish
 * screen. There the text is entered, the model information comes back from its own form as the tag
 * line, and finishing uploads the share. The test then reads the stored share from the server and
 * waits for it to appear both in the newest list after a pull to refresh and on the owner's own
 * page. The helpers draw real JPEG files for the picker, pull a list down, and search a view tree
 * for visible text.
 */
package com.android.ukelili.putong.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.putong.ucenter.NewUcenterFragment;
import com.android.ukelili.putong.ucenter.ownToy.PublishOwnToyActivity;
import com.android.ukelili.utils.HorizontialListView;
import com.android.ukelili.putongdomain.response.ucenter.owntoy.OwnToyListEntity;
import com.android.ukelili.view.waterpullview.MultiColumnListView;
import com.android.ukelili.view.waterpullview.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.PutongServer;

/**
 * Sharing a toy from the collection tab's 发表: the picker, the filters (FilaterActivity), the text,
 * the model information (PublishContentActivity), the upload and the publish.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishShareTest {

	@Test
	public void pickFilterWriteAndPublishAShare() throws IOException {
		PutongServer server = Backend.startSignedIn("13800000011");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tabUcenterLayout).performClick(); // the own page is loaded before the publish
		// Waits for the own page's loading to finish before switching tabs, so its answers do not
		// land in the middle of the publish.
		Backend.settle();
		home.findViewById(R.id.tabCollLayout).performClick();

		home.findViewById(R.id.publishBtn).performClick();
		Intent picker = shadowOf(home).getNextStartedActivity();
		assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
		Intent picked = new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT,
				new ArrayList<>(Arrays.asList(photo("a.jpg"), photo("b.jpg"))));
		// The picked result must hold real files, which photo writes, because later steps read
		// these paths as images.
		shadowOf(home).receiveResult(picker, Activity.RESULT_OK, picked);

		FilaterActivity filters = Robolectric.buildActivity(FilaterActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		assertEquals("1/2", ((TextView) filters.findViewById(R.id.titleTextView)).getText().toString());
		HorizontialListView strip = (HorizontialListView) filters.findViewById(R.id.hScroll);
		strip.performItemClick(strip.getChildAt(3), 3, 3); // 夕暮れ on the first picture
		// Continue passes the chosen filters on: filter 3 for the tapped first picture and the
		// untouched 0 for the second.
		filters.findViewById(R.id.titleRightBtn).performClick(); // 继续
		Intent next = shadowOf(filters).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		ArrayList<ImgInfo> chosen = (ArrayList<ImgInfo>) next.getSerializableExtra("imgInfoList");
		assertEquals(3, chosen.get(0).getFilter());
		assertEquals(0, chosen.get(1).getFilter());

		PublishOwnToyActivity publish = Robolectric.buildActivity(PublishOwnToyActivity.class, next).setup().get();
		((EditText) publish.findViewById(R.id.toyTitle)).setText("新入手的艾琳");
		((EditText) publish.findViewById(R.id.editContent)).setText("到家开箱 #开箱#");
		// The tag opens the model-information form, and its result is fed back by hand through
		// receiveResult.
		publish.findViewById(R.id.contentTag).performClick();
		Intent ask = shadowOf(publish).getNextStartedActivity();
		PublishContentActivity content = Robolectric.buildActivity(PublishContentActivity.class, ask).setup().get();
		((EditText) content.findViewById(R.id.toyNameTv)).setText("艾琳 星光礼服");
		((EditText) content.findViewById(R.id.compEt)).setText("星辰模玩");
		((EditText) content.findViewById(R.id.shopEt)).setText("淘宝");
		((EditText) content.findViewById(R.id.priceEt)).setText("899");
		content.findViewById(R.id.saveBtn).performClick();
		shadowOf(publish).receiveResult(ask, shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());
		// The tag line joins the returned values with spaces; the currency is 人民币 because the
		// form's spinner was left at its first choice.
		assertEquals("艾琳 星光礼服 星辰模玩 淘宝 899 人民币", ((TextView) publish.findViewById(R.id.tagTv)).getText().toString());

		publish.findViewById(R.id.titleRightBtn).performClick(); // 完成
		// Publishing ends when the publish screen finishes, which happens only after the upload is
		// answered.
		Backend.await(publish::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JSONObject share;
		synchronized (server.store) {
			share = server.store.find("ownToys", "toyTitle", "新入手的艾琳");
		}
		assertEquals(PutongApplication.getLoginResp().getUserId(), share.getString("userId"));
		assertEquals("到家开箱 #开箱#", share.getString("content"));
		assertEquals("艾琳 星光礼服|星辰模玩|淘宝|899|人民币", String.join("|", share.getString("toyName"),
				share.getString("toyFactory"), share.getString("toyShop"), share.getString("price"), share.getString("moneyType")));
		// Both picked pictures are stored with the share.
		assertEquals(2, share.getJSONArray("photos").size());

		ViewPager pages = (ViewPager) home.findViewById(R.id.viewpager);
		// Page 0 of home's pager is the newest-shares list, reached through its fragment's view.
		XListView newest = (XListView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView()
				.findViewById(R.id.pullList); // 最新
		// The list is only refreshed by a pull, so the new share shows only after it.
		pull(newest);
		Backend.await(() -> shows(newest, "新入手的艾琳"));
		home.findViewById(R.id.tabUcenterLayout).performClick(); // the owner's own page, back in view, lists it
		// Back on the own page, its list must also hold the new share, which it loaded before the
		// publish.
		Backend.await(() -> ownPageLists(home, "新入手的艾琳"));
	}

	private static boolean ownPageLists(HomeActivity home, String title) {
		// Takes the first NewUcenterFragment that has a view; while none has one, the answer is
		// false and the caller checks again.
		Fragment own = home.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof NewUcenterFragment && f.getView() != null).findFirst().orElse(null);
		ListAdapter shares = own == null ? null : ((MultiColumnListView) own.getView().findViewById(R.id.pullList)).getAdapter();
		// Compares the title of each adapter item, including rows not on screen, and a missing
		// adapter counts as not listed.
		for (int i = 0; shares != null && i < shares.getCount(); i++) {
			if (title.equals(((OwnToyListEntity) shares.getItem(i)).getToyTitle())) {
				return true;
			}
		}
		return false;
	}

	/** The finger pulls the list down from its top and lets go: a refresh. */
	static void pull(View list) {
		// Every event shares one down time t, and the gesture lasts 1100 ms in total.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		for (int step = 1; step <= 10; step++) {
			// Ten moves of 40 px each take the finger from y 5 to y 405, a 400 px pull straight
			// down the list's middle.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 100, MotionEvent.ACTION_MOVE, x, 5 + step * 40, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 405, 0));
	}

	static boolean shows(View view, String text) {
		// A TextView counts only when it is shown and its text matches exactly; a hidden or
		// partial match does not.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
			return true;
		}
		// Depth first through child views, stopping at the first match.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** A picture file on the device, as the picker returns it. */
	private static String photo(String name) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		// The colour comes from the name's hash with alpha forced to opaque, so each name gets its
		// own fill.
		bitmap.eraseColor(name.hashCode() | 0xff000000);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90 in the app's external cache directory; the returned path is what
			// the picker result carries.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}
}
