/*
 * Robolectric tests for wwFlurryUtil, checked through FlurryAgent's static fields (sessionOpen,
 * apiKey, userId, events) and through the AppsFlyer SDK's log. A session follows the activity:
 * starting it logs the push token event, stopping the activity closes it, and restarting reopens
 * it. The installation id is tested by clearing the cached static sID, so the id has to come back
 * from storage. AppsFlyer events are built on the SDK's background task, so the test polls the log
 * for them and checks that calls made with no session send nothing.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.*;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.flurry.android.FlurryAgent;
import com.quaravik.puzwiz.R;
import com.quaravik.puzwiz.wwMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Flurry sessions and events, the installation id, AppsFlyer's start and events. */
@RunWith(RobolectricTestRunner.class)
public class wwFlurryUtilTest {
	/**
	 * Turns alternating keys and values into a map; it expects an even count, since an odd one
	 * indexes past the end.
	 */
	private static Map<String, String> pairs(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Object[] lastEvent() {
		// Each recorded event is {name, parameter map}, and the last one is the event just sent.
		return FlurryAgent.events.get(FlurryAgent.events.size() - 1);
	}

	@Test
	public void sessionLogsTheTokenEndsWithTheActivityAndReopensWithIt() {
		ActivityController<wwMainActivity> c = Robolectric.buildActivity(wwMainActivity.class).setup();
		wwFlurryUtil.SetDeviceToken("tok");
		wwFlurryUtil.StartSession(c.get(), "KEY");
		assertTrue(FlurryAgent.sessionOpen && wwFlurryUtil.IsSessionActive() && wwFlurryUtil.IsSessionIDValid());
		assertEquals("KEY", FlurryAgent.apiKey);
		assertEquals(wwFlurryUtil.GetUserID(c.get()), FlurryAgent.userId);
		// The token event carries the token and the language code of the default locale.
		assertArrayEquals(new Object[] { "Push Device Token", pairs("Token", "tok", "Language", Locale.getDefault().getLanguage()) }, lastEvent());
		// Pausing and stopping the activity ends the session on both sides.
		c.pause().stop();
		assertFalse(FlurryAgent.sessionOpen || wwFlurryUtil.IsSessionActive());
		c.restart();
		assertTrue(FlurryAgent.sessionOpen && wwFlurryUtil.IsSessionActive());
	}

	@Test
	public void eventKeepsItsPairsLaterValueWinsOddEndDropped() {
		wwFlurryUtil.StartSession(Robolectric.buildActivity(wwMainActivity.class).setup().get(), "KEY");
		// Seven strings give the pairs a=1, b=2, a=3 and a lone "odd"; the later a replaces the
		// earlier one, and the unpaired last string is dropped.
		wwFlurryUtil.RegisterAnalyticsData("Level", new String[] { "a", "1", "b", "2", "a", "3", "odd" });
		assertArrayEquals(new Object[] { "Level", pairs("a", "3", "b", "2") }, lastEvent());
	}

	@Test
	public void installationIdIsKeptInTheAppsFiles() {
		wwMainActivity a = Robolectric.buildActivity(wwMainActivity.class).setup().get();
		// Clearing the cached id makes GetUserID look it up again instead of returning the cached
		// value.
		ReflectionHelpers.setStaticField(wwFlurryUtil.class, "sID", null); // as in a new process
		String id = wwFlurryUtil.GetUserID(a);
		assertEquals(id, wwFlurryUtil.GetUserID(a));
		ReflectionHelpers.setStaticField(wwFlurryUtil.class, "sID", null);
		// The same id comes back after a second clear, so it was stored and not generated anew.
		assertEquals(id, wwFlurryUtil.GetUserID(a));
	}

	/** The data that the SDK's background task built for that event, waited for up to 10 s. */
	private static List<String> appsFlyerSent(String event) throws InterruptedException {
		List<String> sent = new ArrayList<String>();
		// Polls every 100 ms, at most 100 times (the 10 s limit), and stops at the first round
		// that finds a match.
		for (int wait = 0; sent.isEmpty() && wait < 100; wait++) {
			Thread.sleep(100);
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppsFlyerLib.LOG_TAG)) {
				// Only "data:" lines whose JSON names this event; the quotes are part of the match
				// so that a longer event name is not counted.
				if (item.msg.startsWith("data:") && item.msg.contains("\"eventName\":\"" + event + "\"")) {
					sent.add(item.msg);
				}
			}
		}
		return sent;
	}

	@Test
	public void appsFlyerStartsWithTheDevKeyAndSendsEventsOnlyAfterASession() throws Exception {
		// Debug logging has to be on before setup so that the SDK writes the "data:" lines polled
		// below.
		AppsFlyerLib.getInstance().setDebugLog(true);
		wwMainActivity a = Robolectric.buildActivity(wwMainActivity.class).setup().get();
		// Setting up the activity starts AppsFlyer with the dev key taken from resources.
		assertEquals(a.getString(R.string.ww_appsflyer_dev_key), AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
		// With no activity, the level 3 and "coins" calls below run without a session.
		wwFlurryUtil.s_activity = null; // no session yet in this process
		wwFlurryUtil.RegisterAppsFlyerDataLevelComplete(3);
		wwFlurryUtil.RegisterAppsFlyerDataRevenue("coins", 0.49f);
		wwFlurryUtil.StartSession(a, "KEY");
		wwFlurryUtil.RegisterAppsFlyerDataLevelComplete(4);
		wwFlurryUtil.RegisterAppsFlyerDataRevenue("gems", 0.99f);
		List<String> level = appsFlyerSent("af_level_achieved");
		List<String> purchase = appsFlyerSent("af_purchase");
		// Exactly one of each: only the calls made after StartSession were sent.
		assertEquals(1, level.size());
		// The event value is a JSON string nested inside the logged JSON, hence the escaped
		// quotes.
		assertTrue(level.get(0).contains("\"eventValue\":\"{\\\"af_level\\\":4}\""));
		assertEquals(1, purchase.size());
		// Currency "USD" and content type "category_a" are added by the helper, not passed by the
		// caller.
		for (String value : new String[] { "af_revenue\\\":0.99", "af_content_id\\\":\\\"gems", "af_currency\\\":\\\"USD", "af_content_type\\\":\\\"category_a" }) {
			assertTrue(value, purchase.get(0).contains(value));
		}
		assertFalse(ShadowLog.getLogsForTag(AppsFlyerLib.LOG_TAG).toString().contains("without providing DevKey"));
	}
}
