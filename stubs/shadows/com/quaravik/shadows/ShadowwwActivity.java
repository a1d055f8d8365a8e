/*
 * Replaces wwActivity's two Jni methods with entries in wwNativeGame.calls.
 */
package com.quaravik.shadows;

import com.quaravik.wwlibandroid.wwActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Native game stand-in: records wwActivity's Jni* calls. */
@Implements(value = wwActivity.class, isInAndroidSdk = false)
public class ShadowwwActivity extends ShadowNativeActivity {
	@Implementation
	protected static void JniSetShowingAd(int showing, int status, int triggerViewedCallback, int triggerClickedCallback, String resultMsg) {
		wwNativeGame.record("JniSetShowingAd", showing, status, triggerViewedCallback, triggerClickedCallback, resultMsg);
	}

	@Implementation
	protected static void JniOfferwallCreditsReceived(int amount) {
		wwNativeGame.record("JniOfferwallCreditsReceived", amount);
	}
}
