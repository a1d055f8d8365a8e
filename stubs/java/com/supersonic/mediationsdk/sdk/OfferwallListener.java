package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

/** Stand-in for the Supersonic SDK (not served; ad services are not rebuilt): offerwall events. */
public interface OfferwallListener
{
	void onOfferwallInitSuccess();
	void onOfferwallInitFail(SupersonicError error);
	void onOfferwallOpened();
	boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);
	void onGetOfferwallCreditsFail(SupersonicError error);
	void onOfferwallClosed();
	void onOfferwallShowFail(SupersonicError error);
}
