/*
 * Marks a signed-in user as a Weibo login in the server store. It then checks that HomeActivity
 * sends this user to the Weibo re-binding screen, and that the screen's login button stores the
 * Weibo user id from ShareSDK back on the user row. Last, it checks that the screen's other button
 * leads to RegisterActivity and closes the screen.
 */
package com.android.ukelili.putong.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.putong.ucenter.launch.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import server.PutongServer;

/** A Weibo account whose Weibo id the server lost is sent to re-bind it by authorizing Weibo again. */
@RunWith(RobolectricTestRunner.class)
public class SinaFixActivityTest {

	@Test
	public void aLostWeiboBindingIsStoredAgainAfterReauthorizingAndTheOtherAccountWayIsOpen() {
		PutongServer server = Backend.start();
		Backend.signIn("13800000181");
		// The row is changed under the store's own lock, since the server may be answering
		// requests on other threads at the same time.
		synchronized (server.store) {
			server.store.find("users", "phone", "13800000181").put("loginType", "weibo");
		}
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// peekNextStartedActivity looks at the intent without consuming it, so
		// getNextStartedActivity below can still take it.
		Backend.await(() -> shadowOf(home).peekNextStartedActivity() != null
				&& SinaFixActivity.class.getName().equals(shadowOf(home).peekNextStartedActivity().getComponent().getClassName()));
		SinaFixActivity fix = Robolectric.buildActivity(SinaFixActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

		fix.findViewById(R.id.login).performClick();
		// The button is disabled as soon as it is tapped, so a second tap cannot start another
		// authorization while one is running.
		assertFalse(fix.findViewById(R.id.login).isEnabled());
		Backend.await(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(fix.isFinishing());
		// The sinaId stored on the user must equal the user id in ShareSDK's Weibo platform data
		// after authorization.
		assertEquals(ShareSDK.getPlatform(SinaWeibo.NAME).getDb().getUserId(),
				server.store.find("users", "phone", "13800000181").getString("sinaId"));

		// A new screen started without an intent is enough to test the other button.
		fix = Robolectric.buildActivity(SinaFixActivity.class).setup().get();
		fix.findViewById(R.id.out).performClick();
		Intent next = shadowOf(fix).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(fix.isFinishing());
	}
}
