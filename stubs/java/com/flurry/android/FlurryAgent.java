/** Stand-in for the Flurry SDK (the versions served dropped these calls; nothing is sent anywhere): keeps the key, user id, session and its events in memory and logs each. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent
{
	public static String apiKey, userId;
	public static boolean sessionOpen;
	/** Each event logged while a session was open: { name, its parameters }. */
	public static final List<Object[]> events = new ArrayList<Object[]>();

	private static void log( String message )
	{
		Log.d( "FlurryAgent", message );
	}

	public static void setUserId( String id )
	{
		userId = id;
		log( "setUserId " + id );
	}

	public static void setCaptureUncaughtExceptions( boolean capture )
	{
		log( "setCaptureUncaughtExceptions " + capture );
	}

	public static void init( Context context, String key )
	{
		apiKey = key;
		log( "init " + key );
	}

	public static void onStartSession( Context context )
	{
		sessionOpen = true;
		log( "onStartSession" );
	}

	public static void onStartSession( Context context, String key )
	{
		apiKey = key;
		onStartSession( context );
	}

	public static void onEndSession( Context context )
	{
		sessionOpen = false;
		log( "onEndSession" );
	}

	public static void logEvent( String name, Map<String, String> params )
	{
		log( "logEvent " + name + " " + params + (sessionOpen ? "" : " (no session: dropped)") );
		if ( sessionOpen )
		{
			events.add( new Object[] { name, new HashMap<String, String>( params ) } );
		}
	}
}
