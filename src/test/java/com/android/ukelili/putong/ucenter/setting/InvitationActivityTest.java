/*
 * Robolectric tests for invitation codes between two accounts on a fresh local server. switchTo
 * clears the saved account and signs in as another phone, so one test can act as both users. A
 * code is typed one character per box on the code screen and sent with its button, and the tests
 * check the invitedBy field of the user row and the invitation lists on each user's screen. user()
 * reads the row under the store's lock, so it sees writes made by the screens.
 */
package com.android.ukelili.putong.ucenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.ucenter.InvitationCodeActivity;
import com.android.ukelili.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {

	private PutongServer server;

	/**
	 * Reads under the store's lock because a screen's request may still be writing the row.
	 */
	private JSONObject user(String phone) {
		synchronized (server.store) {
			return server.store.find("users", "phone", phone);
		}
	}

	private InvitationActivity openInvitations() {
		InvitationActivity screen = Robolectric.buildActivity(InvitationActivity.class, new Intent()).setup().get();
		// The screen is ready once the user's own code has arrived and been shown.
		Backend.await(() -> ((TextView) screen.findViewById(R.id.invitationCodeTv)).length() > 0);
		return screen;
	}

	/** Signs in as another user (Backend.signIn waits for a saved account, so the last one goes first). */
	private static void switchTo(String phone) {
		SPUtils.clearnUserAccount();
		Backend.signIn(phone);
	}

	/** Types the code into the four boxes of the screen and taps the button. */
	private void fill(InvitationCodeActivity screen, String code) {
		// One character per box; a shorter code clears the remaining boxes, e.g. "AB" fills t1 and
		// t2 and empties t3 and t4.
		int[] boxes = { R.id.t1, R.id.t2, R.id.t3, R.id.t4 };
		for (int i = 0; i < boxes.length; i++) {
			((EditText) screen.findViewById(boxes[i])).setText(i < code.length() ? code.substring(i, i + 1) : "");
		}
		screen.findViewById(R.id.ensure).performClick();
	}

	@Test
	public void aFriendsCodeIsFilledInAndBothSeeTheInvitation() {
		server = Backend.start();
		// The first user signs in only to fix their code; the second user then fills it in.
		Backend.signIn("13800000131");
		String friendCode = user("13800000131").getString("inviteCode");
		switchTo("13800000132");

		InvitationActivity mine = openInvitations();
		assertEquals(user("13800000132").getString("inviteCode"),
				((TextView) mine.findViewById(R.id.invitationCodeTv)).getText().toString());
		((ViewGroup) mine.findViewById(R.id.beInvitationLayout)).getChildAt(0).performClick();
		IntentForResult toFill = shadowOf(mine).getNextStartedActivityForResult();
		// The code screen is built from the intent the list screen started it with.
		InvitationCodeActivity fill = Robolectric.buildActivity(InvitationCodeActivity.class, toFill.intent).setup().get();
		fill(fill, friendCode);
		Backend.await(fill::isFinishing);
		// Filling the code links the second user to the first through invitedBy.
		assertEquals(user("13800000131").getString("userId"), user("13800000132").getString("invitedBy"));
		// Returning the code screen's result makes the list screen finish.
		shadowOf(mine).receiveResult(toFill.intent, shadowOf(fill).getResultCode(), null);
		assertTrue(mine.isFinishing());

		// A reopened list shows the inviter's nickname under "invited by".
		ViewGroup inviter = (ViewGroup) openInvitations().findViewById(R.id.beInvitationLayout);
		assertEquals(user("13800000131").getString("userName"),
				((TextView) inviter.getChildAt(0).findViewById(R.id.nickNameTv)).getText().toString());
		switchTo("13800000131");
		ViewGroup invited = (ViewGroup) openInvitations().findViewById(R.id.invitationLayout);
		// The first user's invited list holds exactly the second user.
		assertEquals(1, invited.getChildCount());
		assertEquals(user("13800000132").getString("userName"),
				((TextView) invited.getChildAt(0).findViewById(R.id.nickNameTv)).getText().toString());
	}

	@Test
	public void anIncompleteCodeIsNotSentAndOnesOwnOrAnUnknownCodeIsRefused() {
		server = Backend.start();
		Backend.signIn("13800000133");
		InvitationCodeActivity fill = Robolectric.buildActivity(InvitationCodeActivity.class, new Intent()).setup().get();
		// Two characters leave two boxes empty, so the screen refuses with a toast and stays open.
		fill(fill, "AB");
		assertEquals("请填写完整的邀请码", ShadowToast.getTextOfLatestToast());
		assertTrue(!fill.isFinishing());

		// The user's own code and a second code are each sent; the screen finishes but invitedBy
		// stays empty.
		for (String code : new String[] { user("13800000133").getString("inviteCode"), "0000" }) {
			InvitationCodeActivity again = Robolectric.buildActivity(InvitationCodeActivity.class, new Intent()).setup().get();
			fill(again, code);
			Backend.await(again::isFinishing);
			assertEquals("", user("13800000133").getString("invitedBy"));
		}
	}
}
