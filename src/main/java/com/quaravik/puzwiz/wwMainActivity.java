/*
 * Switches on tracing, analytics, AppsFlyer tracking, Google Play billing and games, Chartboost,
 * Supersonic and Facebook, each configured from the app's string and integer resources. Only then
 * does it hand over to wwActivity's own creation.
 */
package com.quaravik.puzwiz;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.quaravik.wwlibandroid.wwActivity;

/**
 * The launcher activity: switches each integration on before wwActivity's onCreate runs.
 */
public class wwMainActivity extends wwActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		EnableTrace();
		EnableFlurry();
		AppsFlyerLib.getInstance().startTracking(getApplication(), getString(R.string.ww_appsflyer_dev_key));
		EnableGooglePlayIAP(getString(R.string.ww_iap_public_key));
		EnableGooglePlayServices(getResources().getInteger(R.integer.ww_games_clients));
		EnableChartboost(getString(R.string.ww_chartboost_app_id), getString(R.string.ww_chartboost_app_signature));
		EnableSuperSonic(getString(R.string.ww_supersonic_app_id));
		EnableFacebook(savedInstanceState);
		// Called last, after every Enable call above, so wwActivity's creation sees all the
		// switches already set.
		super.onCreate(savedInstanceState);
	}
}
