/** Stand-in for the Play Games RealTimeMessage (play-services-games is not served): a message relayed from another participant. */
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage
{
	private final byte[] mData;

	RealTimeMessage( byte[] data )
	{
		mData = data;
	}

	public byte[] getMessageData()
	{
		return mData;
	}
}
