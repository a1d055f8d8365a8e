/** Stand-in for the Play Games room-status listener (play-services-games is not served): only the events the stand-in raises. */
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface RoomStatusUpdateListener
{
	void onPeerLeft( Room room, List<String> participantIds );

	void onDisconnectedFromRoom( Room room );
}
