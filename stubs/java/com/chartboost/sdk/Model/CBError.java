package com.chartboost.sdk.Model;

/** Stand-in for the Chartboost SDK (not served; ad services are not rebuilt): the errors its delegate receives. */
public final class CBError
{
	public enum CBImpressionError
	{
		NO_AD_FOUND
	}

	/** Never raised by the stand-in: it records no clicks. */
	public enum CBClickError
	{
	}
}
