/*
 * Handles the return from a browser-based login. On start it reads the intent's data URI. When the
 * scheme matches the callback scheme, it passes the oauth_verifier query value to a static
 * CompleteLogin(String) method, found by reflection on a class named wwTwitterUtil. In every other
 * case it calls that class's static LoginFailed(). Reflection and invocation errors are only
 * logged, and the activity finishes itself after either path.
 */
package com.quaravik.puzwiz;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;

public class wwResolveTwitterLoginActivity extends Activity {
	
    //////////////////////////////////////////////
    // Defines
    //////////////////////////////////////////////
    
    public final static  String wwOAUTH_CALLBACK_SCHEME = "catapultking";
    public final static  String wwOAUTH_REQUEST_URL     = "http://api.twitter.com/oauth/request_token";
    public final static  String wwOAUTH_ACCESS_URL      = "http://api.twitter.com/oauth/access_token";
    public final static  String wwOAUTH_AUTHORIZE_URL   = "http://api.twitter.com/oauth/authorize";
 
    // Shared Preferences
 
    private static final String wwKEY_CONSUMEROAUTHKEY  = "wwTWConsumerAccessToken";
    private static final String wwKEY_CONSUMEROAUTHSECRET   = "wwTWConsumerAccessSecret";
    private static final String wwKEY_USEROAUTHTOKEN    = "wwTWUserAccessToken";
    private static final String wwKEY_USEROAUTHSECRET   = "wwTWUserAccessSecret";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
	    super.onStart();
	    Uri uri = getIntent().getData();

	    if( uri != null && uri.getScheme().equals( wwOAUTH_CALLBACK_SCHEME) ) 
	    {
		    // getQueryParameter gives null when the query has no oauth_verifier, and that null is
		    // passed on unchanged.
		    String pin = uri.getQueryParameter( "oauth_verifier" );
		    
		    try 
		    {
		    	// Class.forName with an unqualified name looks the class up in the default
		    	// package.
		    	Class<?> cls = Class.forName("wwTwitterUtil");
		    	Method met = cls.getMethod("CompleteLogin", String.class); 
			    if( met != null )
			    {
			    	// Passing null as the target makes invoke call the method statically.
			    	met.invoke(null, pin);
			    }
		    }
		    catch (Exception e) 
		    {
		    	Log.d("wwTRACE", "wwResolveTwitterLoginActivity CompleteLogin - error with exception " + e);
		    }	    	    
	    }    
	    else // The user didnt complete login so report the failure
	    {
	    	try 
	    	{
	    		Class<?> cls = Class.forName("wwTwitterUtil");
	    		Method met = cls.getMethod("LoginFailed"); 
	    		if( met != null )
	    		{
	    			met.invoke(null);
	    		}
	    	}
	    	catch (Exception e) 
	    	{
	    		Log.d("wwTRACE", "wwResolveTwitterLoginActivity LoginFailed - error with exception " + e);
	    	}	    	    
	    }
	 
	    // Make sure this activty finishes
	    finish();
	}
}
