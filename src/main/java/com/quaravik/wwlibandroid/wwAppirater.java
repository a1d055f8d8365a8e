package com.quaravik.wwlibandroid;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * @purpose 	Simple Android application "Rate App" prompter
 * @usage 	wwAppirater.appLaunched() - call on each launch
 *				wwAppirater.incrimentSignificantEventAndCheck() - call this anywhere to allow user to rate on events rather than number of app launches				
 */


public class wwAppirater {



	/* Shared preference keys */
	private static final String PREF_LAUNCH_COUNT = "launch_count";
	private static final String PREF_EVENT_COUNT = "event_count";
	private static final String PREF_DATE_FIRST_LAUNCHED = "date_firstlaunch";
	private static final String PREF_DATE_REMINDER_PRESSED = "date_reminder_pressed";
	private static final String PREF_DONT_SHOW = "dontshow";
	private static final String PREF_APP_VERSION_CODE = "versioncode";
	private static final String PREF_RATE_CLICKED = "rateclicked";
	
	/* Internal variables for links and testing mode */
	private static boolean appirator_test_mode					= false;                        				    ///< Set this to true if you want to force the Appirator prompt to be displayed even if it's already been rated or the time intervals haven't yet passed.
	private static boolean appirator_prompted_to_rate			= false;                        				    ///< Did we prompt the user this time?
	private static boolean appirator_rated_app_yes				= false;			                			    ///< Does the user want to rate the app?
	private static boolean appirator_rated_app_no				= false;                                            ///< Does the user want to rate the app?
	private static boolean appirator_rated_app_later			= false;                                            ///< Does the user want to rate the app?
	private static String appirator_app_title					= "Puzzle Wiz";    											        ///< This is the default app title. Set this via - "setAppTitle()"
	private static String appirator_market_url					= "market://details?id=";                                                       ///< This is the market link
	private static int appirator_days_until_prompt				= 30;                                                               ///< Default prompt time is 30 days
	private static int appirator_launches_until_prompt			= 15;                                                               ///< Default launches until prompted is 15
	private static int appirator_events_until_prompt			= 15;                                                               ///< Default events until prompted is 15
	private static int appirator_days_before_reminding			= 3;                                                                ///< Default days before we remind user again is 3 days
	
	/* Message box text */
	private static String message_title 			= "Rate Us";								///< This is the default message box title. Set this via - "setMessageBoxText()"
	private static String message_message 			= "If you enjoy this app, would you mind taking a moment to rate it? Thanks for your support!";								///< This is the default message box string. Set this via - "setMessageBoxText()"
	private static String message_rate 				= "Yes, Rate It";									///< This is the default message box YES string. Set this via - "setMessageBoxText()"
	private static String message_rate_later 		= "Remind me later";								///< This is the default message box LATER string. Set this via - "setMessageBoxText()"
	private static String message_rate_cancel 		= "No, Thanks";											///< This is the default message box NO string. Set this via - "setMessageBoxText()"
	
	/**
	 * Counts a launch and records first-launch data. It shows the dialog only in test mode;
	 * checkEvents does the prompting. It also resets the title and market URL from the package
	 * name on every call, which overwrites any earlier setAppTitle.
	 */
	public static void appLaunched()
	{ 
		appirator_app_title = wwUtil.GetNativeActivity().getPackageName();
		appirator_market_url = "market://details?id=" + appirator_app_title;
		
		message_title = "Rate " + appirator_app_title + "?";
		
		// The preference file is named package + ".appirater" in private mode (0). The same name
		// is built in three methods, and all of them must agree.
		SharedPreferences prefs = wwUtil.GetNativeActivity().getSharedPreferences(wwUtil.GetNativeActivity().getPackageName()+".appirater", 0); 
	    // Once "No" or "Rate" has been chosen, launches are no longer counted at all.
	    if ( appirator_test_mode || (!prefs.getBoolean(PREF_DONT_SHOW, false) && !prefs.getBoolean(PREF_RATE_CLICKED, false) ) ) 
	    {
	    	SharedPreferences.Editor editor = prefs.edit(); 

	    	if ( appirator_test_mode ) 
	    	{
	    		// Test mode shows the dialog without touching any counter.
	    		showRateDialog( editor );      	
	    	} 
	    	else 
	    	{
			    // Get date of first launch
			    long launch_count	 	= prefs.getLong(PREF_LAUNCH_COUNT, 0);
			    long event_count 		= prefs.getLong(PREF_EVENT_COUNT, 0);
			    long date_firstLaunch 	= prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);
			    long date_reminder_pressed 	= prefs.getLong(PREF_DATE_REMINDER_PRESSED, 0);
			    
			    // Check version number
			    try 
			    {
				    int appVersionCode = wwUtil.GetNativeActivity().getPackageManager().getPackageInfo(wwUtil.GetNativeActivity().getPackageName(), 0).versionCode;
				    // A new version code resets the launch count, event count and reminder date,
				    // but not the first-launch date. The day threshold therefore still counts from
				    // the first install. The reset launch count is written further down, after the
				    // increment.
				    if (prefs.getInt(PREF_APP_VERSION_CODE, 0) != appVersionCode) {
				    	// Reset data 
				    	launch_count = 0;
				    	event_count = 0;
				    	date_reminder_pressed = 0;
				    	editor.putLong(PREF_EVENT_COUNT, event_count);
				    	editor.putLong(PREF_DATE_REMINDER_PRESSED, date_reminder_pressed);
				    }
				    // If the package lookup throws, nothing is reset and the version is not
				    // stored. The launch count still goes up.
				    editor.putInt(PREF_APP_VERSION_CODE, appVersionCode);
			    } catch (Exception e) {
				}
			    	    
			    // Increment launch counter
			    launch_count++;
			    editor.putLong(PREF_LAUNCH_COUNT, launch_count);		    
			    
			    // Update the shared preferences with the current date if it doesnt already exist
			    if (date_firstLaunch == 0) 
			    {
			    	// Set only once, so it holds the first launch ever recorded.
			    	date_firstLaunch = System.currentTimeMillis();
			    	editor.putLong(PREF_DATE_FIRST_LAUNCHED, date_firstLaunch);
			    }	    
			    
			    // Commit changes
			    editor.commit();
	    	}
	    }
	}

	/**
	 * The order matters: the event is counted before the check, so this very event can reach the
	 * threshold.
	 */
	public static void incrimentSignificantEventAndCheck()
	{
		significantEvent();
		checkEvents();
	}
	
	/**
	 * apply() updates the in-memory preferences at once and writes to disk later, so a checkEvents
	 * right after this sees the new count.
	 */
	public static void significantEvent()
	{ 
		Log.e("wwTRACE", "significantEvent");
		
	    boolean testMode = appirator_test_mode;
	    
	    SharedPreferences prefs = wwUtil.GetNativeActivity().getSharedPreferences(wwUtil.GetNativeActivity().getPackageName()+".appirater", 0); 
	    if ( testMode || (!prefs.getBoolean(PREF_DONT_SHOW, false) && !prefs.getBoolean(PREF_RATE_CLICKED, false) ) ) 
	    { 
		    // Get count
		    long event_count = prefs.getLong(PREF_EVENT_COUNT, 0);
		    
		    // Increment event counter
		    event_count++;
		    
		    // Save new value
		    prefs.edit().putLong(PREF_EVENT_COUNT, event_count).apply();	    
	    }
	}
	
	/**
	 * Prompts only when every gate passes. With the defaults that means at least 15 launches, 30
	 * days since the first launch, at least 15 events, and 3 days since "Remind me later" if it
	 * was pressed.
	 */
	public static void checkEvents()
	{		
	    boolean testMode = appirator_test_mode;
	    
	    SharedPreferences prefs = wwUtil.GetNativeActivity().getSharedPreferences(wwUtil.GetNativeActivity().getPackageName()+".appirater", 0); 
	    if ( testMode || (!prefs.getBoolean(PREF_DONT_SHOW, false) && !prefs.getBoolean(PREF_RATE_CLICKED, false) ) ) 
	    {     
	    	Log.e("wwTRACE", "checkEvents");
	    	
	    	 SharedPreferences.Editor editor = prefs.edit();
	    
		    // Get launch count
		    long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0);
		    
		    // Wait until we reach the launch count before proceeding
		    if ( launch_count >= appirator_launches_until_prompt ) 
		    {
		    
			    // Get date of first launch
			    long date_firstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);
			    
			    // Wait until we reach the specified day before proceeding
			    long millisecondsToWait = appirator_days_until_prompt * 24 * 60 * 60 * 1000L;
			    // 30 days is 30 * 86,400,000 = 2,592,000,000 ms. A missing first-launch date (0)
			    // would pass this gate, but the launch gate above has already required launches.
			    if(System.currentTimeMillis() >= date_firstLaunch + millisecondsToWait) 
			    {
			    
				    // Get event count
				    long event_count = prefs.getLong(PREF_EVENT_COUNT, 0);
				    
				    // Wait until we reach the event count before proceeding
				    if ( event_count >= appirator_events_until_prompt ) 
				    {				    
				    	// Get last reminder date
				    	long date_reminder_pressed = prefs.getLong(PREF_DATE_REMINDER_PRESSED, 0);
				    	
				    	// Check if this has been set (0 is for users who havn't been through this reminder before) 
				    	if (date_reminder_pressed == 0)
				    	{
				    		// Showing the dialog writes nothing; only a choice does. So every
				    		// qualifying call until the user picks an option can show it again.
				    		showRateDialog( editor );
				    	}
				    	else
				    	{
		                    // Wait until we reach the reminder day before proceeding
					    	long remindMillisecondsToWait = appirator_days_before_reminding * 24 * 60 * 60 * 1000L;
					    	// 3 days is 259,200,000 ms after the time "later" was pressed.
					    	if(System.currentTimeMillis() >= remindMillisecondsToWait + date_reminder_pressed) 
					    	{
					    		showRateDialog( editor );			    			
					    	} 
				    	}			    
				    }
			    }
		    }
	    }
	}

	/**
	 * Tries the market: URI first and falls back to the web store page when no app handles it.
	 * PREF_RATE_CLICKED is set only after one of these starts without throwing.
	 */
	private static void rateApp(SharedPreferences.Editor editor) 
	{
		try 
	    {
	    	wwUtil.GetNativeActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appirator_market_url)));
	    } 
	    catch (ActivityNotFoundException anfe) 
	    {
	    	wwUtil.GetNativeActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + wwUtil.GetNativeActivity().getPackageName())));
	    } 
		
	    if (editor != null) 
	    {
	    	editor.putBoolean(PREF_RATE_CLICKED, true);
	    	editor.commit();
	    }	
	}
	
	/**
	 * Shows the rate prompt dialog on the UI thread
	 */	
	private static void showRateDialog(final SharedPreferences.Editor editor)
	{
     	
		// AlertDialog must be created and shown on the UI thread, so the work is posted there.
		wwUtil.GetExpansionActivity().runOnUiThread(new Runnable() 
    	{
			@Override
		    public void run() 
		    { 	
				// Failures while building or showing the dialog are printed, not passed to the
				// caller.
				try 
				{
					Log.e("wwTRACE", "showRateDialog");
					appirator_prompted_to_rate		= true;
										
					AlertDialog.Builder builder = new AlertDialog.Builder(wwUtil.GetNativeActivity());
					builder.setTitle(message_title);
					
					// List order fixes the indices in onClick: 0 rate, 1 never, 2 later.
					// Reordering the list means changing the switch too.
					List<String> listItems = new ArrayList<String>();
					listItems.add(message_rate);
					listItems.add(message_rate_cancel);
					listItems.add(message_rate_later);
					CharSequence[] charSequenceItems = listItems.toArray(new CharSequence[listItems.size()]);
					
					builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() 
					{
						   public void onClick(DialogInterface dialog, int item) 
						   {
						        switch (item) 
						        {
						        case 0: // Rate Here
						        {
						        	Log.e("wwTRACE", "RATE: YES");
						        	
						        	// Rate the app
						        	wwAppirater.rateApp(editor);
						        	// Set after rateApp returns, so it stays false if rateApp
						        	// throws.
						        	wwAppirater.appirator_rated_app_yes = true;
						            break;
						        }
						        case 1: // Never
						        {
						        	Log.e("wwTRACE", "RATE: NO");
						        	
						        	// Never prompt again!
						        	wwAppirater.appirator_rated_app_no = true;
						        	// Stops all further counting and checks in every method,
						        	// except in test mode.
						        	editor.putBoolean(PREF_DONT_SHOW, true);
						        	// Commit changes
						        	editor.commit();
						            break;
						        }
						        case 2: // remind later
						        {
						        	Log.e("wwTRACE", "RATE: LATER");
						        	
						        	// Prompt in the future!
						        	wwAppirater.appirator_rated_app_later = true;
						        	// Only the reminder date changes. The counters stay as they
						        	// are, so the prompt returns once days_before_reminding has
						        	// passed.
						        	editor.putLong(PREF_DATE_REMINDER_PRESSED, System.currentTimeMillis()); // Reset date to now to run through loop again so we can have another reminder later
						    	    
						    	    // Commit changes
						    	    editor.commit();
						            break;
					            }
					            default:
					            {
					                break;
					            }	
					        
					            }}
					        });

					AlertDialog dialog = builder.create();
					dialog.show();	
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				} 
		    } 
		});  	   
	} 
	
	/**
	 * You can change all these variables to suit your needs.
	 */ 	
	private static void setMessageBoxText(String pTitle, String pDesc, String pYes, String pNo, String pLater)
	{
		message_title 				= pTitle;
		message_message    			= pDesc;
		message_rate 				= pYes;
		message_rate_cancel	    = pNo;
		message_rate_later 			= pLater;
	}
	
	/**
	 * You can change all these variables to suit your needs.
	 */ 	
	private static void setRateConditions(int daysBeforePrompt, int usesBeforePrompt, int significantEventsBeforePrompt, int daysBeforeReminding)
	{
		appirator_days_until_prompt			= daysBeforePrompt;						    	///< Number of days the user must start the app before prompting
		appirator_launches_until_prompt		= usesBeforePrompt;							        ///< Number of times the app must be launched before prompting
		appirator_events_until_prompt		= significantEventsBeforePrompt;						///< Number of hits before prompting
		appirator_days_before_reminding		= daysBeforeReminding;								///< If the user selects remind later, the number of days to wait before asking again
	}
	
	/**
	 * If the app title is incorrect, it can be manually changed using this function
	 */ 	
	private static void setAppTitle(String appTitle)
	{
		appirator_app_title = appTitle;
	}
	
	/** 
	 * Setting this value to true will display the prompt every time the app is run which is useful for
	 * testing purposes. When released, this needs to be disabled.
	 */
	private static void setTestMode(boolean testMode) {
		appirator_test_mode = testMode;
	}
	
	/**
	 * Check to see if it shows the alert if the user clicked on a button
	 */	
	private static boolean hasPromptedToRateApp()
	{
		return appirator_prompted_to_rate;
	}
	private static boolean hasRatedAppYes()
	{
		return appirator_rated_app_yes;
	}
	private static boolean hasRatedAppNo()
	{
		return appirator_rated_app_no;
	}
	private static boolean hasRatedAppLater()
	{
		return appirator_rated_app_later;
	}
	
	/**
	 * Allows you to reset the runtime states. NOT the prefs - Useful for further called to rating prompter
	 */
	private static void resetRateAppChecks() 
	{
		appirator_prompted_to_rate 	= false;
		appirator_rated_app_yes		= false;
		appirator_rated_app_no		= false;
		appirator_rated_app_later	= false;
	}
}
