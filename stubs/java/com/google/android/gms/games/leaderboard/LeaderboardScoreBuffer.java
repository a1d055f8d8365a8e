/** Stand-in for the Play Games LeaderboardScoreBuffer (play-services-games is not served): a window [from, to) of one ranking. */
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardScoreBuffer
{
	final List<LeaderboardScore> mRanking;
	final int mFrom;
	final int mTo;

	LeaderboardScoreBuffer( List<LeaderboardScore> ranking, int from, int to )
	{
		mRanking = ranking;
		mFrom = from;
		mTo = to;
	}

	public int getCount()
	{
		return mTo - mFrom;
	}

	public LeaderboardScore get( int position )
	{
		return mRanking.get( mFrom + position );
	}

	public void close()
	{
	}
}
