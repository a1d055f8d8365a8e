/*
 * JniReceiveDeeplink only records its deeplink in wwNativeGame.
 */
package com.quaravik.shadows;

import com.quaravik.wwlibandroid.wwFacebookUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Native game stand-in: records wwFacebookUtil's Jni* calls. */
@Implements(value = wwFacebookUtil.class, isInAndroidSdk = false)
public class ShadowwwFacebookUtil {
	@Implementation
	protected static void JniReceiveDeeplink(String deeplink) {
		wwNativeGame.record("JniReceiveDeeplink", deeplink);
	}
}
