package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

/** Stand-in for the Supersonic SDK (not served; ad services are not rebuilt): rewarded video events. */
public interface RewardedVideoListener
{
	void onRewardedVideoInitSuccess();
	void onRewardedVideoInitFail(SupersonicError error);
	void onRewardedVideoShowFail(SupersonicError error);
	void onRewardedVideoAdRewarded(Placement placement);
	void onRewardedVideoAdOpened();
	void onRewardedVideoAdClosed();
	void onVideoAvailabilityChanged(boolean available);
	void onVideoStart();
	void onVideoEnd();
}
