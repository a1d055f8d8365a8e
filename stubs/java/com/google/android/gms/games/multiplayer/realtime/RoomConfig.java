/** Stand-in for the Play Games RoomConfig (play-services-games is not served): how a client creates or joins a room, and its listeners. */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

public final class RoomConfig
{
	RoomUpdateListener mRoomListener;
	RoomStatusUpdateListener mStatusListener;
	RealTimeMessageReceivedListener mMessageListener;
	final ArrayList<String> mInvitees = new ArrayList<String>();
	int mMaxAutoMatch = 0;
	String mInvitationId;

	public static Builder builder( RoomUpdateListener listener )
	{
		Builder builder = new Builder();
		builder.mConfig.mRoomListener = listener;
		return builder;
	}

	/** exclusiveBitMask: the stand-in has no player roles. */
	public static Bundle createAutoMatchCriteria( int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask )
	{
		Bundle criteria = new Bundle();
		criteria.putInt( Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers );
		criteria.putInt( Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers );
		return criteria;
	}

	public static final class Builder
	{
		private final RoomConfig mConfig = new RoomConfig();

		public Builder setRoomStatusUpdateListener( RoomStatusUpdateListener listener )
		{
			mConfig.mStatusListener = listener;
			return this;
		}

		public Builder setMessageReceivedListener( RealTimeMessageReceivedListener listener )
		{
			mConfig.mMessageListener = listener;
			return this;
		}

		public Builder setAutoMatchCriteria( Bundle criteria )
		{
			// Only the maximum is read, so the minimum auto-match count in the criteria has no
			// effect in this stub, whereas the Play Games SDK keeps the whole criteria bundle.
			mConfig.mMaxAutoMatch = criteria.getInt( Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS );
			return this;
		}

		public Builder addPlayersToInvite( ArrayList<String> playerIds )
		{
			mConfig.mInvitees.addAll( playerIds );
			return this;
		}

		public Builder setInvitationIdToAccept( String invitationId )
		{
			mConfig.mInvitationId = invitationId;
			return this;
		}

		public RoomConfig build()
		{
			return mConfig;
		}
	}
}
