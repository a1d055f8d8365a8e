/*
 * Both picture methods only append their arguments to wwNativeGame.calls.
 */
package com.quaravik.shadows;

import com.quaravik.wwlibandroid.wwPictureUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Native game stand-in: records wwPictureUtil's Jni* calls. */
@Implements(value = wwPictureUtil.class, isInAndroidSdk = false)
public class ShadowwwPictureUtil {
	@Implementation
	protected static void JniPictureReceived(int[] pixels, int width, int height) {
		wwNativeGame.record("JniPictureReceived", pixels, width, height);
	}

	@Implementation
	protected static void JniNoPicture() {
		wwNativeGame.record("JniNoPicture");
	}
}
