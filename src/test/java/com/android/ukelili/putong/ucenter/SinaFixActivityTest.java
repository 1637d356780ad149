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

import server.PutongServer;

/** A Weibo account whose Weibo id the server lost is sent to re-bind it; the ShareSDK stand-in refuses. */
@RunWith(RobolectricTestRunner.class)
public class SinaFixActivityTest {

	@Test
	public void aLostWeiboBindingAsksToSignInAgainAndTheOtherAccountWayIsOpen() {
		PutongServer server = Backend.start();
		Backend.signIn("13800000181");
		synchronized (server.store) {
			server.store.find("users", "phone", "13800000181").put("loginType", "weibo");
		}
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Backend.await(() -> shadowOf(home).peekNextStartedActivity() != null
				&& SinaFixActivity.class.getName().equals(shadowOf(home).peekNextStartedActivity().getComponent().getClassName()));
		SinaFixActivity fix = Robolectric.buildActivity(SinaFixActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

		fix.findViewById(R.id.login).performClick();
		assertFalse(fix.findViewById(R.id.login).isEnabled());
		Backend.await(() -> "网络不佳，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(fix.findViewById(R.id.login).isEnabled());
		assertEquals(null, server.store.find("users", "phone", "13800000181").getString("sinaId"));

		fix.findViewById(R.id.out).performClick();
		Intent next = shadowOf(fix).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(fix.isFinishing());
	}
}
