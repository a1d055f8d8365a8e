/** Stand-in for the Play Games Achievement (play-services-games is not served): one achievement as a player sees it. */
package com.google.android.gms.games.achievement;

public class Achievement
{
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;

	private final String mId;
	private final int mState;

	Achievement( String id, int state )
	{
		mId = id;
		mState = state;
	}

	public String getAchievementId()
	{
		return mId;
	}

	public int getState()
	{
		return mState;
	}

	/** Only standard (unlock-once) achievements are kept: nothing increments. */
	public int getType()
	{
		return TYPE_STANDARD;
	}

	public int getCurrentSteps()
	{
		return 0;
	}
}
