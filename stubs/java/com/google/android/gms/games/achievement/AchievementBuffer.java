/** Stand-in for the Play Games AchievementBuffer (play-services-games is not served): the achievements a load returned. */
package com.google.android.gms.games.achievement;

import java.util.List;

public class AchievementBuffer
{
	private final List<Achievement> mAchievements;

	AchievementBuffer( List<Achievement> achievements )
	{
		mAchievements = achievements;
	}

	public int getCount()
	{
		return mAchievements.size();
	}

	public Achievement get( int position )
	{
		return mAchievements.get( position );
	}

	public void close()
	{
	}
}
