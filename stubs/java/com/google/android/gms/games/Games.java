/**
 * Stand-in for the Play Games SDK entry point (play-services-games is not served; a game's server
 * is not rebuilt): its APIs keep what the server would in memory, shared by every client in this
 * process. Sign-in and the test-world calls are in GoogleApiClient.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class Games
{
	public static final Api API = new Api();
	/** Result extra of the select-opponents screen: the chosen players' ids. */
	public static final String EXTRA_PLAYER_IDS = "players";

	public static final Players Players = new Players();
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Invitations Invitations = new Invitations();
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();

	/** Withdraws the player's consent: the next connect asks again. */
	public static PendingResult<Status> signOut( GoogleApiClient client )
	{
		GoogleApiClient.consent( client.account, false );
		return new PendingResult<Status>( new Status( GamesStatusCodes.STATUS_OK ) );
	}

	public static String getCurrentAccountName( GoogleApiClient client )
	{
		client.player();
		return client.account;
	}
}
