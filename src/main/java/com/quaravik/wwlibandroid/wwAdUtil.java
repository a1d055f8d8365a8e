/*
 * A static facade for ads that forwards every ad call to the given wwActivity, which holds the
 * interstitial and offerwall state. It also keeps two static flags for child-directed and spender
 * handling. They start as child-directed and non-spender and can each be switched only one way,
 * with no call that resets them.
 */
package com.quaravik.wwlibandroid;

public class wwAdUtil 
{
	private wwAdUtil() 
	{
	    // Throwing here blocks instantiation, even through reflection.
	    throw new AssertionError();
	}
	
	private static boolean mHandleAsChildDirected	= true;
	private static boolean mHandleAsSpender			= false;
	
	public static void Startup()
	{
		// No Initialisation required
	}
	
	public static void Shutdown(wwActivity activity)
	{
		activity.DestroyInterstitial();
	}
	
	public static void CreateInterstitial(wwActivity activity, String androidID, String amazonID, String baiduID)
	{
		wwUtil.Trace("wwUtil::wwAdUtil - CreateInterstitial activity:" + activity);
		activity.CreateInterstitial(androidID, amazonID, baiduID);
	}
	
	public static boolean IsInterstitialAdCached( wwActivity activity, int networkID )
	{
		// HasCachedInterstitial is called twice, once for the trace and once for the result, so
		// the two values could differ.
		wwUtil.Trace("wwUtil::IsInterstitialAdCached - returning " + activity.HasCachedInterstitial( networkID ));
		return activity.HasCachedInterstitial( networkID );
	}

	public static void CacheInterstitialAd( wwActivity activity, int networkID )
	{
		// Caching is always requested with a second argument of 0.
		activity.CacheInterstitial( networkID, 0 );
	}

	public static void ShowInterstitialAd( wwActivity activity, int index )
	{
		activity.ShowInterstitial( index );
	}

	public static void ShowOfferwall( wwActivity activity )
	{
		activity.ShowOfferwall();
	}

	public static void PollOfferwall( wwActivity activity ) {
		activity.PollOfferwall();
	}

	public static boolean IsShowingInterstitialAd( wwActivity activity )
	{
		return activity.isShowingInterstitial();
	}
	
	public static void HandleAsNotChildDirected()
	{
		mHandleAsChildDirected = false;
	}
	
	public static boolean IsChildDirected()
	{
		return mHandleAsChildDirected;
	}
	
	public static void HandleAsSpender()
	{
		mHandleAsSpender = true;
	}
	
	public static boolean IsSpender()
	{
		return mHandleAsSpender;
	}
}
