/** Stand-in for the Play Games Room (play-services-games is not served): one room of the in-memory server, shared by its participants' clients. */
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class Room
{
	final String mRoomId;
	// Participants the room waits for, whether auto-matched players may fill it, and whether it filled.
	final int mSize;
	final boolean mAutoMatch;
	boolean mConnected = false;
	final ArrayList<Participant> mParticipants = new ArrayList<Participant>();

	Room( String roomId, int size, boolean autoMatch )
	{
		mRoomId = roomId;
		mSize = size;
		mAutoMatch = autoMatch;
	}

	public String getRoomId()
	{
		return mRoomId;
	}

	public ArrayList<String> getParticipantIds()
	{
		ArrayList<String> ids = new ArrayList<String>();
		for( Participant p : mParticipants ) ids.add( p.getParticipantId() );
		return ids;
	}

	public String getParticipantId( String playerId )
	{
		for( Participant p : mParticipants )
		{
			if( p.getPlayer().getPlayerId().equals( playerId ) ) return p.getParticipantId();
		}
		return null;
	}

	public Participant getParticipant( String participantId )
	{
		for( Participant p : mParticipants )
		{
			if( p.getParticipantId().equals( participantId ) ) return p;
		}
		return null;
	}
}
