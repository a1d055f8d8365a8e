/*
 * Wraps analytics for a native activity. It keeps a per-install user ID in a file, opens and
 * closes a Flurry session, and logs Flurry and AppsFlyer events. StartSession must run first
 * because it stores the session ID and activity that RestoreSession and the AppsFlyer methods
 * read. Session work is posted to the UI thread and shares the m_sessionOpen flag, except
 * EndSessionWait, which runs on the calling thread. SetDeviceToken must be called before
 * StartSession's posted task runs for the token to reach the first logged event.
 */
package com.quaravik.wwlibandroid;

import android.app.NativeActivity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Used to Enable Analytics Tracking 
 */

public class wwFlurryUtil 
{		
	private static final String INSTALLATION = "INSTALLATION";
	/**
	 * Caches the ID after the first read, so the file is read at most once per process.
	 */
	private static String sID = null;
	
	/**
	 * synchronized stops two threads from both creating the file. I/O errors are rethrown as
	 * RuntimeException rather than giving null.
	 */
	public synchronized static String id(final Context context) 
	{
	    if (sID == null) 
	    {  
	        final File installation = new File(context.getFilesDir(), INSTALLATION);
	        try 
	        {
	            // The file is written only when absent, so the same ID comes back on every launch
	            // until the app's files are cleared.
	            if (!installation.exists())
	                writeInstallationFile(installation);
	            
	            sID = readInstallationFile(installation);
	        } 
	        catch (final Exception e) 
	        {
	            throw new RuntimeException(e);
	        }
	    }
	    
	    return sID;
	}

	private static String readInstallationFile(File installation) throws IOException 
	{
	    final RandomAccessFile f = new RandomAccessFile(installation, "r");
	    // The buffer is sized from the file length, so the whole file becomes one string.
	    final byte[] bytes = new byte[(int) f.length()];
	    f.readFully(bytes);
	    f.close();
	    // Decodes with the platform default charset, the same one getBytes uses in the writer.
	    return new String(bytes);
	}

	private static void writeInstallationFile(File installation) throws IOException 
	{
	    final FileOutputStream out = new FileOutputStream(installation);
	    // A random UUID string of 36 characters becomes the stored ID.
	    final String id = UUID.randomUUID().toString();
	    out.write(id.getBytes());
	    out.close();
	}
	
	private wwFlurryUtil() 
	{
	    throw new AssertionError();
	}
	
	/**
	 * Set by StartSession; both AppsFlyer methods skip tracking while it is still null.
	 */
	static NativeActivity s_activity = null;
	/**
	 * Empty until StartSession, and IsSessionIDValid treats empty as having no session to restore.
	 */
	static String m_sessionID		= "";
	static boolean m_sessionOpen	= false;
	static String m_deviceToken		= "";
	
	public static void StartSession( final NativeActivity activity, String sessionID )
	{
		wwUtil.Trace("wwFlurryUtil::StartSession - activity: " + activity + " sessionID: " + sessionID);		
		m_sessionID = sessionID;
		s_activity = activity;
		activity.runOnUiThread(new Runnable() 
    	{
			@Override
		    public void run() 
		    {    
				// Set the flurry user ID 
				String userID = id(activity);
				wwUtil.Trace("wwFlurryUtil id " + userID);
				FlurryAgent.setUserId(userID);
				
				// Set the appsflyer user ID
				if ( AppsFlyerLib.getInstance() != null )
					AppsFlyerLib.getInstance().setCustomerUserId(userID);
				
				// Start the flurry session
				FlurryAgent.setCaptureUncaughtExceptions(true); 
				FlurryAgent.init(activity, m_sessionID);
				FlurryAgent.onStartSession(activity);
				
				// Mark the session as open
				m_sessionOpen = true;
				
				// Laid out as alternating key and value entries, which RegisterAnalyticsData pairs
				// up.
				String[] params = { "Token", m_deviceToken, "Language", wwUtil.GetLanguageCode() };
				RegisterAnalyticsData( "Push Device Token", params );				
		    }
		});
	}
	
	/**
	 * Reopens a session that StartSession began and EndSession closed; an open session is left
	 * as it is.
	 */
	public static void RestoreSession( final NativeActivity activity )
	{
		wwUtil.Trace("wwFlurryUtil::RestoreSession - activity: " + activity + " m_sessionID: " + m_sessionID);
		activity.runOnUiThread(new Runnable() 
    	{
			@Override
		    public void run() 
		    {    
		    	// Only start the session if we were originally in one
				if ( !IsSessionActive() && IsSessionIDValid() )
    			{
    				// Reuses the ID saved by StartSession, so a session that was never started
    				// cannot be restored.
    				FlurryAgent.onStartSession(activity, m_sessionID);
    				m_sessionOpen = true;
    			}
		    }
		});		
	}
		
	public static void EndSession( final NativeActivity activity )
	{
		wwUtil.Trace("wwFlurryUtil::EndSession - activity: " + activity);
		activity.runOnUiThread(new Runnable() 
    	{
			@Override
		    public void run() 
		    {    
		    	// End the session 
				if ( m_sessionOpen )
				{
					FlurryAgent.onEndSession(activity);
					m_sessionOpen = false;
				}				
		    }
		});
	}
	
	public static void EndSessionWait( final NativeActivity activity )
	{
		wwUtil.Trace("wwFlurryUtil::EndSession - activity: " + activity);   
		
    	// End the session 
		if ( m_sessionOpen )
		{
			// Runs on the caller's thread, so the session is closed before this method returns.
			FlurryAgent.onEndSession(activity);
			m_sessionOpen = false;
		}				
	}
	
	public static boolean IsSessionActive()
	{
		return m_sessionOpen;
	}
	
	public static boolean IsSessionIDValid()
	{
		// compareTo returns 0 only for equal strings, so this is true for any non-empty ID.
		return (m_sessionID.compareTo("") != 0);
	}
	
	public static void SetDeviceToken( String token )
	{
		m_deviceToken = token;
	}
	
	public static String GetUserID( final NativeActivity activity )
	{
		String userID = id(activity);
		if ( userID == null )
		{
			userID = "UNKNOWN";
		}
		return userID;
	}
	
	public static void RegisterAnalyticsData( String eventName, String[] params )
	{
		wwUtil.Trace("wwFlurryUtil::RegisterAnalyticsData - eventName: " + eventName + " params: " + params);
		Map<String, String> paramMap = new HashMap<String, String>();
		
		// Entries are taken two at a time, so with an odd length the last one is dropped; for
		// example, 5 entries give 2 pairs.
		int keyValuePairCount = (params.length / 2);
		for ( int i = 0; i < keyValuePairCount; i++ )
		{
			paramMap.put( params[(i * 2)], params[(i * 2) + 1] );
		}
		
		FlurryAgent.logEvent( eventName, paramMap );
	}
	public static void RegisterAppsFlyerDataLevelComplete( int levelNumber )
	{
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// The int is autoboxed to Integer to fit the Object-valued map.
		eventValue.put( "af_level", levelNumber );
		if ( s_activity != null )
			AppsFlyerLib.getInstance().trackEvent(s_activity.getApplicationContext(), "af_level_achieved", eventValue);
	}
	
	public static void RegisterAppsFlyerDataRevenue( String contentName,  float revenue )
	{
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put( "af_revenue", revenue );
		eventValue.put( "af_content_type", "category_a");
		eventValue.put( "af_content_id", contentName);
		// Currency is fixed to USD and content type to category_a, whatever the purchase.
		eventValue.put( "af_currency", "USD");
		if ( s_activity != null )
			AppsFlyerLib.getInstance().trackEvent(s_activity.getApplicationContext(), "af_purchase", eventValue);
	}		
}
