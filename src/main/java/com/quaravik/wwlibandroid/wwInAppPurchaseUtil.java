package com.quaravik.wwlibandroid;

import android.app.NativeActivity;
import android.content.Intent;

import com.quaravik.wwlibandroid.iap.wwIAP;
import com.quaravik.wwlibandroid.iap.wwIAPGooglePlay;

public class wwInAppPurchaseUtil 
{
	private static wwIAP m_IAPImp			= null;
	/**
	 * Activity request code for the purchase flow; it must not clash with other request codes
	 * handled by the same activity.
	 */
	public static final int REQUEST_PURCHASE = 1234590;
	
	/**
	 * The implementation is picked once, on first use. Later changes to GooglePlayIAPEnabled are
	 * ignored. It is not synchronized, and callers reach it from both the UI thread and the
	 * calling thread.
	 */
	private static wwIAP getIAPImp()
	{
		if ( m_IAPImp == null )
		{				
			if ( wwActivity.GooglePlayIAPEnabled() )
			{
				m_IAPImp = new wwIAPGooglePlay();
			}
			else
			{
				m_IAPImp = new wwIAP();
			}
		}
		
		return m_IAPImp;
	}
	
	/** 
	 * Public key to access google play IAP 
	 * Sets the IAP public key
	 */ 
	public static void setPublicKey(String publicKey)
	{
		// Runs on the calling thread, unlike Startup. Calling this first is what creates the
		// implementation.
		getIAPImp().setPublicKey( publicKey );
	}
	
	
	/** 
	 * Initializes the in app purchase SDK and links to the activity 
	 */ 
	public static void Startup(final NativeActivity activity)
	{
		// Posted to the UI thread, so this returns before the store has started.
		activity.runOnUiThread(new Runnable() 
    	{
        	@Override
        	public void run() 
        	{
        		getIAPImp().Startup( activity );
        	}
        });
	}
	
	
	/** 
	 * Release the in app purchase SDK
	 */ 
	public static void Shutdown()
	{
		getIAPImp().Shutdown();
	}

	
	/** 
	 * Initialise the IAP store with the provided product index data 
	 * @param productIds list of items to check purchases for
	 */ 
	public static void LoadStore(final NativeActivity activity, final wwProductIndex[] productIds) 
	{
		activity.runOnUiThread(new Runnable() 
    	{
        	@Override
        	public void run() 
        	{
        		getIAPImp().LoadStore( activity, productIds );
        	}
        });
	}

	
	/** 
	 * Requests a purchase from the store 
	 * @param productId ID of item to purchase
	 */ 
	public static void StartPurchase(final NativeActivity activity, final String productId) 
	{
		activity.runOnUiThread(new Runnable() 
    	{
        	@Override
        	public void run() 
        	{
        		getIAPImp().StartPurchase( activity, productId );        			
        	}
        });
	}
	
	public static void OnActivityResult( int requestCode, int resultCode, Intent data )
	{
		getIAPImp().OnActivityResult( requestCode, resultCode, data );
	}

	
	//////////////////////////////////////////////
	// NATIVE CONNECTION INTERFACES
	//////////////////////////////////////////////
    
    public static native void JniQueryInventoryFinished(boolean success, wwProductInfo[] productInfo, String randomReq);
    /**
     * Implemented in native code; any change to these signatures needs a matching native change.
     */
    public static native void JniPurchaseDone(boolean success, String productId, String payload);
    
	
	//////////////////////////////////////////////
	// PRODUCT DATA
	//////////////////////////////////////////////
    
    public static class wwProductIndex
    {
        /**
         * Consumable products can be bought again; the flag tells the store which kind each ID is.
         */
        public String 	id;
        public boolean 	isConsumable;
    }
    
    public static class wwProductInfo
    {
		public String 	id;
		public String 	title;
		public String 	description;
		public String 	price;
		public String 	currency;
		public boolean 	hasPurchased;
    }
}
