package com.quaravik.wwlibandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.Session;
import com.facebook.SessionState;
import com.quaravik.puzwiz.wwMainActivity;
import com.quaravik.puzwiz.wwResolveTwitterLoginActivity;
import com.quaravik.shadows.wwNativeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Issue 8: Facebook, the Twitter login callback and pictures. */
@RunWith(RobolectricTestRunner.class)
public class wwSocialTest {
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deeplinksReachTheGameOnce() {
		ActivityController<wwMainActivity> c = Robolectric.buildActivity(wwMainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("puzwiz://level/1"))).setup();
		c.pause().stop().restart().start().resume();
		Intent later = new Intent(Intent.ACTION_VIEW, Uri.parse("puzwiz://level/2"));
		c.newIntent(later);
		idle();
		assertArrayEquals(new Object[] { new Object[] { "puzwiz://level/1" }, new Object[] { "puzwiz://level/2" } },
				wwNativeGame.named("JniReceiveDeeplink").toArray());
		assertNull(c.get().getIntent().getData());
		assertNull(later.getData());
	}

	@Test
	public void facebookFollowsTheLifecycle() {
		Session.setActiveSession(null); // none left by another test
		ActivityController<wwMainActivity> c = Robolectric.buildActivity(wwMainActivity.class).setup();
		Bundle saved = new Bundle();
		c.saveInstanceState(saved).pause();
		assertTrue(saved.containsKey("com.facebook.sdk.Session.saveSessionKey"));
		// A login while paused: the status callback is off until resume.
		shadowOf(c.get().getPackageManager()).addActivityIfNotPresent(new ComponentName(c.get(), "com.facebook.LoginActivity"));
		Session session = Session.getActiveSession();
		session.openForRead(new Session.OpenRequest(c.get()));
		idle();
		c.resume();
		ShadowActivity.IntentForResult login = shadowOf(c.get()).getNextStartedActivityForResult();
		shadowOf(c.get()).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(SessionState.CLOSED_LOGIN_FAILED, session.getState());
		String traces = ShadowLog.getLogsForTag("wwTRACE").toString();
		assertFalse(traces.contains("state: OPENING"));
		assertTrue(traces.contains("state: CLOSED_LOGIN_FAILED"));
		c.pause().stop().destroy();
	}

	@Test
	public void twitterCallbackHandsTheVerifierOrTheFailure() {
		Activity ok = Robolectric.buildActivity(wwResolveTwitterLoginActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse(wwResolveTwitterLoginActivity.wwOAUTH_CALLBACK_SCHEME + "://cb?oauth_verifier=v42"))).setup().get();
		Activity none = Robolectric.buildActivity(wwResolveTwitterLoginActivity.class, new Intent()).setup().get();
		idle();
		assertEquals("v42", wwNativeGame.named("JniCompleteLogin").get(0)[0]);
		assertEquals(1, wwNativeGame.named("JniLoginFailed").size());
		assertTrue(ok.isFinishing() && none.isFinishing());
	}

	@Test
	public void chosenPhotoIsCroppedAndItsPixelsReachTheGame() {
		wwMainActivity a = Robolectric.buildActivity(wwMainActivity.class).setup().get();
		// The game asks for a photo; the picker answers with its Uri.
		a.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1234567);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
		ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1234568, crop.requestCode);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(photo, crop.intent.getData());
		assertEquals("image/*", crop.intent.getType());
		assertTrue(crop.intent.getBooleanExtra("return-data", false));

		int[] pixels = { 1, 2, 3, 4, 5, 0xff00ff00 };
		Bitmap cropped = Bitmap.createBitmap(pixels, 2, 3, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		idle();
		Object[] received = wwNativeGame.named("JniPictureReceived").get(0);
		assertArrayEquals(pixels, (int[]) received[0]);
		assertEquals(2, received[1]);
		assertEquals(3, received[2]);
	}

	@Test
	public void cancelledOrEmptyResultsTellTheGameThereIsNoPicture() {
		wwMainActivity a = Robolectric.buildActivity(wwMainActivity.class).setup().get();
		a.onActivityResult(1234566, Activity.RESULT_OK, new Intent());
		a.onActivityResult(1234568, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(2, wwNativeGame.named("JniNoPicture").size());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
