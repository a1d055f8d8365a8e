/**
 * Stand-in for the Play Games Leaderboards API (play-services-games is not served; a game's
 * server is not rebuilt): in memory, every score submitted to each board. A load ranks each
 * player's best score (higher is better) within the time span (daily and weekly: the last 24
 * hours or 7 days; or all time) and collection (public; or social: the player and those the player
 * shared a real-time room with).
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.PageDirection;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class Leaderboards
{
	private static final long DAY = 24L * 3600 * 1000;
	private final HashMap<String, ArrayList<LeaderboardScore>> mBoards = new HashMap<String, ArrayList<LeaderboardScore>>();

	public void submitScore( GoogleApiClient client, String leaderboardId, long score )
	{
		submitScore( client, leaderboardId, score, null );
	}

	public synchronized void submitScore( GoogleApiClient client, String leaderboardId, long score, String scoreTag )
	{
		if( !mBoards.containsKey( leaderboardId ) ) mBoards.put( leaderboardId, new ArrayList<LeaderboardScore>() );
		mBoards.get( leaderboardId ).add( new LeaderboardScore( client.player(), score, scoreTag, System.currentTimeMillis(), 0 ) );
	}

	public PendingResult<LoadScoresResult> loadTopScores( GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload )
	{
		List<LeaderboardScore> ranking = rank( client.player(), leaderboardId, span, leaderboardCollection );
		return result( ranking, 0, Math.min( maxResults, ranking.size() ) );
	}

	/** A window of maxResults around the player; empty when the player has no score there. */
	public PendingResult<LoadScoresResult> loadPlayerCenteredScores( GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload )
	{
		Player me = client.player();
		List<LeaderboardScore> ranking = rank( me, leaderboardId, span, leaderboardCollection );
		int pos = -1;
		for( int i = 0; i < ranking.size(); i++ )
		{
			if( ranking.get( i ).mHolder == me ) pos = i;
		}
		int from = Math.max( 0, Math.min( pos - maxResults / 2, ranking.size() - maxResults ) );
		return result( ranking, pos < 0? 0 : from, pos < 0? 0 : Math.min( ranking.size(), from + maxResults ) );
	}

	/** A new buffer: the given entries followed by the next page (pageDirection 0) or preceded by the previous one. */
	public PendingResult<LoadScoresResult> loadMoreScores( GoogleApiClient client, LeaderboardScoreBuffer buffer, int maxResults, int pageDirection )
	{
		client.player();
		buffer.checkOpen();
		if( pageDirection == PageDirection.NEXT ) return result( buffer.mRanking, buffer.mFrom, Math.min( buffer.mRanking.size(), buffer.mTo + maxResults ) );
		return result( buffer.mRanking, Math.max( 0, buffer.mFrom - maxResults ), buffer.mTo );
	}

	/** The stand-in's screen for that board. */
	public Intent getLeaderboardIntent( GoogleApiClient client, String leaderboardId )
	{
		return new Intent( "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES" ).putExtra( "leaderboardId", leaderboardId );
	}

	private synchronized List<LeaderboardScore> rank( Player me, String leaderboardId, int span, int collection )
	{
		long since = (span == LeaderboardVariant.TIME_SPAN_ALL_TIME)? 0 : System.currentTimeMillis() - ((span == LeaderboardVariant.TIME_SPAN_DAILY)? DAY : 7 * DAY);
		HashMap<Player, LeaderboardScore> best = new HashMap<Player, LeaderboardScore>();
		if( mBoards.containsKey( leaderboardId ) )
		{
			for( LeaderboardScore s : mBoards.get( leaderboardId ) )
			{
				LeaderboardScore b = best.get( s.mHolder );
				if( s.mTime >= since && (b == null || s.mScore > b.mScore)
					&& (collection == LeaderboardVariant.COLLECTION_PUBLIC || Games.RealTimeMultiplayer.met( me.getPlayerId(), s.mHolder.getPlayerId() )) )
				{
					best.put( s.mHolder, s );
				}
			}
		}
		ArrayList<LeaderboardScore> sorted = new ArrayList<LeaderboardScore>( best.values() );
		Collections.sort( sorted, new Comparator<LeaderboardScore>()
		{
			@Override
			public int compare( LeaderboardScore a, LeaderboardScore b )
			{
				return Long.compare( b.mScore, a.mScore );
			}
		} );
		ArrayList<LeaderboardScore> ranking = new ArrayList<LeaderboardScore>();
		for( LeaderboardScore s : sorted )
		{
			ranking.add( new LeaderboardScore( s.mHolder, s.mScore, s.mTag, s.mTime, ranking.size() + 1 ) );
		}
		return ranking;
	}

	private static PendingResult<LoadScoresResult> result( List<LeaderboardScore> ranking, int from, int to )
	{
		return new PendingResult<LoadScoresResult>( new LoadScoresResult( new LeaderboardScoreBuffer( ranking, from, to ) ) );
	}

	public static class LoadScoresResult implements Result
	{
		private final LeaderboardScoreBuffer mScores;

		LoadScoresResult( LeaderboardScoreBuffer scores )
		{
			mScores = scores;
		}

		@Override
		public Status getStatus()
		{
			return new Status( GamesStatusCodes.STATUS_OK );
		}

		public LeaderboardScoreBuffer getScores()
		{
			return mScores;
		}

		public void release()
		{
			mScores.close();
		}
	}
}
