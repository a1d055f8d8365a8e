/*
 * Robolectric tests for wwAppirater's rating prompt. Each test starts the main activity and
 * records fifteen launches and significant events. It then ages dates stored in the ".appirater"
 * shared preferences to get past waiting periods. check runs checkEvents and returns the dialog it
 * shows, or null, and choose clicks an item of that dialog. In these tests item 0 rates, item 1
 * declines and item 2 asks again later.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.quaravik.puzwiz.wwMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class wwAppiraterTest
{
	/**
	 * Milliseconds in one day, the unit that stored dates are moved by.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;
	Activity a;
	SharedPreferences prefs;

	@Before
	public void launch()
	{
		a = Robolectric.buildActivity(wwMainActivity.class).setup().get();
		// Mode 0 is private mode; the file name must match the one the prompt code writes to.
		prefs = a.getSharedPreferences(a.getPackageName() + ".appirater", 0);
		for (int n = 0; n < 15; n++)
		{
			wwAppirater.appLaunched();
			wwAppirater.significantEvent();
		}
	}

	// Moves a stored date back, as days passing would.
	void back(String key, long days)
	{
		// Subtracting days × DAY makes the stored time look that many days older, e.g. 30 days
		// moves it back 2,592,000,000 ms.
		prefs.edit().putLong(key, prefs.getLong(key, 0) - days * DAY).commit();
	}

	AlertDialog check()
	{
		// Resetting first means a dialog from an earlier check is never returned, so null means
		// checkEvents showed nothing this time.
		ShadowAlertDialog.reset();
		wwAppirater.checkEvents();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void choose(int item)
	{
		// A null dialog here fails the test, so each caller expects the prompt to be due.
		shadowOf(check()).clickOnItem(item);
	}

	@Test
	public void promptWaitsForDaysAndLaterAsksAgain()
	{
		// Launch and event counts alone don't show the prompt until the first-launch date is old
		// enough.
		assertNull(check());
		back("date_firstlaunch", 30);
		assertEquals("Rate " + a.getPackageName() + "?", shadowOf(check()).getTitle());

		// Later hides the prompt until the reminder date is three days old.
		choose(2);
		assertNull(check());
		back("date_reminder_pressed", 3);
		assertNotNull(check());

		// A new version code counts launches from zero again.
		prefs.edit().putInt("versioncode", 0).commit();
		// One launch after the reset, even with fifteen events, does not show the prompt.
		wwAppirater.appLaunched();
		for (int n = 0; n < 15; n++)
			wwAppirater.significantEvent();
		assertNull(check());
	}

	@Test
	public void noAndRateStopThePrompt()
	{
		back("date_firstlaunch", 30);
		choose(1);
		assertNull(check());

		// Clearing "dontshow" brings the prompt back so that rating can be tried on the same data.
		prefs.edit().remove("dontshow").commit();
		choose(0);
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=" + a.getPackageName()), market.getData());
		assertNull(check());

		// Nothing handles market links: the web page opens.
		prefs.edit().remove("rateclicked").commit();
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + a.getPackageName()));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, browser);
		// With activity checking on, an intent that nothing resolves cannot start, so the market
		// link fails and the registered web intent opens instead.
		shadowOf(a.getApplication()).checkActivities(true);
		choose(0);
		assertEquals(web.getData(), shadowOf(a).getNextStartedActivity().getData());
		assertNull(check());
	}
}
