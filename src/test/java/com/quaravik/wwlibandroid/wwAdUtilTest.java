/*
 * Drives wwAdUtil's AdMob, Chartboost and Supersonic paths from a launched wwMainActivity. What
 * the game was told is read from the recorded JniSetShowingAd calls. Each test sets the networks'
 * state, asks for an ad, runs the main looper, and compares the exact sequence of calls written as
 * argument lists. Supersonic's screens are started by hand from the intent the activity asked for.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.quaravik.puzwiz.wwMainActivity;
import com.quaravik.shadows.wwNativeGame;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class wwAdUtilTest
{
	/**
	 * Taken from the same factory that wwNextActivitySS uses, so the tests can control whether a
	 * video is available.
	 */
	private final Supersonic agent = SupersonicFactory.getInstance();
	private wwMainActivity activity;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(wwMainActivity.class).setup().get();
		// Drops the calls made during launch so that each test sees only its own.
		wwNativeGame.calls.clear();
	}

	/** A failed test may leave a Chartboost ad open, which would block the next rewarded request. */
	@After
	public void tearDown()
	{
		Chartboost.onBackPressed();
	}

	/** What JniSetShowingAd got since the last call, less availability news from Supersonic's init thread. */
	private static List<String> shown()
	{
		shadowOf(Looper.getMainLooper()).idle();
		List<String> got = new ArrayList<String>();
		for (Object[] call : wwNativeGame.named("JniSetShowingAd"))
		{
			// The fifth argument holds the text compared here, after four numbers, as in [1, 1, 0,
			// 0, ...].
			if (!"SuperSonicRewardVid AVAILABLE".equals(call[4]))
			{
				got.add(Arrays.toString(call));
			}
		}
		// Clearing makes each shown() call return only what happened since the previous one.
		wwNativeGame.calls.clear();
		return got;
	}

	/** Starts the activity wwActivity asked for (the system would); it plays its ad on creation. */
	private void runStarted(Class<? extends Activity> type)
	{
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup creates, starts and resumes it, and its onCreate asks Supersonic to show.
		Robolectric.buildActivity(type, intent).setup();
	}

	@Test
	public void admobInterstitialCarriesTheAudienceFlagsAndIsShownThenClosed()
	{
		// Set before CreateInterstitial so that the request it builds carries them.
		wwAdUtil.HandleAsNotChildDirected();
		wwAdUtil.HandleAsSpender();
		wwAdUtil.CreateInterstitial(activity, "id1", "id2", "id3");
		assertEquals(Arrays.asList("[1, 1, 0, 0, AdMobVidInt REQUESTING]", "[0, 5, 0, 0, AdMobVidInt LOADED ]"), shown());
		// The activity's interstitial field is read to inspect the request it was loaded with.
		AdRequest request = activity.interstitial.request;
		assertEquals(Boolean.FALSE, request.getTagForChildDirectedTreatment());
		assertEquals("1", request.getNetworkExtras(AdMobExtras.class).getExtras().getString("spender"));
		assertTrue(wwAdUtil.IsInterstitialAdCached(activity, 0));

		// Closing reloads at once, so REQUESTING and LOADED follow DIDCLOSE.
		wwAdUtil.ShowInterstitialAd(activity, 0);
		assertEquals(Arrays.asList("[1, 2, 1, 0, AdMobVidInt ONADOPENED]", "[0, 3, 0, 0, AdMobVidInt DIDCLOSE ]",
			"[0, 3, 0, 0, AdMobVidInt REQUESTING]", "[0, 5, 0, 0, AdMobVidInt LOADED ]"), shown());
	}

	@Test
	public void chartboostInterstitialStandsInForAdMobAndBackPressClosesIt()
	{
		wwAdUtil.CacheInterstitialAd(activity, 1);
		assertTrue(wwAdUtil.IsInterstitialAdCached(activity, 1));
		// AdMob, with nothing loaded, fails first, and then Chartboost's Main Menu ad is shown.
		wwAdUtil.ShowInterstitialAd(activity, 1);
		assertEquals(Arrays.asList("[1, 1, 0, 0, FAILED AdMobVidInt, no interstitial loaded]",
			"[1, 2, 0, 0, SHOULDDISPLAY Main Menu]", "[1, 2, 1, 0, DIDDISPLAY Main Menu]"), shown());

		// The first back press closes the ad and does not finish the activity; the second press
		// does.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(Arrays.asList("[0, 3, 0, 0, DIDCLOSE Main Menu]"), shown());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedWhenNoNetworkHasAnAdAndBothCacheOneForNextTime()
	{
		// With no Supersonic video, both chains below find nothing to show.
		agent.setHasVideo(false);
		wwAdUtil.ShowInterstitialAd(activity, -1);
		assertEquals(Arrays.asList("[1, 1, 0, 0, FAILED AdMobVidInt, no interstitial loaded]",
			"[0, 4, 0, 0, FAILED - uncached Main Menu]"), shown());

		wwAdUtil.ShowInterstitialAd(activity, 5);
		assertEquals(Arrays.asList("[1, 1, 0, 0, FAILED - ss uncached ]",
			"[0, 4, 0, 0, FAILED Chartboost, no rewarded video loaded]"), shown());
		// The failed show still cached an ad, so one is ready next time.
		assertTrue(wwAdUtil.IsInterstitialAdCached(activity, 5));
	}

	@Test
	public void supersonicRewardedVideoPlaysInItsActivityAndAFailedOneEnds() throws InterruptedException
	{
		agent.setHasVideo(true);
		// Waits up to 50 × 100 ms = 5 s for Supersonic to report the video available.
		for (int i = 0; i < 50 && !agent.isRewardedVideoAvailable(); i++)
		{
			Thread.sleep(100);
		}
		wwAdUtil.ShowInterstitialAd(activity, 3);
		// The video plays in wwNextActivitySS, and the sequence ends with ADREWARDED then
		// ADCLOSED.
		runStarted(wwNextActivitySS.class);
		assertEquals(Arrays.asList("[1, 1, 0, 0, REQUESTING ss]", "[1, 2, 0, 0, SuperSonicRewardVid ADVIEWOPENED]",
			"[1, 5, 0, 0, SuperSonicRewardVid ADPLAY]", "[1, 5, 0, 0, SuperSonicRewardVid ADEND]",
			"[0, 3, 0, 0, SuperSonicRewardVid ADREWARDED]", "[0, 5, 0, 0, SuperSonicRewardVid ADCLOSED]"), shown());

		// The next video is gone by the time its screen opens: the failure ends it, and the
		// following request is answered.
		wwAdUtil.ShowInterstitialAd(activity, 3);
		// The video is removed after the request but before its screen opens.
		agent.setHasVideo(false);
		runStarted(wwNextActivitySS.class);
		assertEquals(Arrays.asList("[1, 1, 0, 0, REQUESTING ss]",
			"[0, 4, 0, 0, SuperSonicRewardVid ADSHOWFAILEDerrorCode:509, errorMessage:No ads to show]"), shown());
		// Supersonic is now uncached, so the request falls to Chartboost's rewarded video, which
		// has none either.
		wwAdUtil.ShowInterstitialAd(activity, 3);
		assertEquals(Arrays.asList("[1, 1, 0, 0, FAILED - ss uncached ]",
			"[0, 4, 0, 0, FAILED Chartboost, no rewarded video loaded]"), shown());
	}

	@Test
	public void chartboostRewardedVideoStandsInForSupersonic()
	{
		agent.setHasVideo(false);
		// Cached first so Chartboost has a rewarded video when Supersonic, with none, passes the
		// request on.
		wwAdUtil.CacheInterstitialAd(activity, 4);
		wwAdUtil.ShowInterstitialAd(activity, 4);
		assertEquals(Arrays.asList("[1, 1, 0, 0, FAILED - ss uncached ]", "[1, 1, 0, 0, REQUESTING IAP Store]",
			"[1, 2, 0, 0, SHOULDDISPLAY IAP Store]", "[1, 2, 1, 0, DID DISPLAY REWARDED VIDEO IAP Store]",
			"[0, 3, 0, 0, DID COMPLETE REWARDED VIDEO IAP Store]", "[0, 5, 0, 0, DID CLOSE REWARDED VIDEO IAP Store]"), shown());
	}

	@Test
	public void offerwallCreditsReachTheGame()
	{
		wwAdUtil.ShowOfferwall(activity);
		runStarted(wwNextActivityOfferwallSS.class);
		// These credits reach the game through PollOfferwall, whose answer is delivered by running
		// the main looper.
		agent.grantOfferwallCredits(30);
		wwAdUtil.PollOfferwall(activity);
		shadowOf(Looper.getMainLooper()).idle();
		List<Object[]> credits = wwNativeGame.named("JniOfferwallCreditsReceived");
		assertEquals(1, credits.size());
		// The first argument is the credit count, here the 30 granted.
		assertEquals(30, credits.get(0)[0]);
	}
}
