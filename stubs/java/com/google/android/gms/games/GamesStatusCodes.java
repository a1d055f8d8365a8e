/** Stand-in for the Play Games GamesStatusCodes (play-services-games is not served): the code of a successful result. */
package com.google.android.gms.games;

public final class GamesStatusCodes
{
	public static final int STATUS_OK = 0;
}
