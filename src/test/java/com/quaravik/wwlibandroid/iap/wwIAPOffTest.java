/*
 * Runs without Google Play IAP enabled and checks that loading the store and starting a purchase
 * each reach native code as a failure.
 */
package com.quaravik.wwlibandroid.iap;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaravik.shadows.wwNativeGame;
import com.quaravik.wwlibandroid.wwActivity;
import com.quaravik.wwlibandroid.wwInAppPurchaseUtil;
import com.quaravik.wwlibandroid.wwInAppPurchaseUtil.wwProductIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Google Play IAP never enabled in this JVM: the plain wwIAP answers. */
@RunWith(RobolectricTestRunner.class)
public class wwIAPOffTest {
	@Test
	public void withoutGooglePlayIAPBothCallsAnswerFalse() {
		wwActivity activity = Robolectric.buildActivity(wwActivity.class).setup().get();
		wwInAppPurchaseUtil.LoadStore(activity, new wwProductIndex[0]);
		wwInAppPurchaseUtil.StartPurchase(activity, "coins");
		// Both answers are posted to the main looper, so it is run before the recorded calls are
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		// Only the first two arguments are compared; the third, the failure text, is left out.
		assertArrayEquals(new Object[] { false, null }, Arrays.copyOf(wwNativeGame.named("JniQueryInventoryFinished").get(0), 2));
		assertArrayEquals(new Object[] { false, "coins" }, Arrays.copyOf(wwNativeGame.named("JniPurchaseDone").get(0), 2));
	}
}
