/*
 * Exercises the launch and sign-in flow. It covers the launcher's routing on first launch, with a
 * saved account and without a network, the welcome pager's swipe off its last page, sign-in by SMS
 * code, and sign-in through QQ. A fresh test server is started before each test. Each launcher run
 * is judged by the next activity it starts. Sign-ins are checked by comparing the token in the
 * account the app saved with the token on the matching user row in the server's store.
 */
package com.android.ukelili.putong.ucenter.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.utils.SPUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private PutongServer server;

	@Before
	public void server() {
		server = Backend.start();
	}

	/** Starts the launcher screen and returns the screen it goes on to once the config is in. */
	private String launch() {
		Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// peek leaves the intent queued, so the get on the next line can still consume it.
		Backend.await(() -> shadowOf(launch).peekNextStartedActivity() != null);
		return shadowOf(launch).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void routesByFirstLaunchThenBySavedAccount() {
		// Three runs in a row. The first goes to the welcome pages. The second is no longer a
		// first launch and goes to sign-in. After a sign-in, the third goes to home.
		assertEquals(WelcomeActivity.class.getName(), launch());
		assertEquals(RegisterActivity.class.getName(), launch());
		Backend.signIn("13800000001");
		assertEquals(HomeActivity.class.getName(), launch());
	}

	@Test
	public void withoutNetworkTheLauncherAsksAgainAndGoesOnOnceTheConfigComes() {
		Backend.connectionLost(true);
		Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Three failed rounds. Each one lets the failed request settle, then advances the main
		// looper by one second so that any delayed retry can run.
		for (int i = 0; i < 3; i++) {
			Backend.settle(); // the request has failed
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		Backend.connectionLost(false);
		// With the connection back, a later request must succeed and route to the welcome pages,
		// as any first launch does.
		Backend.await(() -> shadowOf(launch).peekNextStartedActivity() != null);
		assertEquals(WelcomeActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void oneSwipeOffTheLastWelcomePageOpensSignInOnce() {
		Intent intent = new Intent().putExtra("nextPage", -2); // as the launcher starts it on first launch
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
		// Index 2 is taken as the last welcome page.
		pager.setCurrentItem(2);
		long down = SystemClock.uptimeMillis();
		// One down event, then eight moves of 120 px each, 10 ms apart. This drags x from 1000 to
		// 40, a fast 960 px leftward swipe past the last page.
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1000, 100, 0));
		for (int i = 1; i <= 8; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 1000 - i * 120, 100, 0));
		}
		assertEquals(RegisterActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// A second get returning null shows the swipe opened sign-in exactly once.
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void wrongCodeIsRefusedAndRightCodeSignsIn() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.phoneNumView)).setText("13800000002");
		register.findViewById(R.id.getCheckCodeBtn).performClick();
		Backend.await(() -> Backend.smsCode("13800000002") != null);
		// Picks a code that surely differs from the one the backend recorded: 111111 when the real
		// code is 000000, otherwise 000000.
		String wrong = Backend.smsCode("13800000002").equals("000000") ? "111111" : "000000";
		((EditText) register.findViewById(R.id.chickCodeView)).setText(wrong);
		register.findViewById(R.id.loginBtn).performClick();
		Backend.await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code must leave no saved account.
		assertNull(SPUtils.readUserAccount());

		((EditText) register.findViewById(R.id.chickCodeView)).setText(Backend.smsCode("13800000002"));
		register.findViewById(R.id.loginBtn).performClick();
		Backend.await(() -> shadowOf(register).peekNextStartedActivity() != null);
		Intent home = shadowOf(register).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// The saved token must equal the one the server stored for the user with this phone
		// number.
		assertEquals(server.store.find("users", "phone", "13800000002").getString("token"),
				SPUtils.readUserAccount().getLoginResp().getToken());
	}

	@Test
	public void qqSignInOpensHomeWithTheAccountSavedAndFindsItAgain() {
		// Signs in with QQ twice, so the second run must find the user the first run created
		// instead of adding another.
		for (int i = 0; i < 2; i++) {
			RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
			register.findViewById(R.id.qq).performClick();
			// Checked right after the tap, while the sign-in is still in progress.
			assertFalse(register.findViewById(R.id.qq).isEnabled());
			Backend.await(() -> shadowOf(register).peekNextStartedActivity() != null);
			assertEquals(HomeActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		}
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		// After two sign-ins there must be exactly one user row for this QQ id.
		assertEquals(1, server.store.where("users", "qqId", qq.getDb().getUserId()).size());
		JSONObject user = server.store.find("users", "qqId", qq.getDb().getUserId());
		assertEquals(qq.getDb().getUserName(), user.getString("userName"));
		assertEquals(user.getString("token"), SPUtils.readUserAccount().getLoginResp().getToken());
	}
}
