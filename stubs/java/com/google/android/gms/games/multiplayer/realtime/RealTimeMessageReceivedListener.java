/** Stand-in for the Play Games message listener (play-services-games is not served). */
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener
{
	void onRealTimeMessageReceived( RealTimeMessage message );
}
