/*
 * A Robolectric test for local notifications: wwNotificationUtil schedules them with AlarmManager,
 * and wwNotificationReceiver posts them when the alarm fires. Setting the same id twice leaves one
 * alarm with the later content. Firing that alarm posts a notification that opens the main
 * activity, and cancelling an id removes its alarm.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.quaravik.puzwiz.wwMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class wwNotificationUtilTest
{
	@Test
	public void rescheduledAlarmPostsItsLatestNotificationAndCancelRemovesIt() throws Exception
	{
		Activity a = Robolectric.buildActivity(wwMainActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf(a.getSystemService(AlarmManager.class));
		ShadowNotificationManager notes = shadowOf(a.getSystemService(NotificationManager.class));

		// Read before scheduling, so that due is a lower bound on the trigger time.
		long now = Calendar.getInstance().getTimeInMillis();
		wwNotificationUtil.SetNotification(7, "Lives", "Full soon", 0, 0, 0, 1, 3);
		// The same id replaces the first alarm; the offset is 1 day, 2 h, 3 min and 4 s, i.e. (26
		// × 60 + 3) × 60 + 4 = 93,784 s after now.
		wwNotificationUtil.SetNotification(7, "Lives", "Full again", 1, 2, 3, 4, 9);
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		long due = now + ((26 * 60 + 3) * 60 + 4) * 1000L;
		// The 5 s margin allows for time passing between reading now and scheduling.
		assertTrue(alarm.triggerAtTime >= due && alarm.triggerAtTime < due + 5000);

		// Sending the alarm's PendingIntent delivers it to the receiver, and idling runs it.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = notes.getNotification(7);
		assertEquals("Lives", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Full again", n.extras.getString(Notification.EXTRA_TEXT));
		// The last argument, 9, becomes the notification's number.
		assertEquals(9, n.number);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(wwMainActivity.class.getName(), open.getComponent().getClassName());

		// No title: nothing posted.
		new wwNotificationReceiver().onReceive(a, new Intent().putExtra("Notification_id", 8));
		// Still only notification 7 is posted.
		assertEquals(1, notes.size());

		wwNotificationUtil.SetNotification(8, "Gift", "Ready", 0, 0, 1, 0, 1);
		// Cancelling takes the alarm away.
		wwNotificationUtil.CancelNotification(8);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
