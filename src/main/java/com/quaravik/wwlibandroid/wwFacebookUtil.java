/*
 * Holds one static UiLifecycleHelper and forwards an activity's create, save, resume, pause,
 * destroy and result calls to it. It also passes a received deep link to native code on the main
 * thread. CreateUiLifecycleHelper must run before any On... method, because each of them calls the
 * helper without a check. IsEnabled tells whether that has happened.
 */
package com.quaravik.wwlibandroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

/**
 * Hands wwActivity's lifecycle and results to Facebook's UiLifecycleHelper, and deep links to the
 * game.
 */
public class wwFacebookUtil
{
	private static UiLifecycleHelper m_uiHelper = null;

	private wwFacebookUtil() { throw new AssertionError(); }

	public static void CreateUiLifecycleHelper( Activity activity )
	{
		// Session state changes are only traced here; nothing else reacts to them.
		m_uiHelper = new UiLifecycleHelper( activity, new Session.StatusCallback()
		{
			@Override
			public void call( Session session, SessionState state, Exception exception )
			{
				wwUtil.Trace( "wwFacebookUtil session state: " + state + " exception: " + exception );
			}
		} );
	}

	public static boolean IsEnabled()
	{
		return (m_uiHelper != null);
	}

	public static void OnActivityCreate( Bundle savedInstanceState )
	{
		m_uiHelper.onCreate( savedInstanceState );
	}

	public static void OnActivitySaveInstanceState( Bundle outState )
	{
		m_uiHelper.onSaveInstanceState( outState );
	}

	public static void OnActivityResume()
	{
		m_uiHelper.onResume();
	}

	public static void OnActivityPause()
	{
		m_uiHelper.onPause();
	}

	public static void OnActivityDestroy()
	{
		m_uiHelper.onDestroy();
	}

	public static void OnActivityResult( int requestCode, int resultCode, Intent data )
	{
		m_uiHelper.onActivityResult( requestCode, resultCode, data );
	}

	public static native void JniReceiveDeeplink( String deeplink );

	public static void ReceiveDeeplink( final String deeplink )
	{
		wwUtil.Trace( "wwFacebookUtil::ReceiveDeeplink " + deeplink );
		// Posted to the main looper instead of called directly, so native code gets the link on
		// the main thread whatever thread called ReceiveDeeplink.
		wwUtil.runOnMainThread( new Runnable()
		{
			@Override
			public void run()
			{
				JniReceiveDeeplink( deeplink );
			}
		} );
	}
}
