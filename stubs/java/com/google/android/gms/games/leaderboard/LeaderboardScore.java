/** Stand-in for the Play Games LeaderboardScore (play-services-games is not served): a player's score with its tag, and its rank where it was loaded. */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore
{
	final Player mHolder;
	final long mScore;
	final String mTag;
	final long mTime;
	final long mRank;

	LeaderboardScore( Player holder, long score, String tag, long time, long rank )
	{
		mHolder = holder;
		mScore = score;
		mTag = tag;
		mTime = time;
		mRank = rank;
	}

	public long getRank()
	{
		return mRank;
	}

	public Player getScoreHolder()
	{
		return mHolder;
	}

	public String getScoreHolderDisplayName()
	{
		return mHolder.getDisplayName();
	}

	public long getRawScore()
	{
		return mScore;
	}

	public String getScoreTag()
	{
		return mTag;
	}
}
