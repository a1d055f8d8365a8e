package com.quaravik.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Native game stand-in: records wwTwitterUtil's Jni* calls (that class is in the unnamed package). */
@Implements(className = "wwTwitterUtil", isInAndroidSdk = false)
public class ShadowwwTwitterUtil {
	@Implementation
	protected static void JniCompleteLogin(String pin) {
		wwNativeGame.record("JniCompleteLogin", pin);
	}

	@Implementation
	protected static void JniLoginFailed() {
		wwNativeGame.record("JniLoginFailed");
	}
}
