package com.quaravik.wwlibandroid;

import android.app.Activity;
import android.os.Bundle;

import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * Started for result by wwActivity to show Supersonic's offerwall; wwActivity's listener finishes
 * it when the wall closes or fails.
 */
public class wwNextActivityOfferwallSS extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		wwUtil.Trace("wwNextActivityOfferwallSS::onCreate");
		SupersonicFactory.getInstance().showOfferwall();
	}
}
