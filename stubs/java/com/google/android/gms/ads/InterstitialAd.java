package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): loadAd fills on the main
 * looper when an ad unit id is set; show plays the ad, which the player sees and closes.
 */
public final class InterstitialAd
{
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;
	/** The last request sent (read by tests: what the ad server received). */
	public AdRequest request;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest adRequest)
	{
		request = adRequest;
		new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
			if (adUnitId != null)
			{
				loaded = true;
				listener.onAdLoaded();
			}
			else
			{
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			}
		}});
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		if (loaded)
		{
			loaded = false;
			listener.onAdOpened();
			listener.onAdClosed();
		}
	}
}
