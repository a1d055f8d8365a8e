/*
 * Each sign-in method only adds a bare wwNativeGame record.
 */
package com.quaravik.shadows;

import com.quaravik.wwlibandroid.wwGooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Native game stand-in: records wwGooglePlayServicesUtil's Jni* calls. */
@Implements(value = wwGooglePlayServicesUtil.class, isInAndroidSdk = false)
public class ShadowwwGooglePlayServicesUtil {
	@Implementation
	protected static void JniNativeOnSignInSucceeded() {
		wwNativeGame.record("JniNativeOnSignInSucceeded");
	}

	@Implementation
	protected static void JniNativeOnSignInCanceled() {
		wwNativeGame.record("JniNativeOnSignInCanceled");
	}
}
