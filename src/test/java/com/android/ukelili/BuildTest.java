/*
 * Checks two build facts under Robolectric: the generated resource ids and values equal those the
 * code pins, and EllipSizeUtils.getEllip cuts text only when it is longer than the given length.
 */
package com.android.ukelili;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.ukelili.putong.R;
import com.android.ukelili.utils.EllipSizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plain Application in the config replaces the app's own one, so only the packaged resources
 * are used here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildTest {

	@Test
	public void resourcesKeepTheIdsOfTheCommittedR() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(0x7f060000, R.string.app_name);
		assertEquals("Putong", app.getString(0x7f060000));
		assertEquals(0xFFE8506E, app.getResources().getColor(R.color.putongTheme));
	}

	@Test
	public void ellipsisCutsOnlyTextLongerThanTheSize() {
		assertEquals("abc...", EllipSizeUtils.getEllip(3, "abcdef"));
		assertEquals("abc", EllipSizeUtils.getEllip(3, "abc"));
	}
}
