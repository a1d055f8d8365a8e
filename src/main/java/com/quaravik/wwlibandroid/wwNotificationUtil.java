/*
 * Schedules and cancels local notifications with AlarmManager; each alarm broadcasts to
 * wwNotificationReceiver, which builds the notification. Every id gets its own action string,
 * package + ".START_ALARM" + id. That keeps PendingIntents for different ids distinct even though
 * all of them use request code 1. Both methods depend on wwUtil.GetNativeActivity returning an
 * activity.
 */
package com.quaravik.wwlibandroid;

import android.app.AlarmManager;
import android.app.NativeActivity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * This class will generate and use Android Notifications
 */
public class wwNotificationUtil {
	/**
	 * Constructor - not instantiable
	 */
	private wwNotificationUtil() {
		throw new AssertionError();
	}
	
	/**
	 * Set Notification - schedules the notification broadcast after the given delay
	 */
	static public void SetNotification( int notif_id, String notif_title, String notif_subtitle, int add_days, int add_hours, int add_minutes, int add_seconds, int numcollected ) {
		wwUtil.Trace("wwNotificationUtil::SetNotification() " + notif_id + ". " + notif_subtitle );
		wwUtil.Trace("Day = " + add_days + "; Hour = " + add_hours + "; Min = " + add_minutes + "; sec = " + add_seconds );
		// Any failure is printed and no alarm is set.
		try {
			
			NativeActivity activity = wwUtil.GetNativeActivity();
			Context ctx = activity.getApplicationContext();
			String alarm_name = activity.getPackageName() + ".START_ALARM" + notif_id;
			AlarmManager am = (AlarmManager) activity.getSystemService( Context.ALARM_SERVICE );
		    Intent i = new Intent( alarm_name );
		    i.setClass( ctx, wwNotificationReceiver.class );

		    i.putExtra("Notification_id", notif_id);
		    i.putExtra("Notification_title", notif_title);
		    i.putExtra("Notification_description", notif_subtitle);
		    i.putExtra("Notification_number", numcollected);
		    
		    // Same action and request code 1 as CancelNotification, so that method finds this
		    // PendingIntent. Setting an id again replaces its extras.
		    PendingIntent pi = PendingIntent.getBroadcast(ctx, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
		    
		    Calendar cal = Calendar.getInstance();

		    // The offsets are added to the current time and Calendar normalizes overflow. For
		    // example, 1 day, 2 hours and 90 minutes gives an alarm 27.5 hours from now. Negative
		    // values move the alarm earlier, and a time already past fires right away.
		    cal.add(Calendar.DAY_OF_YEAR, add_days);
		    cal.add(Calendar.HOUR_OF_DAY, add_hours);
		    cal.add(Calendar.MINUTE, add_minutes);
		    cal.add(Calendar.SECOND, add_seconds);
		    
		    // Wall-clock time that also wakes the device.
		    am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
		    wwUtil.Trace("wwNotificationUtil::SetNotification() - Alarm Set" );
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Cancel Notification
	 */
	static public void CancelNotification( int notif_id )
	{
		// No try block here, so exceptions reach the caller, unlike in SetNotification.
		wwUtil.Trace("wwNotificationUtil::CancelNotification() " + notif_id );
		NativeActivity activity = wwUtil.GetNativeActivity();
		Context ctx = activity.getApplicationContext();
		String unique_alarm_name = activity.getPackageName() + ".START_ALARM" + notif_id;
		wwUtil.Trace("Alarm Name: " + unique_alarm_name );
		Intent i = new Intent( unique_alarm_name );
		i.setClass( ctx, wwNotificationReceiver.class );
		
	    // Builds the same action, class and request code as SetNotification, so the PendingIntent
	    // matches the scheduled one.
	    PendingIntent pi = PendingIntent.getBroadcast(ctx, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    AlarmManager am = (AlarmManager) activity.getSystemService( Context.ALARM_SERVICE );
	    
	    am.cancel(pi);
	    // Removes the alarm and the PendingIntent; a notification already posted stays visible.
	    pi.cancel();
	    wwUtil.Trace("wwNotificationUtil::CancelNotification() - Canceled" );
	}
}
