/** Stand-in for the Play services Status (play-services-games is not served): code 0 is success. */
package com.google.android.gms.common.api;

public final class Status implements Result
{
	private final int mStatusCode;

	public Status( int statusCode )
	{
		mStatusCode = statusCode;
	}

	public int getStatusCode()
	{
		return mStatusCode;
	}

	@Override
	public Status getStatus()
	{
		return this;
	}
}
