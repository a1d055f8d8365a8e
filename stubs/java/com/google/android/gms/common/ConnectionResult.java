/** Stand-in for the Play services ConnectionResult (play-services-games is not served): why a GoogleApiClient did not connect, with the screen that resolves it. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public class ConnectionResult
{
	public static final int SIGN_IN_REQUIRED = 4;

	private final int mErrorCode;
	// The SDK holds a PendingIntent; the stand-in holds the screen's Intent.
	private final Intent mResolution;

	public ConnectionResult( int errorCode, Intent resolution )
	{
		mErrorCode = errorCode;
		mResolution = resolution;
	}

	public int getErrorCode()
	{
		return mErrorCode;
	}

	public boolean hasResolution()
	{
		return mResolution != null;
	}

	public void startResolutionForResult( Activity activity, int requestCode )
	{
		activity.startActivityForResult( mResolution, requestCode );
	}

	@Override
	public String toString()
	{
		return "ConnectionResult{statusCode=" + mErrorCode + ", resolution=" + mResolution + "}";
	}
}
