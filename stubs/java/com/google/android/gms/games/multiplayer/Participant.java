/** Stand-in for the Play Games Participant (play-services-games is not served): a player's place in one room. */
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public class Participant
{
	private final String mParticipantId;
	private final Player mPlayer;

	public Participant( String participantId, Player player )
	{
		mParticipantId = participantId;
		mPlayer = player;
	}

	public String getParticipantId()
	{
		return mParticipantId;
	}

	public String getDisplayName()
	{
		return mPlayer.getDisplayName();
	}

	public Player getPlayer()
	{
		return mPlayer;
	}
}
