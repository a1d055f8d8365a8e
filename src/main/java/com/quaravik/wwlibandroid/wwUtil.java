package com.quaravik.wwlibandroid;

import android.app.NativeActivity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Locale;

/**
 * Static helpers shared by the library and called from native code.
 */
public class wwUtil 
{
	/**
	 * Constructor - not instantiable
	 */
	private wwUtil() 
	{
		throw new AssertionError();
	}
	
	public static void Trace( String message )
	{
		if ( wwActivity.TraceEnabled() )
		{
			Log.d( "wwTRACE", message );
		}
	}
	
	/**
	 * The running activity, set by wwActivity.onCreate.
	 */
	public static NativeActivity GetNativeActivity()
	{
		return (NativeActivity) wwActivity.context;
	}
	
	/**
	 * There is no separate expansion activity here, so this is the running activity too.
	 */
	public static NativeActivity GetExpansionActivity()
	{
		return GetNativeActivity();
	}
	
	public static void runOnMainThread( Runnable runnable )
	{
		new Handler( Looper.getMainLooper() ).post( runnable );
	}
	
	public static String GetLanguageCode()
	{
		return Locale.getDefault().getLanguage();
	}
}
