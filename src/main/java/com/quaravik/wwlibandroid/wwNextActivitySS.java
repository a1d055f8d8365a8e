package com.quaravik.wwlibandroid;

import android.app.Activity;
import android.os.Bundle;

import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * Started for result by wwActivity to show Supersonic's rewarded video; wwActivity's listener
 * finishes it when the video closes or fails.
 */
public class wwNextActivitySS extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		wwUtil.Trace("wwNextActivitySS::onCreate");
		SupersonicFactory.getInstance().showRewardedVideo();
	}
}
