/** Stand-in for the Play services PendingResult (play-services-games is not served): the in-memory server answers at once, so await returns within any time-out. */
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result>
{
	private final R mResult;

	public PendingResult( R result )
	{
		mResult = result;
	}

	public R await( long time, TimeUnit unit )
	{
		return mResult;
	}
}
