package com.quaravik.wwlibandroid.iap;

import android.app.NativeActivity;
import android.content.Intent;

import com.quaravik.wwlibandroid.wwInAppPurchaseUtil;
import com.quaravik.wwlibandroid.wwInAppPurchaseUtil.wwProductIndex;
import com.quaravik.wwlibandroid.wwUtil;

/**
 * In-app purchases with no store, used when Google Play IAP is off: the game is answered false
 * at once. wwIAPGooglePlay extends it with the Google Play store.
 */
public class wwIAP
{
	protected String m_publicKey = null;

	public void setPublicKey(String publicKey)
	{
		m_publicKey = publicKey;
	}

	public void Startup(NativeActivity activity)
	{
	}

	public void Shutdown()
	{
	}

	public void LoadStore(NativeActivity activity, wwProductIndex[] productIds)
	{
		wwUtil.runOnMainThread(new Runnable()
		{
			public void run()
			{
				wwInAppPurchaseUtil.JniQueryInventoryFinished(false, null, "No store: Google Play IAP not enabled");
			}
		});
	}

	public void StartPurchase(NativeActivity activity, final String productId)
	{
		wwUtil.runOnMainThread(new Runnable()
		{
			public void run()
			{
				wwInAppPurchaseUtil.JniPurchaseDone(false, productId, "No store: Google Play IAP not enabled");
			}
		});
	}

	public void OnActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
}
