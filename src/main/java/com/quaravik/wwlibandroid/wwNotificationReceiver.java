/*
 * Posts a notification from a broadcast whose extras are set by
 * wwNotificationUtil.SetNotification: title, description, number and id. Intents without a title
 * are ignored. Any exception while building is printed rather than thrown, so a failure only drops
 * that notification. Tapping the notification reopens the app's launch activity.
 */
package com.quaravik.wwlibandroid;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

/**
 * This class will receive intents from android so that notifications can be displayed
 * Must have <receiver android:name="com.quaravik.wwlibandroid.wwNotificationReceiver">
 * in AndroidManifest
 */
public class wwNotificationReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent i) 
	{
		try
		{
			if(i != null)
			{
				// The title is the marker that the intent is valid; the number and id fall back to
				// 1 and 5 when absent.
				if(i.getStringExtra("Notification_title") != null)
				{
					// Build data
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					builder.setContentTitle(i.getStringExtra("Notification_title"));
					builder.setContentText(i.getStringExtra("Notification_description"));
					builder.setNumber(i.getIntExtra("Notification_number", 1));
					builder.setAutoCancel(true);
					builder.setVibrate(new long[] {0, 500, 0, 500, 0}); // Sleep for x ms, vibrate for y ms
					// Purple light, on for 1000 ms and off for 3000 ms.
					builder.setLights(Color.rgb(100, 30, 225), 1000, 3000); 
					
					// Icons
					int smallId = context.getResources().getIdentifier( "mid", "drawable", context.getPackageName() );
					// getIdentifier returns 0 for a missing resource, so the app icon is used
					// instead.
					if ( smallId == 0 )
						smallId = context.getApplicationInfo().icon;
					
					int largeId = context.getResources().getIdentifier( "project", "drawable", context.getPackageName() );
					if ( largeId == 0 )
						largeId = context.getApplicationInfo().icon;
					
					Bitmap bm = BitmapFactory.decodeResource(context.getResources(), largeId);
					builder.setLargeIcon(bm);
					builder.setSmallIcon(smallId);
					
					// Sound
					Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					builder.setSound(soundUri);
					
					//
					// Get the class of the Main Activity (varies by app)
					//
					String mainActivityName = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() ).getComponent().getClassName();
					
			        // The target class comes from the package's launch intent, so this works in
			        // any app using the library. CLEAR_TOP with SINGLE_TOP brings an existing
			        // instance forward instead of stacking a new one. With request code 0, all
			        // notifications share one PendingIntent.
			        final Intent resultIntent = new Intent().setClassName(context.getPackageName(),mainActivityName);
			        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
			        		| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentIntent(resultPendingIntent);
					
					final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// Posting again with the same id replaces the earlier notification.
					notificationManager.notify(i.getIntExtra("Notification_id", 5), builder.build());
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
