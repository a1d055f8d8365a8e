package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google's in-app billing helper (not served; the Play billing service is not
 * rebuilt). The store lives in memory: the products it lists and the purchases owned. Tests play
 * the store with the store* calls; nothing else marks anything paid, and the public key is a
 * placeholder that nothing verifies. Setup, query and consume answer later on the main looper,
 * as the service does; one async operation at a time.
 */
public class IabHelper
{
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	/** The store's answer to a purchase that was not paid (e.g. the user cancelled). */
	public static final int STORE_RESULT_UNPAID = -1;
	/** Action of the store's purchase screen; the sku is in the "sku" extra. */
	private static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	private static final Map<String, SkuDetails> s_products = new LinkedHashMap<String, SkuDetails>();
	private static final Map<String, Purchase> s_owned = new LinkedHashMap<String, Purchase>();
	private static final Set<String> s_paid = new HashSet<String>();

	/** Test call playing the store: it lists this product. */
	public static void storeListProduct(String sku, String title, String description, String price, String currency)
	{
		s_products.put(sku, new SkuDetails(sku, title, description, price, currency));
	}

	/** Test call playing the user at the store: the next purchase of sku gets paid. */
	public static void storeMarkPaid(String sku)
	{
		s_paid.add(sku);
	}

	/** Test call playing the store: the account already owns sku (bought before). */
	public static void storeOwn(String sku)
	{
		s_owned.put(sku, new Purchase(sku, null));
	}

	/** Test call: whether the account owns sku. */
	public static boolean storeOwns(String sku)
	{
		return s_owned.containsKey(sku);
	}

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }

	public static class IabAsyncInProgressException extends Exception
	{
		public IabAsyncInProgressException(String message) { super(message); }
	}

	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private boolean m_setupDone = false;
	private String m_asyncOp = null;
	// The open purchase flow.
	private OnIabPurchaseFinishedListener m_purchaseListener = null;
	private String m_sku, m_payload;
	private int m_requestCode;

	public IabHelper(Context context, String publicKey) {}
	public void SetActivity(Activity activity) {}
	public void enableDebugLogging(boolean enable) {}

	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		m_handler.post(() -> {
			m_setupDone = true;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
		});
	}

	public boolean isSetupDone() { return m_setupDone; }
	public boolean checkServiceAvailable() { return m_setupDone; }
	public void disposeWhenFinished() { m_setupDone = false; }

	private void flagStartAsync(String op) throws IabAsyncInProgressException
	{
		if (m_asyncOp != null)
		{
			throw new IabAsyncInProgressException("Can't start async operation (" + op + ") because another async operation (" + m_asyncOp + ") is in progress.");
		}
		m_asyncOp = op;
	}

	private void endAsyncLater(final Runnable callback)
	{
		m_handler.post(() -> {
			m_asyncOp = null;
			callback.run();
		});
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, List<String> subsSkus, final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException
	{
		flagStartAsync("refresh inventory");
		final Inventory inv = new Inventory();
		inv.m_purchases.addAll(s_owned.values());
		for (String sku : skus)
		{
			if (querySkuDetails && s_products.containsKey(sku))
			{
				inv.m_details.put(sku, s_products.get(sku));
			}
		}
		endAsyncLater(() -> listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv));
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException
	{
		flagStartAsync("consume");
		final boolean owned = s_owned.remove(purchase.getSku()) != null;
		endAsyncLater(() -> listener.onConsumeFinished(purchase, owned ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(STORE_RESULT_UNPAID, "Not owned: " + purchase.getSku())));
	}

	/** Opens the store's purchase screen for result; the result must come back through handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException
	{
		flagStartAsync("launchPurchaseFlow");
		m_purchaseListener = listener;
		m_sku = sku;
		m_payload = extraData;
		m_requestCode = requestCode;
		act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
	}

	/** Ends the open purchase flow: paid only if a test marked the sku paid, then owned. */
	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != m_requestCode || m_purchaseListener == null)
		{
			return;
		}
		OnIabPurchaseFinishedListener listener = m_purchaseListener;
		m_purchaseListener = null;
		m_asyncOp = null;
		if (s_paid.remove(m_sku))
		{
			Purchase purchase = new Purchase(m_sku, m_payload);
			s_owned.put(m_sku, purchase);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		}
		else
		{
			listener.onIabPurchaseFinished(new IabResult(STORE_RESULT_UNPAID, "Purchase not paid (user cancelled)"), null);
		}
	}
}
