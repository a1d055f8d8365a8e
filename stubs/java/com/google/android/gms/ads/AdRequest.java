package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): a request keeps its network extras and child-directed tag. */
public final class AdRequest
{
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	private final Map<Class<?>, NetworkExtras> extras;
	private final Boolean childDirected;

	private AdRequest(Builder builder)
	{
		extras = new HashMap<Class<?>, NetworkExtras>(builder.extras);
		childDirected = builder.childDirected;
	}

	public <T extends NetworkExtras> T getNetworkExtras(Class<T> type)
	{
		return type.cast(extras.get(type));
	}

	/** What the ad server is told (read by tests): null when the request left it unspecified. */
	public Boolean getTagForChildDirectedTreatment()
	{
		return childDirected;
	}

	public static final class Builder
	{
		private final Map<Class<?>, NetworkExtras> extras = new HashMap<Class<?>, NetworkExtras>();
		private Boolean childDirected;

		public Builder addNetworkExtras(NetworkExtras networkExtras)
		{
			extras.put(networkExtras.getClass(), networkExtras);
			return this;
		}

		public Builder tagForChildDirectedTreatment(boolean tag)
		{
			childDirected = tag;
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest(this);
		}
	}
}
