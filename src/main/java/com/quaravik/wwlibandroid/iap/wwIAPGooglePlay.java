/*
 * Implements the Google Play billing backend of wwIAP by driving an IabHelper and reporting
 * outcomes to native code through the Jni callbacks of wwInAppPurchaseUtil. Most of those
 * callbacks are posted with wwUtil.runOnMainThread. Startup creates the helper and begins
 * asynchronous setup. When setup succeeds and a product list has already been stored by the public
 * LoadStore, the private LoadStore queries inventory. The three fields are shared across all
 * paths: m_isStartuping marks a setup in flight so other calls don't restart it, and m_productIds
 * supplies each SKU and its consumable flag. Purchases from StartPurchase complete only after the
 * activity forwards its result through OnActivityResult.
 */
package com.quaravik.wwlibandroid.iap;

import android.app.NativeActivity;
import android.content.Intent;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;
import com.android.vending.billing.SkuDetails;
import com.quaravik.wwlibandroid.wwActivity;
import com.quaravik.wwlibandroid.wwInAppPurchaseUtil;
import com.quaravik.wwlibandroid.wwInAppPurchaseUtil.wwProductIndex;
import com.quaravik.wwlibandroid.wwInAppPurchaseUtil.wwProductInfo;
import com.quaravik.wwlibandroid.wwUtil;

import java.util.ArrayList;
import java.util.List;

public class wwIAPGooglePlay extends wwIAP {

	@Override
	public void Startup(final NativeActivity activity) {
		// With no public key nothing happens at all and no callback is reported to native code.
		if (m_publicKey != null) {
			// Set before startSetup so that LoadStore and StartPurchase see a setup in progress
			// and don't tear the helper down mid-setup.
			m_isStartuping = true;
			if (m_helper == null) {
				m_helper = new IabHelper(activity, m_publicKey);
				m_helper.SetActivity(activity);
			}
			if (wwActivity.TraceEnabled()) {
				m_helper.enableDebugLogging(true);
			}
			m_helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					final String resultMsg = "onIabSetupFinished:" + result;
					// Cleared before branching so that either outcome allows a later call to retry
					// setup.
					m_isStartuping = false;
					if (result.isSuccess()) {
						// If no product list has been stored yet, setup just completes; a later
						// public LoadStore then finds isSetupDone true and runs the query itself.
						if (IsReadyToLoadStore()) {
							LoadStore(activity);
						}
					} else {
						// A failed setup is reported as a failed inventory query.
						wwUtil.runOnMainThread(new Runnable() {
							public void run() {
								wwInAppPurchaseUtil.JniQueryInventoryFinished(
										false, null, "Startup fail:" + resultMsg);
							}
						});
					}
				}
			});
		}
	}

	@Override
	public void Shutdown() {
		if (m_helper != null) {
			// The helper is disposed once pending work finishes, and the null makes the next
			// Startup build a fresh helper.
			m_helper.disposeWhenFinished();
			m_helper = null;
		}
	}

	private boolean IsReadyToLoadStore() {
		// The query needs all three conditions: a helper, completed setup and a product list.
		return (m_helper != null && m_helper.isSetupDone() && m_productIds != null);
	}

	@Override
	public void LoadStore(NativeActivity activity,
			wwProductIndex[] productIds) {
		// The productIds argument isn't stored on this path, so the query after setup uses
		// whatever list an earlier call left, or waits for the next call.
		if (m_helper == null) {
			Startup(activity);
		} else {
			// A helper whose setup neither finished nor is running, for example after a failure,
			// is replaced; the check below is then false and the setup callback runs the query.
			if (!m_helper.isSetupDone() && !m_isStartuping) {
				Shutdown();
				Startup(activity);
			}
			// The list is replaced on each call rather than merged.
			m_productIds = new ArrayList<wwProductIndex>();
			for (wwProductIndex id : productIds) {
				m_productIds.add(id);
			}
			if (IsReadyToLoadStore()) {
				LoadStore(activity);
			}
		}
	}

	/**
	 * Requests purchases and SKU details for every stored id, consumes owned consumables, flags
	 * owned non-consumables and reports one wwProductInfo per returned SKU. It requires
	 * m_productIds to be non-null, which callers ensure through IsReadyToLoadStore.
	 */
	private void LoadStore(final NativeActivity activity) {
		if (m_helper == null) {
			wwUtil.runOnMainThread(new Runnable() {
				public void run() {
					wwInAppPurchaseUtil.JniQueryInventoryFinished(false,
							null, "LoadStore: Helper null");
				}
			});
			return;
		}
		final List<String> allSkuIds = new ArrayList<String>();
		for (wwProductIndex id : m_productIds) {
			allSkuIds.add(id.id);
		}
		try {
			m_helper.queryInventoryAsync(true, allSkuIds, null,
					new IabHelper.QueryInventoryFinishedListener() {
						public void onQueryInventoryFinished(
								IabResult result, Inventory inv) {
							final String resultMsg = "onQueryInventoryFinished:"
									+ result;
							final List<String> purchaseds = new ArrayList<String>();
							if (result.isSuccess() && inv!=null) {
								wwUtil.Trace("onQueryInventoryFinished:purchases"
										+ inv.getAllPurchases());
								List<Purchase> purchases = inv
										.getAllPurchases();
								// Each purchase matches the first product with the same id. For
								// example, with A consumable and B not and both owned, A is
								// consumed in the background and left unflagged, while B goes into
								// purchaseds; the consume result is only traced.
								for (Purchase purchase : purchases) {
									for (wwProductIndex id : m_productIds) {
										if (id.id.compareTo(purchase
												.getSku()) == 0) {
											if (id.isConsumable) {
												try {
													m_helper.consumeAsync(purchase,
																		new IabHelper.OnConsumeFinishedListener() {

																			@Override
																			public void onConsumeFinished(
																					Purchase purchase,
																					IabResult result) {
																				wwUtil.Trace("Loadstore>>onConsumeFinished:"
																						+ purchase
																						+ ">>>"
																						+ result);
																				if (m_helper != null
																						&& result
																								.isSuccess()) {
																				}
																			}
																		});
												} catch (IabHelper.IabAsyncInProgressException e) {													
												}
											} else {
												purchaseds.add(id.id);
											}
											break;
										}
									}
								}
							}
							// Success also requires details for the first requested SKU, so an
							// empty product list, or missing details for that SKU, reports failure
							// even when the query itself succeeded.
							if (result.isSuccess() && inv!=null
									&& allSkuIds.size() > 0
									&& inv.hasDetails(allSkuIds.get(0))) {
								wwUtil.Trace("onQueryInventoryFinished:skus"
										+ inv.getAllSkus());
								List<SkuDetails> skus = inv.getAllSkus();
								// Sized to the SKUs returned, which can be fewer than requested.
								final wwProductInfo[] products = new wwProductInfo[skus
										.size()];
								int i = 0;
								for (SkuDetails sku : skus) {
									wwProductInfo product = new wwProductInfo();
									product.id = sku.getSku();
									product.currency = sku
											.getPriceCurrencyCode();
									product.price = sku.getPrice();
									product.title = sku.getTitle();
									product.description = sku
											.getDescription();
									product.hasPurchased = false;
									for (String purchased : purchaseds) {
										if (purchased
												.compareTo(product.id) == 0) {
											product.hasPurchased = true;
											break;
										}
									}
									products[i++] = product;
								}
								wwUtil.runOnMainThread(new Runnable() {
									public void run() {
										wwInAppPurchaseUtil
												.JniQueryInventoryFinished(
														true, products,
														"Success: "
																+ resultMsg);
									}
								});
							} else {
								wwUtil.runOnMainThread(new Runnable() {
									public void run() {
										wwInAppPurchaseUtil
												.JniQueryInventoryFinished(
														false,
														null,
														"Failed: "
																+ resultMsg);
									}
								});
							}
						}
					});
		} catch (IllegalStateException e) {
			// Both catch paths call the callback directly on the current thread, and both use the
			// same "IllegalStateException" label in the message.
			e.printStackTrace();
			wwInAppPurchaseUtil.JniQueryInventoryFinished(false, null,
					"Failed (IllegalStateException): " + e.getMessage());
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
			wwInAppPurchaseUtil.JniQueryInventoryFinished(false, null,
					"Failed (IllegalStateException): " + e.getMessage());
		}
	}

	@Override
	public void StartPurchase(final NativeActivity activity,
			final String productId) {
		// With no helper, setup starts and the purchase is reported failed at once; the caller has
		// to retry after setup.
		if (m_helper == null) {
			Startup(activity);
			wwUtil.runOnMainThread(new Runnable() {
				public void run() {
					wwInAppPurchaseUtil.JniPurchaseDone(false, productId,
							"Had to create helper");
				}
			});
			return;
		}
		wwUtil.Trace("StartPurchase:" + productId);
		// The developer payload is the product id, a marker and the current time in milliseconds,
		// e.g. "gems_wwpl_12345"; it is passed as the last argument of launchPurchaseFlow.
		final String payload = productId + "_wwpl_"
				+ System.currentTimeMillis();
		if (!m_helper.checkServiceAvailable()) {
			wwUtil.Trace("m_helper serviceavailable = false");
			wwUtil.Trace("m_helper.isSetupDone() = " + m_helper.isSetupDone()
					+ "m_isStartuping = " + m_isStartuping);
			// If a setup is already in flight, this check falls through to the next one instead of
			// restarting.
			if (!m_isStartuping) {
				Shutdown();
				Startup(activity);
				wwUtil.runOnMainThread(new Runnable() {
					public void run() {
						wwInAppPurchaseUtil.JniPurchaseDone(false, productId,
								"Had to reconnect service");
					}
				});
				return;
			}
		}
		if (!m_helper.isSetupDone() && !m_isStartuping) {
			Shutdown();
			Startup(activity);
			wwUtil.runOnMainThread(new Runnable() {
				public void run() {
					wwInAppPurchaseUtil.JniPurchaseDone(false, productId,
							"Had to resetup helper");
				}
			});
			return;
		}
		try {
			// The request code identifies this flow when OnActivityResult forwards the result.
			m_helper.launchPurchaseFlow(activity, productId, wwInAppPurchaseUtil.REQUEST_PURCHASE,
					new IabHelper.OnIabPurchaseFinishedListener() {
						public void onIabPurchaseFinished(
								final IabResult result, Purchase info) {
							wwUtil.Trace("onIabPurchaseFinished:"
									+ result + ">>>" + info);
							final String resultMsg = "onIabPurchaseFinished:"
									+ result;
							// On success the native side is told immediately, without waiting for
							// the consumption of a consumable.
							if (result.isFailure()) {
								wwUtil.runOnMainThread(new Runnable() {
									public void run() {
										wwInAppPurchaseUtil
												.JniPurchaseDone(false,
														productId,
														resultMsg);
									}
								});
							} else {
								// This loop requires m_productIds, which is set by the public
								// LoadStore; a SKU not in the list is reported as success without
								// being consumed.
								for (wwProductIndex id : m_productIds) {
									if (id.id.compareTo(info.getSku()) == 0) {
										if (id.isConsumable) {
											try {
												m_helper.consumeAsync(info,
														new IabHelper.OnConsumeFinishedListener() {

															@Override
															public void onConsumeFinished(
																	Purchase purchase,
																	IabResult result) {
																wwUtil.Trace("Purchase and consume consumable product>>>onConsumeFinished:"
																		+ purchase
																		+ ">>>"
																		+ result);
																if (m_helper != null
																		&& result
																				.isSuccess()) {
																}
															}
														});
											} catch (IabHelper.IabAsyncInProgressException e) {
											}
										}
										break;
									}
								}
								wwUtil.runOnMainThread(new Runnable() {
									public void run() {
										wwInAppPurchaseUtil.JniPurchaseDone(
												true, productId,
												"onIabPurchaseFinished:"
														+ result + ">>>");
									}
								});
							}
						}
					}, payload);
		} catch (IabHelper.IabAsyncInProgressException e) {
		}
	}

	@Override
	public void OnActivityResult(int requestCode, int resultCode, Intent data) {
		if (m_helper != null) {
			// IabHelper finishes the purchase flow from this result; without the forward, the
			// purchase listener is never called.
			m_helper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Null before Startup and after Shutdown.
	 */
	private IabHelper m_helper = null;
	private boolean m_isStartuping = false;
	/**
	 * Null until the public LoadStore runs while a helper exists.
	 */
	private List<wwProductIndex> m_productIds = null;
}
