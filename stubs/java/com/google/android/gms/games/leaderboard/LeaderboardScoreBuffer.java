/** Stand-in for the Play Games LeaderboardScoreBuffer (play-services-games is not served): a window [from, to) of one ranking, unusable once released. */
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardScoreBuffer
{
	final List<LeaderboardScore> mRanking;
	final int mFrom;
	final int mTo;
	boolean mClosed = false;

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
		checkOpen();
		return mRanking.get( mFrom + position );
	}

	void checkOpen()
	{
		if( mClosed ) throw new IllegalStateException( "LeaderboardScoreBuffer used after release" );
	}

	public void close()
	{
		mClosed = true;
	}
}
