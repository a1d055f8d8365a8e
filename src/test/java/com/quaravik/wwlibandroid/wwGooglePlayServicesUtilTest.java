/*
 * Robolectric tests for the static Play Games calls in wwGooglePlayServicesUtil, run against a
 * GoogleApiClient and Games that keep accounts, consents and submitted scores. launch picks the
 * account and its consent and then starts the main activity. answerConsent plays the consent
 * screen that SignIn opens, and elsewhere signs other players in on their own clients to fill
 * leaderboards. Calls into the native game are counted through wwNativeGame. Leaderboard requests
 * finish later, on the main looper, so waitForScores pumps it until LeaderboardFinishedDownloading
 * is true.
 */
package com.quaravik.wwlibandroid;

import static android.os.Looper.getMainLooper;
import static com.quaravik.wwlibandroid.wwGooglePlayServicesUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.quaravik.puzwiz.wwMainActivity;
import com.quaravik.shadows.wwNativeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class wwGooglePlayServicesUtilTest {
	// Each test signs in its own account: the stand-in's server outlives a test.
	static ActivityController<wwMainActivity> launch(String account, boolean consented) {
		GoogleApiClient.useAccount(account, account.substring(0, 1).toUpperCase() + account.substring(1, account.indexOf('@')));
		GoogleApiClient.consent(account, consented);
		ActivityController<wwMainActivity> c = Robolectric.buildActivity(wwMainActivity.class).setup();
		// Runs queued main-thread work so that the sign-in started during setup has finished
		// before the test goes on.
		shadowOf(getMainLooper()).idle();
		return c;
	}

	static int calls(String name) {
		// How many times the activity called that native method, as recorded by wwNativeGame.
		return wwNativeGame.named(name).size();
	}

	// Plays the consent screen that SignIn starts: agrees when answering RESULT_OK.
	static void answerConsent(Activity a, int resultCode) {
		SignIn((wwMainActivity) a);
		// The consent screen is the intent SignIn started for a result, and its "authAccount"
		// extra names the account.
		Intent screen = shadowOf(a).getNextStartedActivityForResult().intent;
		// Consent is set before the result is delivered, so the connection that follows RESULT_OK
		// can succeed.
		GoogleApiClient.consent(screen.getStringExtra("authAccount"), resultCode == Activity.RESULT_OK);
		shadowOf(a).receiveResult(screen, resultCode, null);
		// Runs the callbacks that the result triggers before the caller checks the state.
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void signInIsCancelledFailsOrSucceedsThenIsSilentUntilSignOut() {
		ActivityController<wwMainActivity> c = launch("ann@example.com", false);
		wwMainActivity a = c.get();
		assertFalse(IsSignedIn());

		answerConsent(a, Activity.RESULT_CANCELED);
		// Cancelling the screen reports one cancel to the game.
		assertEquals(1, calls("JniNativeOnSignInCanceled"));
		// A result code that is neither OK nor CANCELED counts as an attempted sign-in, but it
		// fails and sends no success callback.
		answerConsent(a, 10002);
		assertTrue(SignInAttempted());
		assertFalse(IsSignedIn());
		assertEquals(0, calls("JniNativeOnSignInSucceeded"));

		answerConsent(a, Activity.RESULT_OK);
		assertTrue(IsSignedIn());
		assertEquals(1, calls("JniNativeOnSignInSucceeded"));
		assertEquals("ann@example.com", GetGooglePlayAccountName());
		assertNotNull(GetCurrentPlayersId());

		// Stopping disconnects; restarting reconnects without a consent screen, because consent
		// was given, and reports success a second time.
		c.pause().stop();
		assertFalse(IsSignedIn());
		c.restart();
		shadowOf(getMainLooper()).idle();
		assertTrue(IsSignedIn());
		assertEquals(2, calls("JniNativeOnSignInSucceeded"));
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		// After SignOut, even a restart stays signed out.
		SignOut();
		assertFalse(IsSignedIn());
		c.stop().restart();
		assertFalse(IsSignedIn());
		// Unlocking while signed out must return without failing.
		UnlockAchievement("ignored_while_signed_out");
	}

	@Test
	public void unlockedAchievementIsListedAsCompleted() throws Exception {
		wwMainActivity a = launch("amy@example.com", true).get();
		UnlockAchievement("ach_first_win");
		// LoadAllAchievements runs off the main thread, and join waits up to 5 s before the
		// checks.
		Thread t = new Thread(wwGooglePlayServicesUtil::LoadAllAchievements);
		t.start();
		t.join(5000);
		assertTrue(IsAchievementsLoaded());
		assertEquals(1, GetAchievementCount());
		assertEquals("ach_first_win", GetAchievementName(0));
		assertTrue(GetAchievementCompleted("ach_first_win"));
		assertEquals(0, GetAchievementStepsCompleted("ach_first_win"));
		// Clearing empties the cached list that the getters read.
		ClearAchievements();
		assertEquals(0, GetAchievementCount());

		ShowAchievementUi(a);
		assertEquals(REQUEST_ACHIEVEMENTS, shadowOf(a).getNextStartedActivityForResult().requestCode);
	}

	static void waitForScores() throws InterruptedException {
		// Up to 500 rounds of 10 ms (about 5 s), pumping the main looper each round so that the
		// result callbacks can run.
		for (int i = 0; i < 500 && !LeaderboardFinishedDownloading(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(LeaderboardFinishedDownloading());
	}

	// A player signed in on another device.
	static GoogleApiClient elsewhere(String account, String name) {
		GoogleApiClient.useAccount(account, name);
		GoogleApiClient.consent(account, true);
		// A separate client, connected with no-op callbacks as that account, so its scores are
		// another player's.
		GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addConnectionCallbacks(h -> {}).addOnConnectionFailedListener(r -> {}).build();
		client.connect();
		return client;
	}

	@Test
	public void twoPlayersScoresAreReadBackRankedWithTheSecondBoardMerged() throws Exception {
		GoogleApiClient bob = elsewhere("bob@example.com", "Bob");
		// A score's tag is four numbers joined by underscores; on this board they read back as
		// streak, reliability, points for and points against, so "3_90_120_80" gives 3, 90, 120
		// and 80.
		Games.Leaderboards.submitScore(bob, "xp", 500, "3_90_120_80");
		// On the second board the tag "10_6_3_1" reads back below as played 10, won 6 and drawn 1.
		Games.Leaderboards.submitScore(bob, "record", 40, "10_6_3_1");

		wwMainActivity a = launch("alice@example.com", true).get();
		ReportLeaderboardScore("xp", 300, "1_50_60_70");
		ReportLeaderboardScore("record", 20);

		GetLeaderboardScoresTop("xp", "record", true, false, 0, 10);
		waitForScores();
		// Entries are ranked by xp score, Bob (500) first and Alice (300) second, while Xp gives
		// each player's "record" score (40 and 20) from the merged board.
		assertEquals(2, GetLeaderboardEntryCount());
		assertEquals("Bob", GetLeaderboardEntryName(0));
		assertEquals(1, GetLeaderboardEntryRank(0));
		assertEquals(3, GetLeaderboardEntryStreak(0));
		assertEquals(90, GetLeaderboardEntryReliability(0));
		assertEquals(120, GetLeaderboardEntryPointsFor(0));
		assertEquals(80, GetLeaderboardEntryPointsAgainst(0));
		assertEquals(40, GetLeaderboardEntryXp(0));
		assertEquals(6, GetLeaderboardEntryWon(0));
		assertEquals("Alice", GetLeaderboardEntryName(1));
		assertEquals(2, GetLeaderboardEntryRank(1));
		assertEquals(20, GetLeaderboardEntryXp(1));

		// With no second board, Xp holds Alice's own xp score of 300.
		GetLeaderboardScoresPlayerCentered("xp");
		waitForScores();
		assertEquals(2, GetLeaderboardEntryCount());
		assertEquals(300, GetLeaderboardEntryXp(1));

		// Bob's player id comes from his own client, so this request looks up another player.
		GetLeaderboardScoresSpecificPlayer("xp", "record", true, Games.Players.getCurrentPlayerId(bob));
		waitForScores();
		assertEquals(1, GetLeaderboardEntryCount());
		assertEquals("Bob", GetLeaderboardEntryName(0));
		assertEquals(10, GetLeaderboardEntryPlayed(0));
		assertEquals(1, GetLeaderboardEntryDrawn(0));
		// Flushing empties the entries the getters read.
		FlushLeaderboardScores();
		assertEquals(0, GetLeaderboardEntryCount());

		ShowLeaderboardUi(a, "xp");
		assertEquals(REQUEST_LEADERBOARDS, shadowOf(a).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void playerPastTheFirstPageIsFoundAndSignedOutRequestsFinish() throws Exception {
		String last = null;
		// Thirty players score 999 down to 970, so P30 ranks 30th, past a first page of ten.
		for (int i = 1; i <= 30; i++) {
			GoogleApiClient p = elsewhere("p" + i + "@example.com", "P" + i);
			Games.Leaderboards.submitScore(p, "depth", 1000 - i, "1_2_3_4");
			// The fourth tag number is i, so P30's drawn count reads back as 30.
			Games.Leaderboards.submitScore(p, "depth2", 1000 - i, "5_6_7_" + i);
			last = Games.Players.getCurrentPlayerId(p);
		}
		launch("cy@example.com", true);
		GetLeaderboardScoresSpecificPlayer("depth", "depth2", true, last);
		waitForScores();
		assertEquals(1, GetLeaderboardEntryCount());
		assertEquals("P30", GetLeaderboardEntryName(0));
		assertEquals(30, GetLeaderboardEntryRank(0));
		assertEquals(30, GetLeaderboardEntryDrawn(0));

		// Once signed out, each request reports finished at once, with nothing left pending.
		SignOut();
		GetLeaderboardScoresPlayerCentered("depth");
		assertTrue(LeaderboardFinishedDownloading());
		GetLeaderboardScoresTop("depth", "depth2", false, false, 0, 10);
		assertTrue(LeaderboardFinishedDownloading());
		GetLeaderboardScoresSpecificPlayer("depth", "depth2", false, last);
		assertTrue(LeaderboardFinishedDownloading());
	}

	@Test
	public void alertIsShown() {
		launch("al@example.com", false);
		ShowAlert("Caption", "Message");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("Caption", shadowOf(d).getTitle());
		assertEquals("Message", shadowOf(d).getMessage());
	}

	static Intent view(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}

	@Test
	public void marketPageOpensOrFallsBackToTheWebPage() {
		wwMainActivity a = launch("mo@example.com", false).get();
		// With activity checking on, only intents that have a registered handler can start.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo handler = new ResolveInfo();
		handler.activityInfo = new ActivityInfo();
		handler.activityInfo.packageName = "browser";
		handler.activityInfo.name = "Browser";
		// Only the http page has a handler so far, so the market link cannot start and the web
		// page opens.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(view("http://play.google.com/store/apps/details?id=x.y"), handler);
		OpenAppInGooglePlay("x.y");
		assertEquals("http", shadowOf(a).getNextStartedActivity().getData().getScheme());

		// Once market links resolve, they are used in place of the web page.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(view("market://details?id=x.y"), handler);
		OpenAppInGooglePlay("x.y");
		assertEquals("market", shadowOf(a).getNextStartedActivity().getData().getScheme());
	}
}
