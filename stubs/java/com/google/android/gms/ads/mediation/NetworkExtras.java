package com.google.android.gms.ads.mediation;

/** Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): extras an ad network reads from a request. */
public interface NetworkExtras
{
}
