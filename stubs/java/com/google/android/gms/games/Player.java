/** Stand-in for the Play Games Player (play-services-games is not served): a signed-in player's id and display name. */
package com.google.android.gms.games;

public class Player
{
	private final String mPlayerId;
	private final String mDisplayName;

	public Player( String playerId, String displayName )
	{
		mPlayerId = playerId;
		mDisplayName = displayName;
	}

	public String getPlayerId()
	{
		return mPlayerId;
	}

	public String getDisplayName()
	{
		return mDisplayName;
	}
}
