/** Stand-in for the Play Games invitation listener (play-services-games is not served). */
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener
{
	void onInvitationReceived( Invitation invitation );
}
