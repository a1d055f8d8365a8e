/** Stand-in for the Play Games PageDirection (play-services-games is not served): which way loadMoreScores extends a buffer. */
package com.google.android.gms.games;

public final class PageDirection
{
	public static final int NEXT = 0;
}
