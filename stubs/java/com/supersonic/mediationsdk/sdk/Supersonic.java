package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

/**
 * Stand-in for the Supersonic SDK (not served; ad services are not rebuilt): the mediation agent.
 * Videos play at once and to the end; the player leaves the offerwall at once. Credits come only
 * from grantOfferwallCredits.
 */
public class Supersonic
{
	private RewardedVideoListener videoListener;
	private OfferwallListener offerwallListener;
	private volatile boolean videoReady;
	private boolean hasVideo = true;
	private int pendingCredits;
	private int totalCredits;
	// Kept, not acted on.
	private Activity activity;
	private String appId;
	private String userId;

	Supersonic()
	{
	}

	public void setRewardedVideoListener(RewardedVideoListener listener)
	{
		videoListener = listener;
	}

	public void setOfferwallListener(OfferwallListener listener)
	{
		offerwallListener = listener;
	}

	private void keep(Activity activity, String appId, String userId)
	{
		this.activity = activity;
		this.appId = appId;
		this.userId = userId;
	}

	public void initRewardedVideo(Activity activity, String appId, String userId)
	{
		keep(activity, appId, userId);
		videoReady = true;
		videoListener.onRewardedVideoInitSuccess();
		videoListener.onVideoAvailabilityChanged(hasVideo);
	}

	public void initOfferwall(Activity activity, String appId, String userId)
	{
		keep(activity, appId, userId);
		offerwallListener.onOfferwallInitSuccess();
	}

	public void initInterstitial(Activity activity, String appId, String userId)
	{
		keep(activity, appId, userId);
	}

	public void onResume(Activity activity)
	{
		this.activity = activity;
	}

	public void onPause(Activity activity)
	{
		this.activity = activity;
	}

	public boolean isRewardedVideoAvailable()
	{
		return videoReady && hasVideo;
	}

	public void showRewardedVideo()
	{
		if (!isRewardedVideoAvailable())
		{
			videoListener.onRewardedVideoShowFail(new SupersonicError(509, "No ads to show"));
			return;
		}
		videoListener.onRewardedVideoAdOpened();
		videoListener.onVideoStart();
		videoListener.onVideoEnd();
		videoListener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo", "Virtual Item", 1));
		videoListener.onRewardedVideoAdClosed();
	}

	public void showOfferwall()
	{
		offerwallListener.onOfferwallOpened();
		offerwallListener.onOfferwallClosed();
	}

	/** Reports the credits granted since the last poll. */
	public void getOfferwallCredits()
	{
		if (pendingCredits == 0)
		{
			offerwallListener.onGetOfferwallCreditsFail(new SupersonicError(0, "No credits"));
			return;
		}
		int credits = pendingCredits;
		pendingCredits = 0;
		totalCredits += credits;
		offerwallListener.onOfferwallAdCredited(credits, totalCredits, false);
	}

	/** Outside world (tests, the example): the player completed offers worth these credits. */
	public void grantOfferwallCredits(int credits)
	{
		pendingCredits += credits;
	}

	/** Outside world (tests): whether the network has a video to serve. */
	public void setHasVideo(boolean value)
	{
		hasVideo = value;
	}
}
