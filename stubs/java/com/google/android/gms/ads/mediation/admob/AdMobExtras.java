package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;

/** Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): AdMob's extras bundle. */
public final class AdMobExtras implements NetworkExtras
{
	private final Bundle extras;

	public AdMobExtras(Bundle extras)
	{
		this.extras = extras;
	}

	public Bundle getExtras()
	{
		return extras;
	}
}
