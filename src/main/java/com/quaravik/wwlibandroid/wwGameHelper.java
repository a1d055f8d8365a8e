/*
 * Wraps one GoogleApiClient for Play Games sign-in and a two-player real-time room. setup must run
 * before onStart, which connects. Connection results arrive in onConnected or onConnectionFailed
 * and are reported to the GameHelperListener. A failure during a sign-in the player asked for,
 * when it has a resolution, opens the consent screen, whose answer returns through
 * onActivityResult. Room, message and invitation callbacks only set fields, which the game reads
 * back through the getters and the was/did flags. resetMultiplayer clears most of that state
 * before each new match.
 */
package com.quaravik.wwlibandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.List;

/**
 * Signs the player in to Play Games (silently on start once the player has consented, through
 * the consent screen when the player asks) and runs a two-player real-time match, for
 * wwGooglePlayServicesUtil.
 */
public class wwGameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
	RoomUpdateListener, RoomStatusUpdateListener, RealTimeMessageReceivedListener, OnInvitationReceivedListener
{
	/**
	 * onSignInSucceeded comes from onConnected, or at once if beginUserInitiatedSignIn finds the
	 * client connected. onSignInFailed comes from a failed connection or an unexpected consent
	 * result. OnSignInCanceled comes only from a canceled consent screen.
	 */
	public interface GameHelperListener
	{
		void onSignInFailed();
		void onSignInSucceeded();
		void OnSignInCanceled();
	}

	/** Requested-clients flag for the Games API. */
	public static final int CLIENT_GAMES = 1;

	/** Request codes of the screens started here; they must differ from the activity's others. */
	public static final int RC_RESOLVE = 9001;
	/**
	 * RC_SELECT_PLAYERS and RC_INVITATION_INBOX share one branch in onActivityResult, and a result
	 * other than OK from either marks the search canceled.
	 */
	public static final int RC_SELECT_PLAYERS = 9002;
	public static final int RC_INVITATION_INBOX = 9003;

	/**
	 * Replaced on each onStart; the consent screen, dialogs and match screens start from whichever
	 * activity it holds then.
	 */
	private Activity mActivity;
	/**
	 * Bit set tested against CLIENT_GAMES in setup. For example, 1 adds Games.API, while 0 builds
	 * a client without it.
	 */
	private final int mRequestedClients;
	private boolean mDebugLog = false;
	private GameHelperListener mListener = null;
	/**
	 * Null until setup, so every method that uses the client needs setup called first.
	 */
	private GoogleApiClient mClient = null;
	// Only a sign-in the player asked for may show the consent screen.
	private boolean mUserInitiated = false;
	/**
	 * Filled from the ConnectionResult text or the consent screen's result code; onConnected
	 * clears it.
	 */
	private String mSignInError = null;

	// Match state. The opponent is named when the room connects and stays named after a drop.
	private Room mRoom = null;
	private String mRoomId = null;
	private String mLocalId = null;
	private String mLocalName = null;
	private String mOpponentId = null;
	private String mOpponentName = null;
	/**
	 * Only the latest message is kept, so an unread earlier one is overwritten.
	 */
	private byte[] mNewestMessage = null;
	/**
	 * Latest invitation id received; accepting any invitation clears it.
	 */
	private String mIncomingInvitationId = null;
	/**
	 * Set once the room connects. Until then, a non-null room id means a search is still running.
	 */
	private boolean mMatchFound = false;
	private boolean mDropped = false;
	private boolean mDropBlamedOnMe = false;
	private boolean mDropBlamedOnOpponent = false;
	/**
	 * resetMultiplayer leaves this flag alone, so it survives the reset done while joining; only
	 * clearInviteAccepted drops it.
	 */
	private boolean mInviteAccepted = false;
	private boolean mSearchCanceled = false;

	/**
	 * The requested clients are fixed here, but the client itself is not built until setup.
	 */
	public wwGameHelper( Activity activity, int requestedClients )
	{
		mActivity = activity;
		mRequestedClients = requestedClients;
	}

	public void enableDebugLog( boolean enabled )
	{
		mDebugLog = enabled;
	}

	private void debugLog( String message )
	{
		if( mDebugLog ) wwUtil.Trace( "wwGameHelper: " + message );
	}

	public void setup( GameHelperListener listener )
	{
		mListener = listener;
		// This helper acts as both the connection callback and the failure listener.
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder( mActivity ).addConnectionCallbacks( this ).addOnConnectionFailedListener( this );
		if( (mRequestedClients & CLIENT_GAMES) != 0 )
		{
			builder.addApi( Games.API );
		}
		mClient = builder.build();
	}

	/** Connects silently: without the player's consent this fails and the listener hears onSignInFailed. */
	public void onStart( Activity activity )
	{
		// Kept in step with the current activity so that a later resolution or screen starts from
		// it.
		mActivity = activity;
		mClient.connect();
	}

	public void onStop()
	{
		mClient.disconnect();
	}

	public void beginUserInitiatedSignIn()
	{
		// Already connected: success is reported at once, with no new connect.
		if( mClient.isConnected() )
		{
			mListener.onSignInSucceeded();
			return;
		}
		// Marks this one attempt so that its failure may open the consent screen.
		mUserInitiated = true;
		mClient.connect();
	}

	@Override
	public void onConnected( Bundle connectionHint )
	{
		debugLog( "connected" );
		// Cleared here so that a later silent reconnect cannot show the consent screen.
		mUserInitiated = false;
		mSignInError = null;
		// Registered on every connect; incoming invitations then land in onInvitationReceived.
		Games.Invitations.registerInvitationListener( mClient, this );
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed( ConnectionResult result )
	{
		debugLog( "connection failed: " + result );
		// The flag is reset before branching, so only this attempt counts as user-initiated. For
		// example, the silent connect from onStart failing with a resolution still ends in
		// onSignInFailed.
		boolean resolve = mUserInitiated && result.hasResolution();
		mUserInitiated = false;
		if( resolve )
		{
			// The consent screen; its answer comes back through onActivityResult.
			result.startResolutionForResult( mActivity, RC_RESOLVE );
			return;
		}
		mSignInError = result.toString();
		mListener.onSignInFailed();
	}

	/** Handles the consent screen's result and the select-opponent and inbox screens' results. */
	public void onActivityResult( int request, int response, Intent data )
	{
		if( request == RC_RESOLVE )
		{
			if( response == Activity.RESULT_OK )
			{
				// Consent given, so connect again; the flag is already false, so a second failure
				// reports onSignInFailed and does not open the screen again.
				mClient.connect();
			}
			else if( response == Activity.RESULT_CANCELED )
			{
				mListener.OnSignInCanceled();
			}
			else
			{
				mSignInError = "consent screen result " + response;
				mListener.onSignInFailed();
			}
		}
		else if( request == RC_SELECT_PLAYERS || request == RC_INVITATION_INBOX )
		{
			if( response != Activity.RESULT_OK )
			{
				// Back or cancel on either screen counts as a canceled search.
				mSearchCanceled = true;
			}
			else if( request == RC_INVITATION_INBOX )
			{
				// The inbox returns the chosen invitation as a serializable extra, and its id is
				// joined.
				acceptInvitation( ((Invitation)data.getSerializableExtra( Multiplayer.EXTRA_INVITATION )).getInvitationId() );
			}
			else
			{
				// Clears the previous match before a room is created with the chosen player; that
				// room arrives in onRoomCreated.
				resetMultiplayer();
				Games.RealTimeMultiplayer.create( mClient, roomConfig().addPlayersToInvite( data.getStringArrayListExtra( Games.EXTRA_PLAYER_IDS ) ).build() );
			}
		}
	}

	public boolean isSignedIn()
	{
		return mClient.isConnected();
	}

	public void signOut()
	{
		// Signs out through the client before disconnecting it.
		Games.signOut( mClient );
		mClient.disconnect();
	}

	public GoogleApiClient getApiClient()
	{
		return mClient;
	}

	public String getGooglePlayAccountName()
	{
		return Games.getCurrentAccountName( mClient );
	}

	/** Why the last sign-in attempt failed, or null. */
	public String getSignInError()
	{
		return mSignInError;
	}

	public Dialog makeSimpleDialog( String text )
	{
		return makeSimpleDialog( null, text );
	}

	public Dialog makeSimpleDialog( String title, String text )
	{
		// A null title, as the one-argument form passes, leaves the dialog untitled, and the OK
		// button only dismisses it.
		return new AlertDialog.Builder( mActivity ).setTitle( title ).setMessage( text ).setNeutralButton( android.R.string.ok, null ).create();
	}

	/** Back while a match is searched for leaves the room, which cancels the search. */
	public void onKeyDown( int keyCode, KeyEvent event )
	{
		// A room id with no match found means a search is running; after a match is found, back is
		// ignored here.
		if( keyCode == KeyEvent.KEYCODE_BACK && mRoomId != null && !mMatchFound )
		{
			leaveRoom();
		}
	}

	public void invitePlayerToMultiplayer()
	{
		// A minimum and maximum of one opponent to select.
		mActivity.startActivityForResult( Games.RealTimeMultiplayer.getSelectOpponentsIntent( mClient, 1, 1 ), RC_SELECT_PLAYERS );
	}

	public void seeInvitationsToMultiplayer()
	{
		mActivity.startActivityForResult( Games.Invitations.getInvitationInboxIntent( mClient ), RC_INVITATION_INBOX );
	}

	/** Accepts the latest invitation received, if any. */
	public void acceptInvitationToMultiplayer()
	{
		if( mIncomingInvitationId != null )
		{
			acceptInvitation( mIncomingInvitationId );
		}
	}

	private void acceptInvitation( String invitationId )
	{
		resetMultiplayer();
		mIncomingInvitationId = null;
		mInviteAccepted = true;
		// The joined room arrives later in onJoinedRoom.
		Games.RealTimeMultiplayer.join( mClient, roomConfig().setInvitationIdToAccept( invitationId ).build() );
	}

	public void startQuickGame()
	{
		resetMultiplayer();
		// Auto-matches exactly one other player with exclusive bit mask 0; the room arrives in
		// onRoomCreated.
		Games.RealTimeMultiplayer.create( mClient, roomConfig().setAutoMatchCriteria( RoomConfig.createAutoMatchCriteria( 1, 1, 0 ) ).build() );
	}

	private RoomConfig.Builder roomConfig()
	{
		// Every room gets this helper as its update, message and status listener, so all match
		// callbacks land in this class.
		return RoomConfig.builder( this ).setMessageReceivedListener( this ).setRoomStatusUpdateListener( this );
	}

	/** Leaving before a match was found cancels the search. */
	public void leaveRoom()
	{
		if( mRoomId != null )
		{
			// For example, back during a quick-game search finds mMatchFound false and flags the
			// search canceled, while leaving after a match leaves that flag alone.
			if( !mMatchFound ) mSearchCanceled = true;
			// onLeftRoom clears the room fields once the leave completes.
			Games.RealTimeMultiplayer.leave( mClient, this, mRoomId );
		}
	}

	/** Sends to the other participants: reliably when acked, else unreliably. */
	public void broadcastScore( byte[] message, boolean acked )
	{
		if( mRoom == null ) return;
		// The participant list includes the local player, who is skipped by id; in a two-player
		// room that leaves one send.
		for( String id : mRoom.getParticipantIds() )
		{
			if( id.equals( mLocalId ) ) continue;
			// Reliable sends register no callback here, since null is passed for it.
			if( acked ) Games.RealTimeMultiplayer.sendReliableMessage( mClient, null, message, mRoomId, id );
			else Games.RealTimeMultiplayer.sendUnreliableMessage( mClient, message, mRoomId, id );
		}
	}

	/** The newest message received since the last call, or null. */
	public byte[] getNewestMessage()
	{
		// Read and clear: a second call with no new message returns null.
		byte[] message = mNewestMessage;
		mNewestMessage = null;
		return message;
	}

	public int getNumMultiplayerClients()
	{
		// Counts the local player too, so a full two-player room gives 2, and no room gives 0.
		return (mRoom != null)? mRoom.getParticipantIds().size() : 0;
	}

	public String getLocalMultiplayerId()
	{
		return mLocalId;
	}

	public String getOpponentMultiplayerId()
	{
		return mOpponentId;
	}

	public String getLocalMultiplayerName()
	{
		return mLocalName;
	}

	public String getOpponentMultiplayerName()
	{
		return mOpponentName;
	}

	/** Forgets the match; an accepted invitation stays flagged until clearInviteAccepted. */
	public void resetMultiplayer()
	{
		mRoom = null;
		mRoomId = null;
		mLocalId = mLocalName = mOpponentId = mOpponentName = null;
		mNewestMessage = null;
		mMatchFound = mDropped = mDropBlamedOnMe = mDropBlamedOnOpponent = mSearchCanceled = false;
	}

	public boolean wasMultiplayerDropped()
	{
		return mDropped;
	}

	public boolean wasMultiplayerDropBlamedOnMe()
	{
		return mDropBlamedOnMe;
	}

	public boolean wasMultiplayerDropBlamedOnOpponenet()
	{
		return mDropBlamedOnOpponent;
	}

	public boolean didFindMatch()
	{
		return mMatchFound;
	}

	public boolean wasInviteAccepted()
	{
		return mInviteAccepted;
	}

	public void clearInviteAccepted()
	{
		mInviteAccepted = false;
	}

	public boolean wasMultiplayerSearchCanceled()
	{
		return mSearchCanceled;
	}

	@Override
	public void onRoomCreated( int statusCode, Room room )
	{
		enterRoom( room );
	}

	@Override
	public void onJoinedRoom( int statusCode, Room room )
	{
		enterRoom( room );
	}

	/**
	 * Created and joined rooms are handled alike. Only the local participant is known yet, found
	 * by mapping the current player id into the room; the opponent is set in onRoomConnected.
	 */
	private void enterRoom( Room room )
	{
		mRoom = room;
		mRoomId = room.getRoomId();
		mLocalId = room.getParticipantId( Games.Players.getCurrentPlayerId( mClient ) );
		mLocalName = room.getParticipant( mLocalId ).getDisplayName();
	}

	@Override
	public void onRoomConnected( int statusCode, Room room )
	{
		debugLog( "room connected: " + room.getRoomId() );
		// In a two-player room, the one id that differs from mLocalId is the opponent; with more
		// participants, the last such id seen is kept.
		for( String id : room.getParticipantIds() )
		{
			if( !id.equals( mLocalId ) )
			{
				mOpponentId = id;
				mOpponentName = room.getParticipant( id ).getDisplayName();
			}
		}
		mMatchFound = true;
	}

	@Override
	public void onLeftRoom( int statusCode, String roomId )
	{
		// Clears only the room and its id, so the opponent's id and name stay readable.
		mRoom = null;
		mRoomId = null;
	}

	@Override
	public void onPeerLeft( Room room, List<String> participantIds )
	{
		// The other side left; the room is kept, and the drop is laid on the opponent.
		mDropped = true;
		mDropBlamedOnOpponent = true;
	}

	@Override
	public void onDisconnectedFromRoom( Room room )
	{
		// The local side lost the room, so the room is cleared, unlike in onPeerLeft.
		mDropped = true;
		mDropBlamedOnMe = true;
		mRoom = null;
		mRoomId = null;
	}

	@Override
	public void onRealTimeMessageReceived( RealTimeMessage message )
	{
		mNewestMessage = message.getMessageData();
	}

	@Override
	public void onInvitationReceived( Invitation invitation )
	{
		// Only the newest invitation id is kept, for acceptInvitationToMultiplayer.
		mIncomingInvitationId = invitation.getInvitationId();
	}
}
