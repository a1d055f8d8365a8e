/*
 * Robolectric tests for two-player matches. The main activity plays through the static
 * wwGooglePlayServicesUtil calls, while a plain second Activity drives its own wwGameHelper
 * against the same Games service. twoPlayers signs both sides in, and quickMatch shows that a
 * match forms only once the second side also searches. The tests cover exchanging messages, an
 * invitation accepted from the inbox, drops when one side leaves, and cancelled searches.
 */
package com.quaravik.wwlibandroid;

import static android.os.Looper.getMainLooper;
import static com.quaravik.wwlibandroid.wwGooglePlayServicesUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.quaravik.puzwiz.wwMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class wwMultiplayerTest {
	ActivityController<wwMainActivity> game;
	Activity device;
	wwGameHelper other;

	// The game signs in as `me`; a second device, through its own wwGameHelper, as `them`.
	// Each test has its own players: the stand-in's server outlives a test.
	void twoPlayers(String me, String them) {
		// The display name is the account itself, so names read back as "Ann", "Bo" and so on.
		GoogleApiClient.useAccount(me, me);
		GoogleApiClient.consent(me, true);
		game = Robolectric.buildActivity(wwMainActivity.class).setup();
		GoogleApiClient.useAccount(them, them);
		GoogleApiClient.consent(them, true);
		device = Robolectric.buildActivity(Activity.class).setup().get();
		// The helper is set up and then started with the device, as its activity's lifecycle would
		// do; its listener callbacks do nothing because the tests read its state directly.
		other = new wwGameHelper(device, wwGameHelper.CLIENT_GAMES);
		other.setup(new wwGameHelper.GameHelperListener() {
			public void onSignInFailed() {}
			public void onSignInSucceeded() {}
			public void OnSignInCanceled() {}
		});
		other.onStart(device);
		// Runs the queued main-thread work so that both sign-ins complete.
		shadowOf(getMainLooper()).idle();
	}

	void quickMatch() {
		StartQuickMatch();
		// A single searcher finds no match; the match forms when the other device searches too.
		assertFalse(DidFindMatch());
		other.startQuickGame();
		assertTrue(DidFindMatch());
		assertTrue(other.didFindMatch());
	}

	@Test
	public void quickMatchPairsTwoPlayersWhoExchangeMessages() {
		twoPlayers("Ann", "Bo");
		quickMatch();
		assertEquals(2, GetNumMultiplayerClients());
		assertEquals("Ann", GetLocalMultiplayerName());
		assertEquals("Bo", GetOpponentMultiplayerName());
		// Each side's opponent id is the other side's local id.
		assertEquals(other.getLocalMultiplayerId(), GetOpponentMultiplayerId());
		assertEquals(GetLocalMultiplayerId(), other.getOpponentMultiplayerId());
		assertNotEquals(GetLocalMultiplayerId(), GetOpponentMultiplayerId());

		// With no message sent yet, reading returns null.
		assertNull(ReceiveMultiplayerMessage());
		SendMultiplayerMessage(new byte[] {1, 2}, true);
		// Bytes sent by the game arrive as the other device's newest message.
		assertArrayEquals(new byte[] {1, 2}, other.getNewestMessage());
		other.broadcastScore(new byte[] {3}, false);
		assertArrayEquals(new byte[] {3}, ReceiveMultiplayerMessage());
		// A message is read only once: reading again after the only message returns null.
		assertNull(ReceiveMultiplayerMessage());
	}

	@Test
	public void invitationFromTheOtherDeviceIsAcceptedFromTheInbox() {
		twoPlayers("Cy", "Di");
		// The other device opens player selection and then returns the game's player id as the one
		// to invite.
		other.invitePlayerToMultiplayer();
		IntentForResult select = shadowOf(device).getNextStartedActivityForResult();
		other.onActivityResult(select.requestCode, Activity.RESULT_OK,
			new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(Arrays.asList(GetCurrentPlayersId()))));
		// Sending an invitation alone does not form a match.
		assertFalse(other.didFindMatch());

		SeeInvitationsToMultiplayer();
		Intent inbox = shadowOf(game.get()).getNextStartedActivityForResult().intent;
		// The inbox intent carries the pending invitations; the first one is from Di.
		Invitation invitation = ((ArrayList<Invitation>) inbox.getSerializableExtra("invitations")).get(0);
		// Accepting it joins the room, which gives both sides a match.
		shadowOf(game.get()).receiveResult(inbox, Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
		assertTrue(WasInviteAccepted());
		assertTrue(DidFindMatch());
		assertTrue(other.didFindMatch());
		assertEquals("Di", GetOpponentMultiplayerName());
		// Only the side that accepted sees the flag.
		assertFalse(other.wasInviteAccepted());
		ClearInviteAccepted();
		assertFalse(WasInviteAccepted());
	}

	@Test
	public void leavingIsADropBlamedOnTheOneWhoLeft() {
		twoPlayers("Ed", "Flo");
		quickMatch();
		// When the game leaves, the other side sees a drop blamed on its opponent and one client
		// left, and the leaver's search is not counted as cancelled.
		CancelQuickMatch();
		assertTrue(other.wasMultiplayerDropped());
		assertTrue(other.wasMultiplayerDropBlamedOnOpponenet());
		assertFalse(other.wasMultiplayerDropBlamedOnMe());
		assertEquals(1, other.getNumMultiplayerClients());
		assertFalse(WasMultiplayerSearchCanceled());

		// Both sides reset before they start a fresh match.
		ResetMultiplayer();
		other.resetMultiplayer();
		assertFalse(DidFindMatch());
		assertFalse(other.wasMultiplayerDropped());
		quickMatch();
		// Stopping the activity also leaves the room; this time the game sees the drop blamed on
		// itself.
		game.pause().stop();
		assertTrue(WasMultiplayerDropped());
		assertTrue(WasMultiplayerDropBlamedOnMe());
		assertTrue(other.wasMultiplayerDropBlamedOnOpponenet());
	}

	@Test
	public void cancelledScreenOrLeavingBeforeAMatchCancelsTheSearch() {
		twoPlayers("Gus", "Hal");
		InvitePlayerToMultiplayer();
		// Cancelling the selection screen marks the search as cancelled.
		shadowOf(game.get()).receiveResult(shadowOf(game.get()).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(WasMultiplayerSearchCanceled());

		ResetMultiplayer();
		assertFalse(WasMultiplayerSearchCanceled());
		StartQuickMatch();
		// Cancelling before any match is found also marks the search as cancelled.
		CancelQuickMatch();
		assertTrue(WasMultiplayerSearchCanceled());
		other.startQuickGame();
		// The other device finds nothing, because the game is no longer searching.
		assertFalse(other.didFindMatch());
		other.leaveRoom();
	}
}
