/*
 * Robolectric tests for the profile screens reached from settings, each against a fresh local
 * server with one signed-in user. open() taps a settings row and builds the screen from the intent
 * that tap started, so each screen gets the same extras as in the app. After each save the tests
 * read the user row and the feedbacks table in the store, and settings is kept as a controller so
 * it can be paused and resumed to show the saved values.
 */
package com.android.ukelili.putong.ucenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.PutongServer;

/** Nickname, signature, feedback and about, each opened from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private PutongServer server;
	/**
	 * Kept as a controller so a test can pause and resume settings to make it show new values.
	 */
	private ActivityController<SettingActivity> settings;

	@Before
	public void signIn() {
		server = Backend.start();
		Backend.signIn("13800000122");
		settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup();
	}

	private JSONObject user() {
		synchronized (server.store) {
			return server.store.find("users", "phone", "13800000122");
		}
	}

	/** Taps a settings row and starts the screen it opens with the intent it built. */
	private <T extends android.app.Activity> T open(int row, Class<T> screen) {
		settings.get().findViewById(row).performClick();
		// Robolectric only records the started intent, so the screen is built from it here.
		return Robolectric.buildActivity(screen, shadowOf(settings.get()).getNextStartedActivity()).setup().get();
	}

	@Test
	public void nicknameAndSignatureAreSavedAndShownBackOnSettings() {
		NickNameActivity nick = open(R.id.nickNameLayout, NickNameActivity.class);
		// The nickname field opens filled with the current name.
		assertEquals(user().getString("userName"), ((EditText) nick.findViewById(R.id.nickNameEt)).getText().toString());
		((EditText) nick.findViewById(R.id.nickNameEt)).setText(" 星光&收藏家 ");
		nick.findViewById(R.id.titleRightBtn).performClick();
		Backend.await(nick::isFinishing);
		assertEquals("修改昵称成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("星光&收藏家", user().getString("userName"));
		// The saved local account carries the new name too, not only the server row.
		assertEquals("星光&收藏家", SPUtils.readUserAccount().getLoginResp().getUserName());

		SignActivity sign = open(R.id.signLayout, SignActivity.class);
		((EditText) sign.findViewById(R.id.signEt)).setText("只收 1/6 & 可动");
		sign.findViewById(R.id.titleRightBtn).performClick();
		Backend.await(sign::isFinishing);
		assertEquals("只收 1/6 & 可动", user().getString("signature"));

		// Pausing and resuming settings makes it show the new nickname and signature.
		settings.pause().resume();
		assertEquals("星光&收藏家", ((TextView) settings.get().findViewById(R.id.nickNameTv)).getText().toString());
		assertEquals("只收 1/6 & 可动", ((TextView) settings.get().findViewById(R.id.signTv)).getText().toString());
	}

	@Test
	public void anEmptyNicknameIsRefusedByTheServerAndTheSignatureCanBeCleared() {
		// Remembered so the test can show the blank name left it unchanged.
		String name = user().getString("userName");
		NickNameActivity nick = open(R.id.nickNameLayout, NickNameActivity.class);
		((EditText) nick.findViewById(R.id.nickNameEt)).setText("   ");
		nick.findViewById(R.id.titleRightBtn).performClick();
		Backend.await(nick::isFinishing);
		assertEquals(name, user().getString("userName"));

		// The old signature is set both on the server row and in PutongApplication.sign, then
		// settings is rebuilt so the signature screen opens filled.
		synchronized (server.store) {
			user().put("signature", "旧签名");
		}
		PutongApplication.sign = "旧签名";
		settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup();
		SignActivity sign = open(R.id.signLayout, SignActivity.class);
		assertEquals("旧签名", ((EditText) sign.findViewById(R.id.signEt)).getText().toString());
		((EditText) sign.findViewById(R.id.signEt)).setText("  ");
		sign.findViewById(R.id.titleRightBtn).performClick();
		Backend.await(sign::isFinishing);
		assertEquals("", user().getString("signature"));
	}

	@Test
	public void feedbackIsSentWithTheDeviceAndAboutShowsTheServersPage() {
		FeedBackActivity feedback = open(R.id.feedbackLayout, FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.suggestionEt)).setText("希望账单能导出");
		((EditText) feedback.findViewById(R.id.contectEt)).setText("qq 12345");
		feedback.findViewById(R.id.titleRightBtn).performClick();
		Backend.await(feedback::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		JSONObject sent;
		synchronized (server.store) {
			sent = server.store.find("feedbacks", "userId", user().getString("userId"));
		}
		assertEquals("qq 12345", sent.getString("contact"));
		// The sent suggestion is the typed text followed by a bracket that holds device details
		// and an Android version.
		assertTrue(sent.getString("suggestion"), sent.getString("suggestion").matches("希望账单能导出\\[.+,Android .+\\]"));

		AboutActivity about = open(R.id.aboutLayout, AboutActivity.class);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.titleTextView)).getText().toString());
		String url = shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl();
		// The about screen loads the server's about-us page.
		assertTrue(url, url.endsWith("/web/homepageNew/aboutUs"));
	}
}
