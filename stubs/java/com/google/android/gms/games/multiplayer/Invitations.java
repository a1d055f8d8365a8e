/** Stand-in for the Play Games Invitations API (play-services-games is not served): the invitations are kept by the RealTimeMultiplayer stand-in. */
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class Invitations
{
	public void registerInvitationListener( GoogleApiClient client, OnInvitationReceivedListener listener )
	{
		Games.RealTimeMultiplayer.listen( client, listener );
	}

	/** The stand-in's inbox screen: it lists the player's waiting invitations (extra "invitations"); its result carries the chosen one as EXTRA_INVITATION. */
	public Intent getInvitationInboxIntent( GoogleApiClient client )
	{
		return new Intent( "com.google.android.gms.games.SHOW_INVITATIONS" ).putExtra( "invitations", Games.RealTimeMultiplayer.invitationsFor( client ) );
	}
}
