/**
 * Stand-in for the Play Games RealTimeMultiplayer API (play-services-games is not served; a game's
 * server is not rebuilt): an in-memory room server for the clients of this process. It puts
 * auto-match requests into one room, delivers invitations to the invited player's clients, joins
 * the player who accepts, connects a room once it is full, relays each message to its recipient's
 * client and tells the others when a participant leaves or its client disconnects.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class RealTimeMultiplayer
{
	public interface ReliableMessageSentCallback
	{
		void onRealTimeMessageSent( int statusCode, int tokenId, String recipientParticipantId );
	}

	/** A participant's place in a room, with its client and that client's listeners. */
	private static class Seat
	{
		Participant p;
		GoogleApiClient client;
		RoomConfig config;
		Room room;
	}

	/** A pending invitation and the player it is for. */
	private static class Invite
	{
		Invitation invitation;
		String playerId;
		Room room;
	}

	private final ArrayList<Seat> mSeats = new ArrayList<Seat>();
	private final ArrayList<Invite> mInvites = new ArrayList<Invite>();
	private final HashMap<GoogleApiClient, OnInvitationReceivedListener> mInvitationListeners = new HashMap<GoogleApiClient, OnInvitationReceivedListener>();
	// "a|b" for players a and b who shared a connected room.
	private final HashSet<String> mMet = new HashSet<String>();
	private int mNext = 0;

	public synchronized void create( GoogleApiClient client, RoomConfig config )
	{
		String me = client.player().getPlayerId();
		Room room = null;
		for( Seat s : mSeats )
		{
			if( config.mInvitees.isEmpty() && config.mMaxAutoMatch > 0 && s.room.mAutoMatch
				&& !s.room.mConnected && s.room.getParticipantId( me ) == null )
			{
				room = s.room;
			}
		}
		if( room == null ) room = new Room( "room" + ++mNext, 1 + config.mInvitees.size() + config.mMaxAutoMatch, config.mMaxAutoMatch > 0 );
		Seat seat = sit( client, config, room );
		config.mRoomListener.onRoomCreated( 0, room );
		for( String playerId : config.mInvitees )
		{
			Invite invite = new Invite();
			invite.invitation = new Invitation( "inv" + ++mNext, seat.p );
			invite.playerId = playerId;
			invite.room = room;
			mInvites.add( invite );
			for( Map.Entry<GoogleApiClient, OnInvitationReceivedListener> e : new HashMap<GoogleApiClient, OnInvitationReceivedListener>( mInvitationListeners ).entrySet() )
			{
				if( e.getKey().isConnected() && e.getKey().player().getPlayerId().equals( playerId ) ) e.getValue().onInvitationReceived( invite.invitation );
			}
		}
		connectIfFull( room );
	}

	public synchronized void join( GoogleApiClient client, RoomConfig config )
	{
		Invite invite = null;
		for( Invite i : mInvites )
		{
			if( i.invitation.getInvitationId().equals( config.mInvitationId ) ) invite = i;
		}
		mInvites.remove( invite );
		sit( client, config, invite.room );
		config.mRoomListener.onJoinedRoom( 0, invite.room );
		connectIfFull( invite.room );
	}

	public synchronized void leave( GoogleApiClient client, RoomUpdateListener listener, String roomId )
	{
		for( Seat s : new ArrayList<Seat>( mSeats ) )
		{
			if( s.client == client && s.room.mRoomId.equals( roomId ) ) stand( s );
		}
		listener.onLeftRoom( 0, roomId );
	}

	public synchronized int sendReliableMessage( GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData, String roomId, String recipientParticipantId )
	{
		int token = ++mNext;
		boolean sent = send( client, messageData, roomId, recipientParticipantId );
		if( callback != null ) callback.onRealTimeMessageSent( sent? 0 : 7001, token, recipientParticipantId );
		return token;
	}

	/** Unreliable messages are delivered too: nothing is lost in memory. */
	public synchronized int sendUnreliableMessage( GoogleApiClient client, byte[] messageData, String roomId, String recipientParticipantId )
	{
		return send( client, messageData, roomId, recipientParticipantId )? 0 : 7001;
	}

	/** The stand-in's select-opponents screen; its result carries the chosen ids as Games.EXTRA_PLAYER_IDS. */
	public Intent getSelectOpponentsIntent( GoogleApiClient client, int minPlayers, int maxPlayers )
	{
		return new Intent( "com.google.android.gms.games.SELECT_OPPONENTS" );
	}

	/** Stand-in's own, for Invitations: the client's invitation listener. */
	public synchronized void listen( GoogleApiClient client, OnInvitationReceivedListener listener )
	{
		mInvitationListeners.put( client, listener );
	}

	/** Stand-in's own, for Invitations: the invitations waiting for the client's player. */
	public synchronized ArrayList<Invitation> invitationsFor( GoogleApiClient client )
	{
		ArrayList<Invitation> list = new ArrayList<Invitation>();
		for( Invite i : mInvites )
		{
			if( i.playerId.equals( client.player().getPlayerId() ) ) list.add( i.invitation );
		}
		return list;
	}

	/** Stand-in's own, for GoogleApiClient.disconnect: the client loses its rooms and the others see it leave. */
	public synchronized void disconnected( GoogleApiClient client )
	{
		mInvitationListeners.remove( client );
		for( Seat s : new ArrayList<Seat>( mSeats ) )
		{
			if( s.client != client ) continue;
			stand( s );
			s.config.mStatusListener.onDisconnectedFromRoom( s.room );
		}
	}

	/** Stand-in's own, for the leaderboards' social collection: whether two players shared a connected room. */
	public synchronized boolean met( String playerId, String otherId )
	{
		return playerId.equals( otherId ) || mMet.contains( playerId + "|" + otherId );
	}

	private Seat sit( GoogleApiClient client, RoomConfig config, Room room )
	{
		Seat seat = new Seat();
		seat.p = new Participant( "p_" + ++mNext, client.player() );
		seat.client = client;
		seat.config = config;
		seat.room = room;
		room.mParticipants.add( seat.p );
		mSeats.add( seat );
		return seat;
	}

	private void stand( Seat seat )
	{
		mSeats.remove( seat );
		seat.room.mParticipants.remove( seat.p );
		for( Seat s : seatsIn( seat.room ) )
		{
			s.config.mStatusListener.onPeerLeft( seat.room, Collections.singletonList( seat.p.getParticipantId() ) );
		}
	}

	private void connectIfFull( Room room )
	{
		if( room.mParticipants.size() < room.mSize ) return;
		room.mConnected = true;
		for( Seat s : seatsIn( room ) )
		{
			for( Participant p : room.mParticipants ) mMet.add( s.p.getPlayer().getPlayerId() + "|" + p.getPlayer().getPlayerId() );
			s.config.mRoomListener.onRoomConnected( 0, room );
		}
	}

	private boolean send( GoogleApiClient client, byte[] messageData, String roomId, String recipientParticipantId )
	{
		client.player();
		for( Seat s : seatsIn( null ) )
		{
			if( s.room.mRoomId.equals( roomId ) && s.p.getParticipantId().equals( recipientParticipantId ) )
			{
				s.config.mMessageListener.onRealTimeMessageReceived( new RealTimeMessage( messageData.clone() ) );
				return true;
			}
		}
		return false;
	}

	/** A copy of the seats in room (all seats for null), safe against listeners that leave. */
	private ArrayList<Seat> seatsIn( Room room )
	{
		ArrayList<Seat> seats = new ArrayList<Seat>();
		for( Seat s : mSeats )
		{
			if( room == null || s.room == room ) seats.add( s );
		}
		return seats;
	}
}
