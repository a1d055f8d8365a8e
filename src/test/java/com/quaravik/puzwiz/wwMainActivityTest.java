/*
 * Launches wwMainActivity under Robolectric. A full launch must switch every integration on,
 * register the activity with wwUtil, set immersive flags, and get through pause, stop and destroy.
 * A launcher start on top of a running task must finish at once.
 */
package com.quaravik.puzwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quaravik.wwlibandroid.wwActivity;
import com.quaravik.wwlibandroid.wwUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start, as the README runs it: Android launches wwMainActivity over the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class wwMainActivityTest {

	@Test
	public void launchSwitchesEachIntegrationOnAndRunsTheWholeLifecycle() {
		ActivityController<wwMainActivity> controller = Robolectric.buildActivity(wwMainActivity.class).setup();
		wwMainActivity activity = controller.get();

		assertTrue(wwActivity.TraceEnabled() && wwActivity.FlurryEnabled() && wwActivity.GooglePlayIAPEnabled()
				&& wwActivity.GooglePlayServicesEnabled() && wwActivity.ChartboostEnabled()
				&& wwActivity.SuperSonicEnabled() && wwActivity.FacebookEnabled());
		assertSame(activity, wwUtil.GetNativeActivity());
		assertFalse(activity.isFinishing());
		// Masking with all three flags checks that each one is set and ignores any other
		// visibility bits.
		int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);

		// Drives the rest of the lifecycle with every integration on and checks that it ends in a
		// destroyed activity.
		controller.pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}

	@Test
	public void launcherStartOnTopOfARunningTaskFinishes() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<wwMainActivity> controller = Robolectric.buildActivity(wwMainActivity.class, launch);
		// Not the task root: this is a second launcher intent arriving over a running task, which
		// creation is expected to finish.
		shadowOf(controller.get()).setIsTaskRoot(false);
		controller.create();
		assertTrue(controller.get().isFinishing());
	}
}
