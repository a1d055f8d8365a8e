/** Stand-in for the Play Games Players API (play-services-games is not served): the client's signed-in player. */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players
{
	public Player getCurrentPlayer( GoogleApiClient client )
	{
		return client.player();
	}

	public String getCurrentPlayerId( GoogleApiClient client )
	{
		return client.player().getPlayerId();
	}
}
