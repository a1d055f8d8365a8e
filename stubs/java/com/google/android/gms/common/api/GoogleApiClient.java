/**
 * Stand-in for the Play services GoogleApiClient and its sign-in service (play-services-games is
 * not served; the sign-in service is not rebuilt): kept in memory in this process. Each client
 * belongs to the device account set by the test-world call useAccount (DEFAULT_ACCOUNT, player
 * "Player", until then) and signs in that account's player. connect() fails with a resolution
 * (the consent screen) until the player has agreed, which the test world says with consent(), as
 * that screen records before it returns RESULT_OK; then connect() is silent until Games.signOut.
 * Two clients in one process stand for two devices.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.HashMap;
import java.util.HashSet;

public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected( Bundle connectionHint );
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed( ConnectionResult result );
	}

	public static final String DEFAULT_ACCOUNT = "player@example.com";

	private static final HashMap<String, Player> sPlayers = new HashMap<String, Player>();
	private static final HashSet<String> sConsents = new HashSet<String>();
	private static String sAccount;

	static
	{
		useAccount( DEFAULT_ACCOUNT, "Player" );
	}

	/** Test world: the device account of the clients built from now on, and its player's name. */
	public static synchronized void useAccount( String account, String displayName )
	{
		sAccount = account;
		if( !sPlayers.containsKey( account ) )
		{
			sPlayers.put( account, new Player( "g" + (1001 + sPlayers.size()), displayName ) );
		}
	}

	/** Test world: the account's player agrees on the consent screen (given) or withdraws (signOut). */
	public static synchronized void consent( String account, boolean given )
	{
		if( given ) sConsents.add( account );
		else sConsents.remove( account );
	}

	private static synchronized boolean consented( String account )
	{
		return sConsents.contains( account );
	}

	/** Stand-in's own: the device account of this client. */
	public final String account = sAccount;
	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private volatile boolean mConnected = false;

	private GoogleApiClient( ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener )
	{
		mCallbacks = callbacks;
		mFailedListener = failedListener;
	}

	public void connect()
	{
		if( mConnected ) return;
		if( !consented( account ) )
		{
			mFailedListener.onConnectionFailed( new ConnectionResult( ConnectionResult.SIGN_IN_REQUIRED,
				new Intent( "com.google.android.gms.games.SIGN_IN" ).putExtra( "authAccount", account ) ) );
			return;
		}
		mConnected = true;
		mCallbacks.onConnected( null );
	}

	public void disconnect()
	{
		if( !mConnected ) return;
		mConnected = false;
		Games.RealTimeMultiplayer.disconnected( this );
	}

	public boolean isConnected()
	{
		return mConnected;
	}

	/** Stand-in's own, for the Games calls: the signed-in player; like the SDK, throws when not connected. */
	public Player player()
	{
		if( !mConnected ) throw new IllegalStateException( "GoogleApiClient is not connected yet." );
		synchronized( GoogleApiClient.class )
		{
			return sPlayers.get( account );
		}
	}

	public static class Builder
	{
		private ConnectionCallbacks mCallbacks;
		private OnConnectionFailedListener mFailedListener;

		public Builder( Context context )
		{
		}

		public Builder addApi( Api api )
		{
			return this;
		}

		public Builder addConnectionCallbacks( ConnectionCallbacks callbacks )
		{
			mCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener( OnConnectionFailedListener listener )
		{
			mFailedListener = listener;
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient( mCallbacks, mFailedListener );
		}
	}
}
