package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost SDK (not served; ad services are not rebuilt): caches interstitials
 * and rewarded videos per location in memory and plays them through the delegate, which gets back
 * the very location String the caller gave. An interstitial stays open until onBackPressed.
 */
public final class Chartboost
{
	/** The reward the dashboard grants for a completed video. */
	private static final int REWARD = 1;

	private static String appId;
	private static String appSignature;
	private static ChartboostDelegate delegate;
	private static final Set<String> interstitials = new HashSet<String>();
	private static final Set<String> rewardedVideos = new HashSet<String>();
	private static String openInterstitial;
	// Kept, not acted on.
	private static Activity host;
	private static boolean autoCacheAds;
	private static boolean impressionsUseActivities;
	private static boolean prefetchVideoContent;

	public static void startWithAppId(Activity activity, String id, String signature)
	{
		host = activity;
		appId = id;
		appSignature = signature;
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate)
	{
		delegate = chartboostDelegate;
	}

	public static void setAutoCacheAds(boolean value)
	{
		autoCacheAds = value;
	}

	public static void setImpressionsUseActivities(boolean value)
	{
		impressionsUseActivities = value;
	}

	public static void setShouldPrefetchVideoContent(boolean value)
	{
		prefetchVideoContent = value;
	}

	public static void onCreate(Activity activity)
	{
		host = activity;
	}

	public static void onStart(Activity activity)
	{
		host = activity;
	}

	public static void onResume(Activity activity)
	{
		host = activity;
	}

	public static void onPause(Activity activity)
	{
		host = activity;
	}

	public static void onStop(Activity activity)
	{
		host = activity;
	}

	public static void onDestroy(Activity activity)
	{
		host = activity;
	}

	/**
	 * Caching is synchronous in this stub: didCacheInterstitial fires before the call returns. The
	 * Chartboost SDK fetches the ad from its servers first and reports later.
	 */
	public static void cacheInterstitial(String location)
	{
		if (delegate.shouldRequestInterstitial(location))
		{
			interstitials.add(location);
			delegate.didCacheInterstitial(location);
		}
	}

	public static void cacheRewardedVideo(String location)
	{
		rewardedVideos.add(location);
		delegate.didCacheRewardedVideo(location);
	}

	public static boolean hasInterstitial(String location)
	{
		return interstitials.contains(location);
	}

	public static boolean hasRewardedVideo(String location)
	{
		return rewardedVideos.contains(location);
	}

	public static void showInterstitial(String location)
	{
		if (!interstitials.contains(location))
		{
			delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
		}
		else if (delegate.shouldDisplayInterstitial(location))
		{
			interstitials.remove(location);
			openInterstitial = location;
			delegate.didDisplayInterstitial(location);
		}
	}

	/**
	 * The whole video plays inside this call: display, completion with a reward of 1, close and
	 * dismiss fire in that order before it returns. The SDK plays a real video and reports these
	 * events over time.
	 */
	public static void showRewardedVideo(String location)
	{
		if (!rewardedVideos.contains(location))
		{
			delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND);
		}
		else if (delegate.shouldDisplayRewardedVideo(location))
		{
			rewardedVideos.remove(location);
			delegate.didDisplayRewardedVideo(location);
			delegate.didCompleteRewardedVideo(location, REWARD);
			delegate.didCloseRewardedVideo(location);
			delegate.didDismissRewardedVideo(location);
		}
	}

	/** Closes the open interstitial: true when there was one. */
	public static boolean onBackPressed()
	{
		String location = openInterstitial;
		if (location == null)
		{
			return false;
		}
		openInterstitial = null;
		delegate.didCloseInterstitial(location);
		delegate.didDismissInterstitial(location);
		return true;
	}
}
