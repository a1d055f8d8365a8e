/*
 * Runs wwInAppPurchaseUtil against IabHelper's store calls. Products are listed, owned and marked
 * paid through IabHelper's static methods, and outcomes are read from the recorded native calls
 * after the main looper is idled. The setup launches wwMainActivity, then shuts IAP down and
 * clears the recorded calls, so each test starts with no helper and an empty log.
 */
package com.quaravik.wwlibandroid.iap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.vending.billing.IabHelper;
import com.quaravik.puzwiz.wwMainActivity;
import com.quaravik.shadows.wwNativeGame;
import com.quaravik.wwlibandroid.wwInAppPurchaseUtil;
import com.quaravik.wwlibandroid.wwInAppPurchaseUtil.wwProductIndex;
import com.quaravik.wwlibandroid.wwInAppPurchaseUtil.wwProductInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class wwInAppPurchaseUtilTest {
	private wwMainActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(wwMainActivity.class).setup().get();
		// Leaves no helper after launch; the first purchase in the purchase test depends on this
		// for its "Had to create helper" answer.
		wwInAppPurchaseUtil.Shutdown();
		wwNativeGame.calls.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static wwProductIndex product(String id, boolean consumable) {
		wwProductIndex p = new wwProductIndex();
		p.id = id;
		p.isConsumable = consumable;
		return p;
	}

	private Object[] lastPurchaseDone() {
		List<Object[]> done = wwNativeGame.named("JniPurchaseDone");
		// Only the latest call is returned, since earlier purchases in the same test stay in the
		// list.
		return done.get(done.size() - 1);
	}

	@Test
	public void storeLoadsOwnedAndUnownedProducts() {
		IabHelper.storeListProduct("wand", "Wand", "A wand", "$1.99", "USD");
		IabHelper.storeListProduct("gems", "Gems", "10 gems", "$0.99", "USD");
		IabHelper.storeListProduct("hat", "Hat", "A hat", "$2.99", "USD");
		IabHelper.storeOwn("wand");
		IabHelper.storeOwn("gems");
		wwInAppPurchaseUtil.Startup(activity);
		// gems is consumable and the others are not; wand and gems are owned, hat is not.
		wwInAppPurchaseUtil.LoadStore(activity, new wwProductIndex[] { product("wand", false), product("gems", true), product("hat", false) });
		idle();

		List<Object[]> loaded = wwNativeGame.named("JniQueryInventoryFinished");
		assertEquals(1, loaded.size());
		// The first argument is the success flag and the second is the product info, in the order
		// the products were requested.
		assertEquals(true, loaded.get(0)[0]);
		wwProductInfo[] info = (wwProductInfo[]) loaded.get(0)[1];
		assertEquals(3, info.length);
		assertArrayEquals(new Object[] { "wand", "Wand", "A wand", "$1.99", "USD", true },
				new Object[] { info[0].id, info[0].title, info[0].description, info[0].price, info[0].currency, info[0].hasPurchased });
		// The owned consumable is consumed and not reported as purchased.
		assertFalse(info[1].hasPurchased);
		assertFalse(IabHelper.storeOwns("gems"));
		assertFalse(info[2].hasPurchased);
	}

	private IntentForResult buy(String sku, int resultCode) {
		wwInAppPurchaseUtil.StartPurchase(activity, sku);
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		// The purchase screen must carry the requested SKU in its "sku" extra.
		assertEquals(sku, screen.intent.getStringExtra("sku"));
		// Feeds the screen's result back as the system would once the player answers.
		shadowOf(activity).receiveResult(screen.intent, resultCode, null);
		idle();
		return screen;
	}

	@Test
	public void purchaseEndsUnpaidUnlessTheStoreMarkedItPaid() {
		// Before any LoadStore, the purchase fails at once and starts no screen.
		wwInAppPurchaseUtil.StartPurchase(activity, "coins");
		idle();
		assertArrayEquals(new Object[] { false, "coins", "Had to create helper" }, lastPurchaseDone());

		IabHelper.storeListProduct("coins", "Coins", "100 coins", "$0.99", "USD");
		wwInAppPurchaseUtil.LoadStore(activity, new wwProductIndex[] { product("coins", true) });
		idle();

		// A canceled screen is reported unpaid, and it was started with the purchase request code.
		assertEquals(wwInAppPurchaseUtil.REQUEST_PURCHASE, buy("coins", Activity.RESULT_CANCELED).requestCode);
		assertEquals(false, lastPurchaseDone()[0]);

		// Paid at the store with RESULT_OK is reported done, and the consumable coins is then
		// consumed, leaving it unowned.
		IabHelper.storeMarkPaid("coins");
		buy("coins", Activity.RESULT_OK);
		assertEquals(true, lastPurchaseDone()[0]);
		assertFalse(IabHelper.storeOwns("coins"));
	}
}
