package com.quaravik.wwlibandroid;

import static org.junit.Assert.*;

import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;
import com.quaravik.puzwiz.wwMainActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Issue 7: Flurry sessions and events, the installation id, AppsFlyer events. */
@RunWith(RobolectricTestRunner.class)
public class wwFlurryUtilTest {
	private static Map<String, String> pairs(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Object[] lastEvent() {
		return FlurryAgent.events.get(FlurryAgent.events.size() - 1);
	}

	@Test
	public void sessionLogsTheTokenAndEndsWithTheActivity() {
		ActivityController<wwMainActivity> c = Robolectric.buildActivity(wwMainActivity.class).setup();
		wwFlurryUtil.SetDeviceToken("tok");
		wwFlurryUtil.StartSession(c.get(), "KEY");
		assertTrue(FlurryAgent.sessionOpen && wwFlurryUtil.IsSessionActive() && wwFlurryUtil.IsSessionIDValid());
		assertEquals("KEY", FlurryAgent.apiKey);
		assertEquals(wwFlurryUtil.GetUserID(c.get()), FlurryAgent.userId);
		assertArrayEquals(new Object[] { "Push Device Token", pairs("Token", "tok", "Language", Locale.getDefault().getLanguage()) }, lastEvent());
		c.pause().stop();
		assertFalse(FlurryAgent.sessionOpen || wwFlurryUtil.IsSessionActive());
		c.restart(); // a closed session stays closed
		assertFalse(FlurryAgent.sessionOpen);
	}

	@Test
	public void eventKeepsItsPairsLaterValueWinsOddEndDropped() {
		wwFlurryUtil.StartSession(Robolectric.buildActivity(wwMainActivity.class).setup().get(), "KEY");
		wwFlurryUtil.RegisterAnalyticsData("Level", new String[] { "a", "1", "b", "2", "a", "3", "odd" });
		assertArrayEquals(new Object[] { "Level", pairs("a", "3", "b", "2") }, lastEvent());
	}

	@Test
	public void installationIdIsKeptInTheAppsFiles() {
		wwMainActivity a = Robolectric.buildActivity(wwMainActivity.class).setup().get();
		ReflectionHelpers.setStaticField(wwFlurryUtil.class, "sID", null); // as in a new process
		String id = wwFlurryUtil.GetUserID(a);
		assertEquals(id, wwFlurryUtil.GetUserID(a));
		ReflectionHelpers.setStaticField(wwFlurryUtil.class, "sID", null);
		assertEquals(id, wwFlurryUtil.GetUserID(a));
	}

	private static int appsFlyerTracked() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppsFlyerLib.LOG_TAG)) {
			n += item.msg.contains("[TrackEvent") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void appsFlyerSkippedBeforeASession() {
		wwMainActivity a = Robolectric.buildActivity(wwMainActivity.class).setup().get();
		wwFlurryUtil.s_activity = null; // no session yet in this process
		AppsFlyerLib.getInstance().setDebugLog(true);
		wwFlurryUtil.RegisterAppsFlyerDataLevelComplete(3);
		wwFlurryUtil.RegisterAppsFlyerDataRevenue("gems", 0.99f);
		assertEquals(0, appsFlyerTracked());
		wwFlurryUtil.StartSession(a, "KEY");
		wwFlurryUtil.RegisterAppsFlyerDataLevelComplete(3);
		wwFlurryUtil.RegisterAppsFlyerDataRevenue("gems", 0.99f);
		assertEquals(2, appsFlyerTracked());
	}
}
