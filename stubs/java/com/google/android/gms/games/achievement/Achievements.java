/**
 * Stand-in for the Play Games Achievements API (play-services-games is not served; a game's
 * server is not rebuilt): in memory, which players unlocked each achievement. The game's list of
 * achievements is not kept, so a load lists those that some player has unlocked, unlocked or not
 * for the asking player.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class Achievements
{
	private final LinkedHashMap<String, HashSet<String>> mUnlockedBy = new LinkedHashMap<String, HashSet<String>>();

	public synchronized void unlock( GoogleApiClient client, String id )
	{
		if( !mUnlockedBy.containsKey( id ) ) mUnlockedBy.put( id, new HashSet<String>() );
		mUnlockedBy.get( id ).add( client.player().getPlayerId() );
	}

	public synchronized PendingResult<LoadAchievementsResult> load( GoogleApiClient client, boolean forceReload )
	{
		String me = client.player().getPlayerId();
		ArrayList<Achievement> list = new ArrayList<Achievement>();
		for( Map.Entry<String, HashSet<String>> e : mUnlockedBy.entrySet() )
		{
			list.add( new Achievement( e.getKey(), e.getValue().contains( me )? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED ) );
		}
		return new PendingResult<LoadAchievementsResult>( new LoadAchievementsResult( new AchievementBuffer( list ) ) );
	}

	/** The stand-in's achievements screen. */
	public Intent getAchievementsIntent( GoogleApiClient client )
	{
		return new Intent( "com.google.android.gms.games.VIEW_ACHIEVEMENTS" );
	}

	public static class LoadAchievementsResult implements Result
	{
		private final AchievementBuffer mAchievements;

		LoadAchievementsResult( AchievementBuffer achievements )
		{
			mAchievements = achievements;
		}

		@Override
		public Status getStatus()
		{
			return new Status( GamesStatusCodes.STATUS_OK );
		}

		public AchievementBuffer getAchievements()
		{
			return mAchievements;
		}

		public void release()
		{
		}
	}
}
