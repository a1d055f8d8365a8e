/*
 * Robolectric tests for the main activity's links to the native game: deep links, the Facebook
 * session and the photo flow in wwPictureUtil, plus the Twitter login callback activity. Calls
 * into native code are recorded by wwNativeGame and read back by name. A photo goes through two
 * activities started for a result: first the camera (1234566) or the picker (1234567), then the
 * crop (1234568). The pixels and size of the cropped bitmap then reach JniPictureReceived.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.Session;
import com.facebook.SessionState;
import com.quaravik.puzwiz.wwMainActivity;
import com.quaravik.puzwiz.wwResolveTwitterLoginActivity;
import com.quaravik.shadows.wwMediaProvider;
import com.quaravik.shadows.wwNativeGame;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Facebook, the Twitter login callback and pictures. */
@RunWith(RobolectricTestRunner.class)
public class wwSocialTest {
	private static void idle() {
		// Runs results posted to the main thread so they land before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deeplinksReachTheGameOnce() {
		ActivityController<wwMainActivity> c = Robolectric.buildActivity(wwMainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("puzwiz://level/1"))).setup();
		// Going through the lifecycle again must not deliver the launch link a second time.
		c.pause().stop().restart().start().resume();
		Intent later = new Intent(Intent.ACTION_VIEW, Uri.parse("puzwiz://level/2"));
		// A new intent delivers its own link.
		c.newIntent(later);
		idle();
		assertArrayEquals(new Object[] { new Object[] { "puzwiz://level/1" }, new Object[] { "puzwiz://level/2" } },
				wwNativeGame.named("JniReceiveDeeplink").toArray());
		// Both intents have their data cleared after delivery, which is how each link reaches the
		// game only once.
		assertNull(c.get().getIntent().getData());
		assertNull(later.getData());
	}

	@Test
	public void facebookFollowsTheLifecycle() {
		Session.setActiveSession(null); // none left by another test, and no other test's activity listening
		// Clearing the broadcast manager singleton drops receivers registered by activities from
		// earlier tests.
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		ActivityController<wwMainActivity> c = Robolectric.buildActivity(wwMainActivity.class).setup();
		Bundle saved = new Bundle();
		// Saving state stores the Facebook session under the SDK's key.
		c.saveInstanceState(saved).pause();
		assertTrue(saved.containsKey("com.facebook.sdk.Session.saveSessionKey"));
		// A login while paused: the status callback is off until resume.
		Session session = Session.getActiveSession();
		session.openForRead(new Session.OpenRequest(c.get()));
		idle();
		c.resume();
		ShadowActivity.IntentForResult login = shadowOf(c.get()).getNextStartedActivityForResult();
		// Cancelling the login screen closes the session as failed.
		shadowOf(c.get()).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(SessionState.CLOSED_LOGIN_FAILED, session.getState());
		String traces = ShadowLog.getLogsForTag("wwTRACE").toString();
		// The OPENING state, reached while paused, is not traced; the failure after resume is.
		assertFalse(traces.contains("state: OPENING"));
		assertTrue(traces.contains("state: CLOSED_LOGIN_FAILED"));
		c.pause().stop().destroy();
	}

	@Test
	public void twitterCallbackHandsTheVerifierOrTheFailure() {
		// The callback link carries oauth_verifier=v42, which is handed on to the game.
		Activity ok = Robolectric.buildActivity(wwResolveTwitterLoginActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse(wwResolveTwitterLoginActivity.wwOAUTH_CALLBACK_SCHEME + "://cb?oauth_verifier=v42"))).setup().get();
		// An intent with no data counts as a failed login.
		Activity none = Robolectric.buildActivity(wwResolveTwitterLoginActivity.class, new Intent()).setup().get();
		idle();
		assertEquals("v42", wwNativeGame.named("JniCompleteLogin").get(0)[0]);
		assertEquals(1, wwNativeGame.named("JniLoginFailed").size());
		// Both activities finish once they have handled the intent.
		assertTrue(ok.isFinishing() && none.isFinishing());
	}

	private static ShadowActivity.IntentForResult cropOf(wwMainActivity a, Uri photo) {
		ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1234568, crop.requestCode);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(photo, crop.intent.getData());
		assertEquals("image/*", crop.intent.getType());
		// return-data asks the crop screen to send the bitmap back in the result's "data" extra.
		assertTrue(crop.intent.getBooleanExtra("return-data", false));
		return crop;
	}

	@Test
	public void takenPhotoIsCroppedAndItsPixelsReachTheGame() {
		wwMediaProvider media = Robolectric.setupContentProvider(wwMediaProvider.class, MediaStore.AUTHORITY);
		wwMainActivity a = Robolectric.buildActivity(wwMainActivity.class).setup().get();
		wwPictureUtil.TakePhoto();
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1234566, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Android hands the camera the app's output file through the media provider.
		assertEquals(1, media.scanned.size());
		assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The camera writes the file and returns no data.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The crop works on the file the camera wrote, as seen by the media provider.
		ShadowActivity.IntentForResult crop = cropOf(a, Uri.fromFile(new File(media.scanned.get(0))));

		// Six pixels for a bitmap 2 wide and 3 high.
		int[] pixels = { 1, 2, 3, 4, 5, 0xff00ff00 };
		Bitmap cropped = Bitmap.createBitmap(pixels, 2, 3, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		idle();
		Object[] received = wwNativeGame.named("JniPictureReceived").get(0);
		// The pixels arrive in the same order, followed by width 2 and height 3.
		assertArrayEquals(pixels, (int[]) received[0]);
		assertEquals(2, received[1]);
		assertEquals(3, received[2]);
	}

	@Test
	public void chosenPhotoIsCroppedAndACancelledPhotoIsNone() {
		Robolectric.setupContentProvider(wwMediaProvider.class, MediaStore.AUTHORITY);
		wwMainActivity a = Robolectric.buildActivity(wwMainActivity.class).setup().get();
		wwPictureUtil.ChoosePhoto();
		ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1234567, picker.requestCode);
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// A picked content link goes straight to the crop, with no file step.
		shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
		cropOf(a, photo);

		wwPictureUtil.TakePhoto();
		// A cancelled camera reports no picture and starts no crop.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(1, wwNativeGame.named("JniNoPicture").size());
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}
}
