/** Stand-in for the Play Games Multiplayer extras (play-services-games is not served). */
package com.google.android.gms.games.multiplayer;

public final class Multiplayer
{
	/** Result extra of the invitation inbox: the chosen Invitation. */
	public static final String EXTRA_INVITATION = "invitation";
	public static final String EXTRA_MIN_AUTOMATCH_PLAYERS = "min_automatch_players";
	public static final String EXTRA_MAX_AUTOMATCH_PLAYERS = "max_automatch_players";
}
