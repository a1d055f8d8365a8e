/*
 * Both purchase callbacks only append their name and arguments to wwNativeGame.calls.
 */
package com.quaravik.shadows;

import com.quaravik.wwlibandroid.wwInAppPurchaseUtil;
import com.quaravik.wwlibandroid.wwInAppPurchaseUtil.wwProductInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Native game stand-in: records wwInAppPurchaseUtil's Jni* calls. */
@Implements(value = wwInAppPurchaseUtil.class, isInAndroidSdk = false)
public class ShadowwwInAppPurchaseUtil {
	@Implementation
	protected static void JniQueryInventoryFinished(boolean success, wwProductInfo[] productInfo, String randomReq) {
		wwNativeGame.record("JniQueryInventoryFinished", success, productInfo, randomReq);
	}

	@Implementation
	protected static void JniPurchaseDone(boolean success, String productId, String payload) {
		wwNativeGame.record("JniPurchaseDone", success, productId, payload);
	}
}
