/** Stand-in for the Play Games Invitation (play-services-games is not served): an invitation to a room. Serializable where the SDK's is Parcelable, to ride in intents. */
package com.google.android.gms.games.multiplayer;

import java.io.Serializable;

public class Invitation implements Serializable
{
	private final String mInvitationId;
	private final transient Participant mInviter;

	public Invitation( String invitationId, Participant inviter )
	{
		mInvitationId = invitationId;
		mInviter = inviter;
	}

	public String getInvitationId()
	{
		return mInvitationId;
	}

	public Participant getInviter()
	{
		return mInviter;
	}
}
