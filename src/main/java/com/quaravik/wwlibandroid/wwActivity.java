/*
 * Hosts a native game inside NativeActivity and wires optional services into its lifecycle: static
 * flags raised by the Enable* methods decide which helpers (IAP, trace, Flurry, Facebook, Play
 * Services, Chartboost, Supersonic) receive lifecycle, intent, key and activity-result calls. Ad
 * requests arrive through ShowInterstitial, HasCachedInterstitial and CacheInterstitial. These map
 * an integer location to a Chartboost location name and choose between an AdMob interstitial, a
 * Chartboost ad and a Supersonic rewarded video. Every ad outcome goes back through OnAdDone,
 * which posts the native JniSetShowingAd call to the main thread, while m_AdShowing blocks a
 * second rewarded launch. Immersive mode is reapplied on resume and on focus.
 */
package com.quaravik.wwlibandroid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Service state is held in static flags, so a service enabled on one instance stays enabled for
 * every later instance in the same process.
 */
public class wwActivity extends NativeActivity {
	/**
	 * AdMob interstitial built on the UI thread by CreateInterstitial; it stays null until then,
	 * and isAdMobInterstitalLoaded treats null as not loaded.
	 */
	public InterstitialAd interstitial=null;
	/**
	 * Chartboost starts in onCreate only when both credentials are non-null by then;
	 * EnableChartboost is the only place that sets them.
	 */
	private String chartboostAppId = null;
	private String chartboostAppSignature = null;


	/**
	 * Asks the UI thread whether the interstitial is loaded and blocks the caller, polling every
	 * 100 ms, until the posted runnable clears g_functionRunning. It must be called off the UI
	 * thread, because it sleeps until a runnable queued to that thread has run. If another query
	 * is already in flight, it returns false at once rather than waiting.
	 */
	public boolean isAdMobInterstitalLoaded () {
		boolean retVal = false;
		if ((interstitial != null) && (!g_functionRunning)) {
			// Reset before the flag is raised so a true left over from an earlier query cannot be
			// returned.
			g_retVal = false;
			g_functionRunning = true;

			Runnable r = new Runnable() {
				public void run() {
					// Checked again on the UI thread because the field is read there later than
					// the caller's own check.
					if (interstitial != null) {
						g_retVal = interstitial.isLoaded();
					}
					// Cleared only after g_retVal is written, so the waiting thread reads the
					// fresh result as soon as it sees false; both fields are volatile for this
					// hand-off.
					g_functionRunning = false;
				}
			};
			runOnUiThread(r);

			// wait for the UI thread to report the result
			while (g_functionRunning) {
				try {
					// An interruption is swallowed and the loop simply polls again.
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
			retVal = g_retVal;
		}
		return retVal;
	}
	/**
	 * Written on the UI thread and read by the waiting caller, hence volatile.
	 */
	volatile boolean g_retVal;

	/**
	 * Runs on the main thread right after JniOfferwallCreditsReceived whenever a non-zero
	 * offerwall credit arrives; it only traces.
	 */
	public void OfferwallPopUp()
	{
		wwUtil.Trace("wwActivity::OfferwallPopUp");
	}

	// enable/disable functions
	private static boolean wwGOOGLEPLAYIAP_ENABLED = false;
	private static boolean wwTRACE_ENABLED = false;
	private static boolean wwFLURRY_ENABLED = false;
	private static boolean wwGOOGLEPLAYSERVICES_ENABLED = false;
	private static boolean wwFACEBOOK_ENABLED = false;
	private static boolean wwCHARTBOOST_ENABLED = false;
	private static boolean wwSUPERSONIC_ENABLED = false;
  /**
   * Set by SetImmersiveMode; while it is false, restoreTransparentBars and
   * restoreTranslucentBarsDelayed do nothing.
   */
  private static boolean isApplicationInImmersiveMode = false;
	/**
	 * Set only when SetImmersiveMode finds a matching manufacturer and IsUsingTouchWiz returns
	 * true; it selects the flag sets that leave out SYSTEM_UI_FLAG_HIDE_NAVIGATION.
	 */
	private static boolean useTouchWizSettings = false;

    /**
     * Becomes true when a rewarded video or AdMob interstitial is launched, or when Chartboost
     * asks to display one. A close, click or show-failure callback clears it, and ShowInterstitial
     * drops rewarded requests while it is set.
     */
    private static boolean m_AdShowing = false;

  /**
   * Static reference to the most recently created instance, assigned in onCreate.
   */
  public static Context context = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		wwUtil.Trace("wwActivity( " + this + ")::onCreate - savedInstanceState:" +
			savedInstanceState + " getIntent():" + getIntent());
		context = this;
		try 
		{
		    // Forces android.os.AsyncTask to be loaded and initialised here on the calling thread;
		    // a failure is only printed.
		    Class.forName("android.os.AsyncTask");
		} 
		catch (ClassNotFoundException e) 
		{
		    e.printStackTrace();
		}
		SetImmersiveMode();
		super.onCreate(savedInstanceState);

		wwUtil.Trace("chartboostid = " + chartboostAppId + " chartboost sig set = " + (chartboostAppSignature != null));
		if ((chartboostAppId != null) && (chartboostAppSignature != null)) {
				// Chartboost gets this class's delegate and has automatic caching turned off, so
				// ads are cached only through the explicit cache calls in CacheInterstitial and
				// ShowInterstitial.
				Chartboost.startWithAppId(this, chartboostAppId, chartboostAppSignature);
				Chartboost.setDelegate(delegate);
				Chartboost.setAutoCacheAds(false);
				Chartboost.setImpressionsUseActivities(true);
				Chartboost.onCreate(this);
		}

		// When a launcher intent (ACTION_MAIN with CATEGORY_LAUNCHER) creates this activity in a
		// task it does not root, the new instance finishes itself. The task's existing activity
		// then stays in front instead of a second copy running.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
			} 
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The Facebook helper writes into the bundle before super stores the activity state.
		if (FacebookEnabled()) {
			wwFacebookUtil.OnActivitySaveInstanceState(outState);
		}

		super.onSaveInstanceState(outState);
	}

  // Call this function in your activity before on activity create to enable items
	protected void EnableGooglePlayIAP(String publicKey) {
		// Raises the IAP flag and gives the key to wwInAppPurchaseUtil; the flag gates IAP result
		// routing in onActivityResult.
		wwGOOGLEPLAYIAP_ENABLED = true;
		wwInAppPurchaseUtil.setPublicKey(publicKey);
	}
	protected void EnableTrace() {
		wwTRACE_ENABLED = true;
	}
	protected void EnableFlurry() {
		wwFLURRY_ENABLED = true;
	}
	/**
	 * Takes the savedInstanceState bundle, so it belongs inside onCreate; it creates the Facebook
	 * lifecycle helper that the later lifecycle forwards rely on.
	 */
	protected void EnableFacebook(Bundle savedInstanceState) {
		wwFACEBOOK_ENABLED = true;
		wwFacebookUtil.CreateUiLifecycleHelper(this);
		wwFacebookUtil.OnActivityCreate(savedInstanceState);
	}
	/**
	 * The flags value is passed unchanged to wwGooglePlayServicesUtil.Startup.
	 */
	protected void EnableGooglePlayServices(int requestedClientFlags) {
		wwGOOGLEPLAYSERVICES_ENABLED = true;
		wwGooglePlayServicesUtil.Startup(this, requestedClientFlags);
	}
	/**
	 * Only stores the credentials; Chartboost itself starts in onCreate, so this must run before
	 * that point.
	 */
	protected void EnableChartboost(String appId, String appSignature) {
		wwCHARTBOOST_ENABLED = true;
		chartboostAppId = appId;
		chartboostAppSignature = appSignature;
	}
	/**
	 * Registers both listeners on the Supersonic instance, then fetches the advertising id on a
	 * new thread, because the id lookup blocks. Rewarded video and the offerwall are initialised
	 * from that thread. g_activity and g_finalAppId are kept so ShowInterstitial can initialise
	 * again later.
	 */
	protected void EnableSuperSonic(String appId) {
		wwSUPERSONIC_ENABLED = true;
		g_activity = this;
		g_finalAppId = appId;

		mMediationAgent = SupersonicFactory.getInstance();
		// If the factory returns null, nothing is registered, and every Supersonic check elsewhere
		// sees mMediationAgent as null.
		if (mMediationAgent != null) {
      mMediationAgent.setRewardedVideoListener(mRewardedVideoListener);
      mMediationAgent.setOfferwallListener(mOfferwallListener);
			SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

			/****
			 *  Get the IFA from google play services and pass it when initializing the SDK.
             ****/
            new Thread(
			    new Runnable() {
			      @Override
			      public void run() {
			        // Stays null when any of the three lookup exceptions is caught.
			        AdvertisingIdClient.Info idInfo = null;
			        try {
			          idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
			          wwUtil.Trace("googleAdvertisingId got idInfo");
			        } catch (GooglePlayServicesNotAvailableException e) {
			          wwUtil.Trace("googleAdvertisingId GooglePlayServicesNotAvailableException");
                            googleAdvertisingIdError = true;
						  e.printStackTrace();
                        } catch (GooglePlayServicesRepairableException e) {
                            wwUtil.Trace("googleAdvertisingId GooglePlayServicesRepairableException");
                            googleAdvertisingIdError = true;
						  e.printStackTrace();
                        } catch (IOException e) {
                            wwUtil.Trace("googleAdvertisingId IOException");
                            googleAdvertisingIdError = true;
                            e.printStackTrace();
                        }
                        try {
						// With idInfo null this throws and is caught, so googleAdvertisingId keeps
						// its earlier value (null on first use) and initialisation still goes
						// ahead with it.
						googleAdvertisingId = idInfo.getId();
                        } catch(NullPointerException e) {
                            wwUtil.Trace("googleAdvertisingId NullPointerException");
                            googleAdvertisingIdError = true;
                            e.printStackTrace();
                        }
                        wwUtil.Trace("googleAdvertisingId = " + googleAdvertisingId);
                        googleAdvertisingIdError = false;

                        // These init calls run on the background thread, not on the UI thread.
                        mMediationAgent.initRewardedVideo(g_activity, appId, googleAdvertisingId);
                        mMediationAgent.initOfferwall(g_activity, appId, googleAdvertisingId);
                    }
                }).start();	
			
		} // end of if
		
	} // end of EnableSuperSonic

	public static boolean GooglePlayIAPEnabled() {
		return wwGOOGLEPLAYIAP_ENABLED;
	}
	public static boolean TraceEnabled() {
		return wwTRACE_ENABLED;
	}
	public static boolean FlurryEnabled() {
		return wwFLURRY_ENABLED;
	}
	public static boolean FacebookEnabled() {
		return wwFACEBOOK_ENABLED;
	}
	public static boolean GooglePlayServicesEnabled() {
		return wwGOOGLEPLAYSERVICES_ENABLED;
	}
	public static boolean ChartboostEnabled() {
		return wwCHARTBOOST_ENABLED;
	}
	public static boolean SuperSonicEnabled() {
		return wwSUPERSONIC_ENABLED;
	}

	@Override
	protected void onStart() {
		if (TraceEnabled()) {
			wwUtil.Trace("wwActivity::onStart getIntent(): " + getIntent());
			if (getIntent() != null && getIntent().getExtras() != null) {
				wwUtil.Trace("wwActivity::onStart getIntent().getExtras(): " + getIntent().getExtras());
			}
		}

		if (FacebookEnabled() && getIntent() != null) {
			String data = getIntent().getDataString();
			wwUtil.Trace("wwActivity::onStart getIntent().getDataString(): " + data);
			// Null and empty data strings are skipped.
			if (data != null && !data.isEmpty()) {
				wwFacebookUtil.ReceiveDeeplink(data);
			}
		}
		
		super.onStart();

		if (GooglePlayServicesEnabled()) {
			wwGooglePlayServicesUtil.OnStart(this);
		}

		if (getIntent() != null) {
			getIntent().setData(null);
		}

		// Chartboost is started after super.onStart and stopped after super.onStop, mirroring the
		// pause and resume forwards.
		if (ChartboostEnabled()) {
			Chartboost.onStart(this);
			Chartboost.setShouldPrefetchVideoContent(false);
		}

	}

	@Override
	protected void onRestart() {
		if (TraceEnabled()) {
			wwUtil.Trace("wwActivity::onRestart");
		}
		super.onRestart();
		// The Flurry session is restored on restart and ended in onStop, so the two calls pair up
		// across a stop and restart.
		if (FlurryEnabled()) {
			wwFlurryUtil.RestoreSession(this);
		}
	}

	@Override
	protected void onResume() {
		if (TraceEnabled()) {
			wwUtil.Trace("wwActivity::onResume");
		}
		super.onResume();
        // Immersive flags are reapplied at once and again 500 ms later.
        restoreTranslucentBarsDelayed();

		// mMediationAgent is null if EnableSuperSonic never ran or the factory returned null; both
		// cases skip the forward.
		if (SuperSonicEnabled() && mMediationAgent != null) {
			mMediationAgent.onResume(this);
		}

		if (FacebookEnabled()) {
			wwFacebookUtil.OnActivityResume();
		}
		if (ChartboostEnabled()) {
			Chartboost.onResume(this);
		}
    }

	@Override
	protected void onPause() {
		if (TraceEnabled()) {
			wwUtil.Trace("wwActivity::onPause");
		}
		super.onPause();
		if (SuperSonicEnabled() && mMediationAgent != null) {
			mMediationAgent.onPause(this);
		}

		if (FacebookEnabled()) {
			wwFacebookUtil.OnActivityPause();
		}
		if (ChartboostEnabled()) {
			Chartboost.onPause(this);
		}
    }

	@Override
	protected void onStop() {
		if (TraceEnabled()) {
			wwUtil.Trace("wwActivity::onStop");
		}
		super.onStop();

		if (FlurryEnabled()) {
			wwFlurryUtil.EndSession(this);
		}

		if (GooglePlayServicesEnabled()) {
			wwGooglePlayServicesUtil.OnStop();
		}
                
		if (ChartboostEnabled()) {
			Chartboost.onStop(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (TraceEnabled()) {
			wwUtil.Trace("wwActivity::onDestroy");
		}
		// The Facebook helper is torn down before super.onDestroy and Chartboost after it;
		// wwInAppPurchaseUtil.Shutdown runs whatever the IAP flag says.
		if (FacebookEnabled()) {
			wwFacebookUtil.OnActivityDestroy(); 
		}

		super.onDestroy();
		
		if (ChartboostEnabled()) {
			Chartboost.onDestroy(this);
		}
		wwInAppPurchaseUtil.Shutdown();
	}	
	
	@Override
	public void onBackPressed() {
		// Let Chartboost handle the back press first if it is enabled.
		if (!ChartboostEnabled() || !Chartboost.onBackPressed()) {
			// Because of the short-circuit, Chartboost.onBackPressed is called only when
			// Chartboost is enabled; when it returns true the press is consumed and the activity
			// stays open.
			super.onBackPressed();
		}
	}	

	@Override
	public void onNewIntent(Intent newIntent) {
		if (TraceEnabled()) {
			wwUtil.Trace("wwActivity::onNewIntent - newIntent:" + newIntent);
		}
		// Data is cleared only after super.onNewIntent has run, matching onStart, so each link is
		// delivered once.
		if (FacebookEnabled() && wwFacebookUtil.IsEnabled()) {
			String deeplinkUri = newIntent.getDataString();
			if (deeplinkUri != null && !deeplinkUri.isEmpty()) {
				wwFacebookUtil.ReceiveDeeplink(deeplinkUri);
			}
			super.onNewIntent(newIntent);
			newIntent.setData(null);
		} else {
			super.onNewIntent(newIntent);
		}
	}	

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (TraceEnabled()) {
			wwUtil.Trace("wwActivity::onWindowFocusChanged - hasFocus:" + hasFocus);
		}
		super.onWindowFocusChanged(hasFocus);
		// Losing focus is ignored; regaining it reapplies immersive mode.
		if (hasFocus) {
            restoreTranslucentBarsDelayed();
        }
	}

    /**
     * Created during construction, so it posts to the looper of the thread that built the
     * activity.
     */
    private Handler mRestoreImmersiveModeHandler = new Handler();
    /**
     * One runnable is reused for every delayed restore; each restoreTranslucentBarsDelayed call
     * queues another run of it.
     */
    private Runnable restoreImmersiveModeRunnable = new Runnable() {
        @Override
        public void run() {
            restoreTransparentBars();
        }
    };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for SuperSonicRequestCode, which come from the Supersonic host activities, are
		// dropped entirely, trace included. Other codes go to Facebook and Play Services whenever
		// those are enabled, to IAP only for RC_REQUEST, and to wwPictureUtil for the three
		// picture codes.
		if (requestCode != SuperSonicRequestCode) {
			if (TraceEnabled()) {
				wwUtil.Trace("wwActivity::onActivityResult - requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
			}
			if (FacebookEnabled()) {
				wwFacebookUtil.OnActivityResult(requestCode, resultCode, data);
			}

			if (GooglePlayServicesEnabled()) {
				wwGooglePlayServicesUtil.OnActivityResult(requestCode, resultCode, data);
			}

			if (GooglePlayIAPEnabled() &&
				requestCode == RC_REQUEST) {
				wwInAppPurchaseUtil.OnActivityResult(requestCode, resultCode, data);
			}

			if (
					(requestCode == TAKE_PHOTO_CODE)
							||
							(requestCode == CHOOSE_PHOTO_CODE)
							||
							(requestCode == CROP_PICTURE)
					) {
				wwPictureUtil.onActivityResult(requestCode, resultCode, data, this);
			}
		}
	}


    /**
     * Only interstitialZoneID3 is used as the ad unit; the first two are only traced. When it is
     * null, no interstitial is made and isAdMobInterstitalLoaded keeps returning false. The ad
     * object and its listener are built on the UI thread.
     */
    public void CreateInterstitial(final String interstitialZoneID, final String interstitialZoneID2, final String interstitialZoneID3) {
        wwUtil.Trace("wwActivity::CreateInterstitial " +interstitialZoneID +" "+interstitialZoneID2 +" "+interstitialZoneID3);
        g_activity = this;

        if (interstitialZoneID3==null) {
            wwUtil.Trace("wwCatapultKingActivity interstitialZoneID3 == null");
        }

        if (interstitialZoneID3 != null) {
            Runnable r = new Runnable() {
                public void run() {
                    interstitial = new InterstitialAd(g_activity);
                    interstitial.setAdUnitId(interstitialZoneID3);

                    final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

                    Bundle extras = new Bundle();
                    // The extras send spender as the string 1 or 0 together with the language
                    // code, and the request is tagged child-directed according to wwAdUtil.
                    extras.putString("spender", wwAdUtil.IsSpender()?"1":"0");
                    extras.putString("lang", wwUtil.GetLanguageCode());
                    adRequestBuilder.addNetworkExtras(new AdMobExtras(extras));
                    adRequestBuilder.tagForChildDirectedTreatment(wwAdUtil.IsChildDirected());
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // On close the state goes back to SHOWN, and a fresh request with the
                            // same extras is loaded so the next show has an ad. m_AdShowing is
                            // cleared last.
                            OnAdDone(0, wwAD_STATUS_SHOWN, 0, 0, "AdMobVidInt DIDCLOSE ");
                            wwUtil.Trace("onAdClosed");

                            Bundle extras = new Bundle();
                            extras.putString("spender", wwAdUtil.IsSpender()?"1":"0");
                            extras.putString("lang", wwUtil.GetLanguageCode());
                            final AdRequest adRequested = new AdRequest.Builder().tagForChildDirectedTreatment(wwAdUtil.IsChildDirected()).addNetworkExtras(new AdMobExtras(extras)).build();
                            try {
                                interstitial.loadAd(adRequested);
                            } catch (Exception e) {
                                wwUtil.Trace("onadclosed interstitial.loadAd exception");
                            }
                            OnAdDone(0, wwAD_STATUS_SHOWN, 0, 0, "AdMobVidInt REQUESTING");
                            wwUtil.Trace("interstitial.loadAd");
                            m_AdShowing = false;
                        }
                        @Override
                        public void onAdLoaded() {
                            OnAdDone(0, wwAD_STATUS_NOCHANGE, 0, 0, "AdMobVidInt LOADED ");
                            wwUtil.Trace("onAdLoaded");
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Error codes other than the four listed send nothing to native code.
                            switch (errorCode) {
                                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                    OnAdDone(0, wwAD_STATUS_FAILED, 0, 0, "AdMobVidInt FAILED Error: ERROR_CODE_INTERNAL_ERROR");
                                    wwUtil.Trace("ERROR_CODE_INTERNAL_ERROR");
                                    // Something happened internally; for instance, an invalid response was received from the ad server.
                                    break;
                                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                    OnAdDone(0, wwAD_STATUS_FAILED, 0, 0, "AdMobVidInt FAILED Error: ERROR_CODE_INVALID_REQUEST");
                                    wwUtil.Trace("ERROR_CODE_INVALID_REQUEST");
                                    // The ad request was invalid; for instance, the ad unit ID was incorrect.
                                    break;
                                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                    OnAdDone(0, wwAD_STATUS_FAILED, 0, 0, "AdMobVidInt FAILED Error: ERROR_CODE_NETWORK_ERROR");
                                    wwUtil.Trace("ERROR_CODE_NETWORK_ERROR");
                                    // The ad request was unsuccessful due to network connectivity.
                                    break;
                                case AdRequest.ERROR_CODE_NO_FILL:
                                    OnAdDone(0, wwAD_STATUS_FAILED, 0, 0, "AdMobVidInt FAILED Error: ERROR_CODE_NO_FILL");
                                    wwUtil.Trace("ERROR_CODE_NO_FILL");
                                    // The ad request was successful, but no ad was returned due to lack of ad inventory.
                                    break;
                            }
                        }
                        @Override
                        public void onAdOpened() {
                            // The only AdMob callback that passes 1 as triggerViewedCallback.
                            OnAdDone(1, wwAD_STATUS_READY, 1, 0, "AdMobVidInt ONADOPENED");
                        }
                        @Override
                        public void onAdLeftApplication() {
                            // Leaving the app counts as a click: triggerClickedCallback is 1, and
                            // m_AdShowing is cleared because no close callback is relied on here.
                            OnAdDone(0, wwAD_STATUS_SHOWN, 0, 1, "AdMobVidInt DIDCLICK");
                            m_AdShowing = false;
                            // Code to be executed when the user has left the app.
                        }
                    });

                    try {
                        // The REQUESTING report is sent only if building and loading the request
                        // do not throw.
                        AdRequest adRequested = adRequestBuilder.build();
                        interstitial.loadAd(adRequested);
                        OnAdDone(1, wwAD_STATUS_REQUESTING, 0, 0, "AdMobVidInt REQUESTING");
                    } catch (Exception e) {
                        wwUtil.Trace("interstitial.loadAd exception");
                    }
                    wwUtil.Trace("interstitial.loadAd");
                }
            };
            runOnUiThread(r);
        }
    }

	public void DestroyInterstitial() {
		if (TraceEnabled()) {
			wwUtil.Trace("wwActivity::DestroyInterstitial");
		}
	}

    /**
     * Returns false when Supersonic is disabled or not created, or when the availability call
     * throws.
     */
    boolean IsSupersonicRewardedVideoAvailable() {
      boolean result = false;
      try {
        if((SuperSonicEnabled()) && (mMediationAgent != null) && (mMediationAgent.isRewardedVideoAvailable())) {
          return true;
        } else {
          return false;
        }
      } catch (Exception e) {
      }
      return result;
    }

    /**
     * m_AdShowing is set before launch, so a second rewarded request is ignored;
     * onRewardedVideoAdClosed or onRewardedVideoShowFail clears it.
     */
    void LaunchRewardedVideoSS() {
        // The video runs inside wwNextActivitySS, started for result with SuperSonicRequestCode,
        // so onActivityResult ignores its result and the listeners can close it with
        // finishActivity.
        OnAdDone(1, wwAD_STATUS_REQUESTING, 0, 0, "REQUESTING ss");
        m_AdShowing = true;
        Runnable r = new Runnable() {
            public void run() {
                Intent postInterstitial = new Intent(wwActivity.this, wwNextActivitySS.class);
                startActivityForResult(postInterstitial, SuperSonicRequestCode);
            }
        };
        runOnUiThread(r);

    }

    /**
     * Uses the same pattern as LaunchRewardedVideoSS with the offerwall host activity, but it
     * neither sets m_AdShowing nor reports to native code.
     */
    public void ShowOfferwall() {
        Runnable r = new Runnable() {
            public void run() {
                Intent postInterstitial = new Intent(wwActivity.this, wwNextActivityOfferwallSS.class);
                startActivityForResult(postInterstitial, SuperSonicRequestCode);
            }
        };
        runOnUiThread(r);
    }

    /**
     * Needs mMediationAgent to have been created by EnableSuperSonic; credits arrive later through
     * onOfferwallAdCredited.
     */
    public void PollOfferwall() {
        Runnable r = new Runnable() {
            public void run() {
                mMediationAgent.getOfferwallCredits();
            }
        };
        runOnUiThread(r);
    }

    /**
     * Reports REQUESTING with the mapped location even when Chartboost is disabled, in which case
     * nothing is shown.
     */
    void LaunchRewardedVideoCB(int wwlocation) {
        OnAdDone(1, wwAD_STATUS_REQUESTING, 0, 0, "REQUESTING " + (wwLocation2CBLocation(wwlocation) != null ? wwLocation2CBLocation(wwlocation) : "null"));
        if (ChartboostEnabled()) {
            Chartboost.showRewardedVideo(wwLocation2CBLocation(wwlocation));
        }
    }

    // Shows a rewarded video or an interstitial, depending on the Chartboost location for wwlocation
    public void ShowInterstitial(int wwlocation) {
		if (TraceEnabled()) {
			wwUtil.Trace("wwActivity::ShowInterstitial at location " + wwlocation);
		}

		String cbLocation = wwLocation2CBLocation(wwlocation);

		// Example: location 3 maps to Game Over and takes the rewarded-video branch; location 0,
		// or an unmapped value such as 7, maps to Main Menu and takes the interstitial branch. The
		// comparisons are by reference and match because the mapping returns these same literals.
		if ((cbLocation != "Main Menu") && (cbLocation != "Turn Complete")) {
			// Rewarded video requested
			boolean isCBInterstitialReady =false;
			if (ChartboostEnabled()) {
				// hasRewardedVideo only reports what is already cached; it does not request a
				// video.
				isCBInterstitialReady =Chartboost.hasRewardedVideo(cbLocation);
			}
			boolean isSuperSonicReady = IsSupersonicRewardedVideoAvailable();
			Log.i(TAG, "isCBInterstitialReady " + isCBInterstitialReady + " m_AdShowing =  " + m_AdShowing);
			Log.i(TAG, "isSuperSonicReady =  " + isSuperSonicReady);
			// While an ad is showing, a rewarded request is dropped without any report to native
			// code.
			if (!m_AdShowing)
			{
				// Chooses the provider order; with the value set here the else branch runs, trying
				// Supersonic first and Chartboost second.
				boolean ChartBoostBeforeSuperSonic = false;
				if (ChartBoostBeforeSuperSonic) {
					if (isCBInterstitialReady) {
						LaunchRewardedVideoCB(wwlocation);
					} else {
						OnAdDone(1, wwAD_STATUS_REQUESTING, 0, 0, "FAILED - uncached " + (cbLocation != null ? cbLocation : "null"));
						if (isSuperSonicReady) {
							LaunchRewardedVideoSS();
						} else {
							if (ChartboostEnabled()) {
								Chartboost.cacheRewardedVideo(cbLocation);
							}

							if (mMediationAgent != null) {
								new Thread(
										new Runnable() {
											@Override
											public void run() {
												AdvertisingIdClient.Info idInfo = null;
												try {
													idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
													wwUtil.Trace("googleAdvertisingId got idInfo");
												} catch (GooglePlayServicesNotAvailableException e) {
													wwUtil.Trace("googleAdvertisingId GooglePlayServicesNotAvailableException");
													googleAdvertisingIdError = true;
													e.printStackTrace();
												} catch (GooglePlayServicesRepairableException e) {
													wwUtil.Trace("googleAdvertisingId GooglePlayServicesRepairableException");
													googleAdvertisingIdError = true;
													e.printStackTrace();
												} catch (IOException e) {
													wwUtil.Trace("googleAdvertisingId IOException");
													googleAdvertisingIdError = true;
													e.printStackTrace();
												}
												try {
													googleAdvertisingId = idInfo.getId();
												} catch(NullPointerException e) {
													wwUtil.Trace("googleAdvertisingId NullPointerException");
													googleAdvertisingIdError = true;
													e.printStackTrace();
												}
												wwUtil.Trace("googleAdvertisingId = " + googleAdvertisingId);
												googleAdvertisingIdError = false;

												mMediationAgent.initInterstitial(g_activity, g_finalAppId, googleAdvertisingId);
												mMediationAgent.initRewardedVideo(g_activity, g_finalAppId, googleAdvertisingId);

											}
										}).start();
							}
							OnAdDone(0, wwAD_STATUS_FAILED, 0, 0, "FAILED Supersonic, no rewarded video loaded");
						}
					}
				}
				else {
					if (isSuperSonicReady) {
						LaunchRewardedVideoSS();
					} else {
						// Reports REQUESTING with showing 1 before Chartboost is tried.
						OnAdDone(1, wwAD_STATUS_REQUESTING, 0, 0, "FAILED - ss uncached ");
						if (isCBInterstitialReady) {
							LaunchRewardedVideoCB(wwlocation);
						} else {
							// nothing is cached, so request ads for next time
							if (ChartboostEnabled()) {
								// Both providers are asked to prepare for a later call: Chartboost
								// caches for this location, and Supersonic is initialised again on
								// a background thread. That thread fetches a fresh advertising id
								// and uses the app id saved by EnableSuperSonic.
								Chartboost.cacheRewardedVideo(cbLocation);
							}
							if (mMediationAgent != null) {
								new Thread(
										new Runnable() {
											@Override
											public void run() {
												AdvertisingIdClient.Info idInfo = null;
												try {
													idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
													wwUtil.Trace("googleAdvertisingId got idInfo");
												} catch (GooglePlayServicesNotAvailableException e) {
													wwUtil.Trace("googleAdvertisingId GooglePlayServicesNotAvailableException");
													googleAdvertisingIdError = true;
													e.printStackTrace();
												} catch (GooglePlayServicesRepairableException e) {
													wwUtil.Trace("googleAdvertisingId GooglePlayServicesRepairableException");
													googleAdvertisingIdError = true;
													e.printStackTrace();
												} catch (IOException e) {
													wwUtil.Trace("googleAdvertisingId IOException");
													googleAdvertisingIdError = true;
													e.printStackTrace();
												}
												try {
													googleAdvertisingId = idInfo.getId();
												} catch(NullPointerException e) {
													wwUtil.Trace("googleAdvertisingId NullPointerException");
													googleAdvertisingIdError = true;
													e.printStackTrace();
												}
												wwUtil.Trace("googleAdvertisingId = " + googleAdvertisingId);
												googleAdvertisingIdError = false;

												mMediationAgent.initInterstitial(g_activity, g_finalAppId, googleAdvertisingId);
												mMediationAgent.initRewardedVideo(g_activity, g_finalAppId, googleAdvertisingId);

											}
										}).start();
							}
							// The failure is reported at once; the caching above does not retry
							// this request.
							OnAdDone(0, wwAD_STATUS_FAILED, 0, 0, "FAILED Chartboost, no rewarded video loaded");
						}
					}
				}
			}
		} else {
			// Interstitial requested
			boolean isCBInterstitialReady =false;
			if (ChartboostEnabled() ) {
				isCBInterstitialReady =Chartboost.hasInterstitial(cbLocation);
			}
			// AdMob is preferred; this call blocks until the UI thread answers, so
			// ShowInterstitial must run off the UI thread.
			if (isAdMobInterstitalLoaded()) {
				// Set before the show is posted; the AdMob listener clears it on close or when the
				// user leaves the app.
				m_AdShowing = true;
				Runnable r = new Runnable() {
					public void run() {
						interstitial.show();
					}
				};
				runOnUiThread(r);
			} else {
				// A REQUESTING report with showing 1 comes before the Chartboost attempt; if
				// Chartboost has nothing cached, a FAILED report follows.
				OnAdDone(1, wwAD_STATUS_REQUESTING, 0, 0, "FAILED AdMobVidInt, no interstitial loaded");
				if (isCBInterstitialReady) {
					Chartboost.showInterstitial(cbLocation);
				} else	{
					OnAdDone(0, wwAD_STATUS_FAILED, 0, 0, "FAILED - uncached " + (cbLocation != null ? cbLocation : "null"));
				}

			}

		}

    }

    /**
     * True while an isAdMobInterstitalLoaded query waits on the UI thread; it also makes a
     * concurrent query return false instead of starting a second one.
     */
    volatile boolean g_functionRunning = false;

    RewardedVideoListener mRewardedVideoListener = null;
    {
        mRewardedVideoListener = new RewardedVideoListener() {
            /**
             * Invoked when Rewarded Video initialization process has finished successfully
             */
            @Override
            public void onRewardedVideoInitSuccess() {
                wwUtil.Trace("SuperSonicRewardVid onRewardedVideoInitSuccess");
            }

            /**
             * Invoked when Rewarded Video initialization process has failed.
             * @param se - reason for init failure.
             */
            @Override
            public void onRewardedVideoInitFail(SupersonicError se) {
                wwUtil.Trace("SuperSonicRewardVid onRewardedVideoInitFail : " + se.toString());
            }

            /**
             * Invoked when RewardedVideo call to show a rewarded video has failed
             * @param se The reason for the error
             */
            @Override
            public void onRewardedVideoShowFail(SupersonicError se) {
                // Closes the wwNextActivitySS host and clears m_AdShowing so a new request can
                // start.
                finishActivity(SuperSonicRequestCode);
                m_AdShowing = false;
                OnAdDone(0, wwAD_STATUS_FAILED, 0, 0, "SuperSonicRewardVid ADSHOWFAILED" + se.toString());
                wwUtil.Trace("onRewVidShowFail SuperSonic : " + se.toString());
            }

            /**
             * Invoked when the user completed the video and should be rewarded.
             * @param placement - the Placement the user completed a video from.
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                wwUtil.Trace("onRewVidReward SuperSonic");
                // The reward is reported as SHOWN; m_AdShowing is left for onRewardedVideoAdClosed
                // to clear.
                OnAdDone(0, wwAD_STATUS_SHOWN, 0, 0, "SuperSonicRewardVid ADREWARDED");
            }

            /**
             * Invoked when the RewardedVideo ad view has opened.
             */
            @Override
            public void onRewardedVideoAdOpened() {
                OnAdDone(1, wwAD_STATUS_READY, 0, 0, "SuperSonicRewardVid ADVIEWOPENED");
                wwUtil.Trace("onRewVidShown SuperSonic");
            }

            /**
             * Invoked when the RewardedVideo ad view is about to be closed.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                // Closing reports NOCHANGE rather than SHOWN, because the SHOWN state comes from
                // onRewardedVideoAdRewarded.
                OnAdDone(0, wwAD_STATUS_NOCHANGE, 0, 0, "SuperSonicRewardVid ADCLOSED");
                m_AdShowing = false;
                wwUtil.Trace("onRewVidClosed SuperSonic");
                // Finish the activity as we are finished with the video
                finishActivity(SuperSonicRequestCode);
            }

            /**
             * Invoked when there is a change in the ad availability status.
             *
             * @param available - true when rewarded videos are available,
             *          false when no videos are available.
             */
            @Override
            public void onVideoAvailabilityChanged(boolean available) {
                wwUtil.Trace("SuperSonicRewardVid onVideoAvailabilityChanged : " + available);
                // Only gaining availability is reported; losing it is just traced.
                if (available) {
                    OnAdDone(0, wwAD_STATUS_NOCHANGE, 0, 0, "SuperSonicRewardVid AVAILABLE");
                }
            }

            /**
             * Invoked when the video ad starts playing.
             */
            @Override
            public void onVideoStart() {
                OnAdDone(1, wwAD_STATUS_NOCHANGE, 0, 0, "SuperSonicRewardVid ADPLAY");
                wwUtil.Trace("onRewVidPlay SuperSonic");
            }

            /**
             * Invoked when the video ad finishes playing.
             */
            @Override
            public void onVideoEnd() {
                OnAdDone(1, wwAD_STATUS_NOCHANGE, 0, 0, "SuperSonicRewardVid ADEND");
                wwUtil.Trace("onRewVidEnd SuperSonic");
            }
        };
    }

    /**
     * The open and init callbacks do nothing; close and show failure finish the offerwall host
     * activity.
     */
    OfferwallListener mOfferwallListener = new OfferwallListener() {

        /**
         * Invoked when the OfferWall is ready to be shown.
         */
        @Override
        public void onOfferwallInitSuccess() { }

        /**
         * Invoked when there was a problem loading the OfferWall.
         */
        @Override
        public void onOfferwallInitFail(SupersonicError error) { }

        /**
         * Invoked when the OfferWall is opened.
         */
        @Override
        public void onOfferwallOpened() {

        }
        /**
         * Invoked when the user has been credited by the OfferWall.
         */
        @Override
        public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
            // Only per-award calls are handled; a call with totalCreditsFlag true is ignored. A
            // zero award is dropped on the main thread, and the method returns true on every path.
            if (!totalCreditsFlag) {
                wwUtil.Trace("onOfferwallAdCredited");
                final int rewardedCredits  = credits;
                wwUtil.runOnMainThread(new Runnable() {public void run() {
                    if (rewardedCredits != 0) {
                        wwActivity.JniOfferwallCreditsReceived(rewardedCredits);
                        // The popup is reached through wwUtil.GetNativeActivity, not through this
                        // listener's enclosing instance.
                        wwActivity pActivity = (wwActivity)wwUtil.GetNativeActivity();
                        pActivity.OfferwallPopUp();
                    }
                }});
            }
            return true;
        }
        //we are not using this, do not remove
        @Override
        public void onGetOfferwallCreditsFail(SupersonicError supersonicError) { }
        //superSonic's offer wall is closed
        @Override
        public void onOfferwallClosed() {
            finishActivity(SuperSonicRequestCode);
        }
        @Override
        public void onOfferwallShowFail(SupersonicError supersonicError) {
            finishActivity(SuperSonicRequestCode);
        }
    };

//end of supersonic functions


    public String wwLocation2CBLocation(int location) {

        // Maps 0 to Main Menu, 3 to Game Over, 4 to IAP Store and 5 to Game Screen. Any other
        // value, including 1, 2 and negatives, maps to Main Menu.
        return location == 0 ? "Main Menu" : location == 3 ? "Game Over" : location == 4 ? "IAP Store" : location == 5 ? "Game Screen" : "Main Menu";
    }

    /**
     * Inverse of wwLocation2CBLocation using equals: an unknown name gives 0 and a null name
     * throws NullPointerException. Example: Game Screen returns 5.
     */
    public int wwCBLocation2wwLocation(String location) {
        return location.equals("Main Menu") ? 0 :
                location.equals("Game Over") ? 3 :
                        location.equals("IAP Store") ? 4 :
                                location.equals("Game Screen") ? 5 : 0;
    }


    /**
     * Chartboost is checked first, with the same interstitial-or-rewarded split as
     * ShowInterstitial. Only when it has nothing does this fall back to the blocking AdMob query,
     * so this method must also run off the UI thread.
     */
    public boolean HasCachedInterstitial(int wwlocation) {
		if (TraceEnabled()) {
			wwUtil.Trace("wwActivity::HasCachedInterstitial");
		}
		if (ChartboostEnabled() ) {
			boolean isCBInterstitialReady =false;
			if ((wwLocation2CBLocation(wwlocation) == "Main Menu") || (wwLocation2CBLocation(wwlocation) == "Turn Complete")) {
				isCBInterstitialReady = Chartboost.hasInterstitial(wwLocation2CBLocation(wwlocation));
			} else {
				isCBInterstitialReady = Chartboost.hasRewardedVideo(wwLocation2CBLocation(wwlocation));
			}
			if (isCBInterstitialReady) {
				if (TraceEnabled()) {
					wwUtil.Trace("wwActivity::HasCachedInterstitial ChartboostEnabled returning true");
				}
				return isCBInterstitialReady;
			}
		}
		return isAdMobInterstitalLoaded();
    }

    /**
     * With a zero delay, a rewarded location is cached only when neither Chartboost nor Supersonic
     * already has a video, while an interstitial location is cached every time. A nonzero delay
     * schedules the cache on a new Timer thread and skips the availability check. Nothing happens
     * while Chartboost is disabled.
     */
    public void CacheInterstitial(int wwlocation, int millisToDelayBeforeAttemptingCache) {
		if (ChartboostEnabled() ) {
            final String theLocation = wwLocation2CBLocation(wwlocation);


            if (millisToDelayBeforeAttemptingCache == 0) {

                if ((wwLocation2CBLocation(wwlocation) != "Main Menu") && (wwLocation2CBLocation(wwlocation) != "Turn Complete")) {
                    boolean isCBInterstitialReady = Chartboost.hasRewardedVideo(wwLocation2CBLocation(wwlocation));
                    boolean isSuperSonicReady = IsSupersonicRewardedVideoAvailable();
                    if (!isCBInterstitialReady && !isSuperSonicReady) {
                        Chartboost.cacheRewardedVideo(theLocation);
                    }
                } else {
                    Chartboost.cacheInterstitial(theLocation);
                }
            } else {
                // Each call creates its own Timer; a negative delay makes Timer.schedule throw
                // IllegalArgumentException.
                Timer timerForAdRequestThrottling = new Timer();
                timerForAdRequestThrottling.schedule(new TimerTask() {
                    public void run() {
                        if ((theLocation != "Main Menu") && (theLocation != "Turn Complete")) {
                            Chartboost.cacheRewardedVideo(theLocation);
						} else {
                            Chartboost.cacheInterstitial(theLocation);
						}
                    }
                }, millisToDelayBeforeAttemptingCache);
            }
        }
 	}
	public boolean isShowingInterstitial()
	{
		return false;
	}

	/**
	 * Moves the whole task to the back, whether or not this activity is its root.
	 */
	public static void moveToBackground() {
        wwUtil.GetNativeActivity().moveTaskToBack(true);
	}


	/**
	 * Resolves the default home activity. It returns false when the result has no activity info or
	 * resolves to the platform's own package, and true only for the two launcher packages checked.
	 */
	public boolean IsUsingTouchWiz()
	{
		boolean isTouchWiz = false;
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo res = getPackageManager().resolveActivity(i, 0);
        if (res.activityInfo != null && !"android".equals(res.activityInfo.packageName)) 
		{
			if (TraceEnabled()) {
				  wwUtil.Trace("res.activityInfo.packageName = " + res.activityInfo.packageName);
			}
		   	if ("com.android.launcher".equals(res.activityInfo.packageName) ||
			    "com.sec.android.app.launcher".equals(res.activityInfo.packageName))
		    {
		   	     isTouchWiz = true;
		    }
		}
        return isTouchWiz;
	}
	
	/**
	 * Does nothing unless SetImmersiveMode has run, and returns early when navigation is already
	 * hidden, so flags are not reapplied while immersive. The flag set depends on the API level
	 * and on useTouchWizSettings, and any exception is swallowed.
	 */
	@TargetApi(android.os.Build.VERSION_CODES.KITKAT)
    public void restoreTransparentBars() {
		if (TraceEnabled()) {
			wwUtil.Trace("restoreTransparentBars called");
        }
		if (isApplicationInImmersiveMode)
		{
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				int systemUIVis = getWindow().getDecorView().getSystemUiVisibility();
				if ((systemUIVis & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
					return; // navigation is already hidden
				}
			}
			try
			{
				if (useTouchWizSettings)
				{			
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) 
					{	
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					} 
					else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) 
					{
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					} 
					else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
					{	
					}	
				}	
				else
				{
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) 
					{
						// On API 23 and above the flags are applied unless the release string is
						// exactly 6.0.
						if (!android.os.Build.VERSION.RELEASE.equals("6.0")) {
							getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
						}
					}
					else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) 
					{
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					} 
					else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) 
					{
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					} 
					else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
					{	
					    // Below Jelly Bean only the navigation bar is hidden; in the
					    // useTouchWizSettings path that level sets nothing.
					    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
					}
				}		
			}
			catch(Exception e)
			{
			}
		}
	}

	// Call to make you immersive again if you find that you are not in Fullscreen mode.
	public void restoreTranslucentBarsDelayed() {
        // Applies the flags now and again 500 ms later through the handler; with immersive mode
        // off, nothing is scheduled.
        if (isApplicationInImmersiveMode) {
			if (TraceEnabled()) {
				wwUtil.Trace("restoreTranslucentBarsDelayed called");
			}
            restoreTransparentBars();
            mRestoreImmersiveModeHandler.postDelayed(restoreImmersiveModeRunnable, 500);
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (GooglePlayServicesEnabled()) {
			// Play Services sees every key first, but its result is ignored; the return value
			// comes from super.
			wwGooglePlayServicesUtil.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Runs from onCreate before super.onCreate. The manufacturer test accepts only the two
	 * capitalisations shown, and only then is the launcher checked. It switches immersive mode on
	 * for the whole process and applies the flags at once.
	 */
	@SuppressLint("NewApi")
	public void SetImmersiveMode () {
		if (TraceEnabled()) {
			wwUtil.Trace("Manufacturer is " + android.os.Build.MANUFACTURER);
		}
		
		if (android.os.Build.MANUFACTURER.equals("Samsung") || android.os.Build.MANUFACTURER.equals("samsung"))
		{
			if (TraceEnabled()) {
				wwUtil.Trace("Manufacturer is samsung check for touch wiz");
			}
			if (IsUsingTouchWiz())
			{	
				if (TraceEnabled()) {
					wwUtil.Trace("Touch wiz detected");
				}
				useTouchWizSettings = true;
			}	
		}
		isApplicationInImmersiveMode = true;
		restoreTransparentBars();
	}
	
	public float GetScreenDensity()
	{
		DisplayMetrics metrics= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// density equals densityDpi divided by 160, so 320 dpi gives 2.0.
		return metrics.density;
	}
	
	public int GetScreenDpi()
	{
		DisplayMetrics metrics= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.densityDpi;
	}
	
	private static boolean m_extendedGamepadConnected = false;
	/**
	 * Set by IsGamepadConnected when it finds a joystick source.
	 */
	public static boolean IsExtendedGamepadConnected() {
		return m_extendedGamepadConnected;
	}
	
	public static boolean IsGamepadConnected()
	{
		boolean gamepadConnected = false; 
        // Stops at the first device with a joystick or gamepad source. Joystick is tested first,
        // so a device that reports both counts as a joystick, and only that case sets the extended
        // flag.
        int[] deviceIds = InputDevice.getDeviceIds();
        for (int deviceId : deviceIds) 
        {
            InputDevice dev = InputDevice.getDevice(deviceId);
            int sources = dev.getSources();
            if (((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK))
            {
            	gamepadConnected = true;
            	wwUtil.Trace("SOURCE_JOYSTICK Found");
				m_extendedGamepadConnected = true;
            	break;
            }
            else if (((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD))
            {
            	wwUtil.Trace("SOURCE_GAMEPAD Found");
            	gamepadConnected = true;
            	break;
            }
        }
        return gamepadConnected;
	}

    /**
     * Every ad report passes through here: the values are captured and the native call is posted
     * through wwUtil.runOnMainThread, so callers on any thread can report. The showing and trigger
     * arguments are 0 or 1, and status is one of the wwAD_STATUS codes.
     */
    private static void OnAdDone(final int showing, final int status,
                                 final int triggerViewedCallback,
                                 final int triggerClickedCallback,
                                 final String resultMsg)
    {
        wwUtil.runOnMainThread(new Runnable() { public void run() {
            JniSetShowingAd(showing, status, triggerViewedCallback, triggerClickedCallback, resultMsg);
        }});
    }

    private static native void JniSetShowingAd(int showing, int status,
                                               int triggerViewedCallback,
                                               int triggerClickedCallback,
                                               String resultMsg);

    private static native void JniOfferwallCreditsReceived(int amount);



    /**
     * Chartboost callbacks. The should-display and display methods report READY with showing 1,
     * close and click clear m_AdShowing, and each should method returns true so every request and
     * display is allowed. The more-apps callbacks only log.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {

    @Override
    public boolean shouldRequestInterstitial(String location) {
    	Log.i(TAG, "SHOULD REQUEST INTERSTITIAL '" + (location !=null ? location : "null"));
    	return true;
    }
    
    @Override
    public boolean shouldDisplayInterstitial(String location) {
		m_AdShowing = true;
		OnAdDone(1, wwAD_STATUS_READY, 0, 0, "SHOULDDISPLAY " + (location != null ? location : "null"));	
		Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + (location !=null ? location : "null"));
		return true;
	}
	
	// This is called when an interstitial has been successfully loaded and cached.
    @Override
    public void didCacheInterstitial(String location) {
    	Log.i(TAG, "DID CACHE INTERSTITIAL '" + (location !=null ? location : "null"));
    }
    
    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    	Log.i(TAG, "DID FAIL TO LOAD INTERSTITIAL '" + (location !=null ? location : "null") + " Error: " + error.name());
	}
    
    @Override
    public void didDismissInterstitial(String location) {
    	Log.i(TAG, "DID DISMISS INTERSTITIAL: "  + (location !=null ? location : "null"));
    }
    
    @Override
    public void didCloseInterstitial(String location) {
		OnAdDone(0, wwAD_STATUS_SHOWN, 0, 0, "DIDCLOSE " + (location != null ? location : "null"));
		m_AdShowing = false;
		Log.i(TAG, "DID CLOSE INTERSTITIAL: "  + (location !=null ? location : "null"));
    }
    
    @Override
    public void didClickInterstitial(String location) {
		// The click trigger is raised for the interstitial location names, while
		// didClickRewardedVideo raises it for all other names, so each click is counted by one of
		// the two.
		boolean triggerclickedcallback = (location == "Main Menu") || (location == "Turn Complete");
    	OnAdDone(0, wwAD_STATUS_SHOWN, 0, triggerclickedcallback ? 1 : 0, "DIDCLICK " + (location != null ? location : "null"));
    	m_AdShowing = false;

    	
    	Log.i(TAG, "DID CLICK INTERSTITIAL: " + (location !=null ? location : "null"));
    }
    
    @Override
    public void didDisplayInterstitial(String location) {
		boolean triggerviewedcallback = (location == "Main Menu") || (location == "Turn Complete");
    	OnAdDone(1, wwAD_STATUS_READY, triggerviewedcallback ? 1 : 0, 0, "DIDDISPLAY " + (location != null ? location : "null"));	
    	
    	Log.i(TAG, "DID DISPLAY INTERSTITIAL: " + (location !=null ? location : "null"));
    }	
	
    @Override
    public boolean shouldRequestMoreApps(String location) {
    	Log.i(TAG, "SHOULD REQUEST MORE APPS: " + (location !=null ? location : "null"));
    	return true;
    }
    
    @Override
    public boolean shouldDisplayMoreApps(String location) {
    	Log.i(TAG, "SHOULD DISPLAY MORE APPS: " + (location !=null ? location : "null"));
    	return true;
    }
    
    @Override
    public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
    	Log.i(TAG, "DID FAIL TO LOAD MOREAPPS " + (location !=null ? location : "null") + " Error: " + error.name());
    }
    
    @Override
    public void didCacheMoreApps(String location) {
    	Log.i(TAG, "DID CACHE MORE APPS: " + (location !=null ? location : "null"));
    }
    
    @Override
    public void didDismissMoreApps(String location) {
    	Log.i(TAG, "DID DISMISS MORE APPS " + (location !=null ? location : "null"));
    }
	
    @Override
    public void didCloseMoreApps(String location) {
    	Log.i(TAG, "DID CLOSE MORE APPS: " + (location !=null ? location : "null"));
    }

    @Override
    public void didClickMoreApps(String location) {
    	Log.i(TAG, "DID CLICK MORE APPS: " + (location !=null ? location : "null"));
    }
    
    @Override
    public void didDisplayMoreApps(String location) {
    	Log.i(TAG, "DID DISPLAY MORE APPS: " + (location !=null ? location : "null"));
    }
    
    @Override
    public void didFailToRecordClick(String uri, CBError.CBClickError error) {
    	Log.i(TAG, "DID FAILED TO RECORD CLICK " + (uri !=null ? uri : "null") + ", error: " + error.name());
    }
    
    @Override
    public boolean shouldDisplayRewardedVideo(String location) {
        // Rewarded display is reported as READY and marks an ad as showing, just as
        // shouldDisplayInterstitial does.
        m_AdShowing = true;
        OnAdDone(1, wwAD_STATUS_READY, 0, 0, "SHOULDDISPLAY " + (location != null ? location : "null"));
        Log.i(TAG, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", (location !=null ? location : "null")));
    	return true;
    }
    
    /*
     * didCacheRewardedVideo 
     * 
     * This is called when a rewarded video has been successfully loaded and cached.
     *
     * @param location The location for the Chartboost impression type.
     */
    @Override
    public void didCacheRewardedVideo(String location) {
    	Log.i(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'", (location !=null ? location : "null")));
    }
    
    /*
     * didFailToLoadRewardedVideo 
     * 
     * This is called when a rewarded video has failed to load.
     *
     * @param location The location for the Chartboost impression type.
     * @param error The reason for the error defined via the CBImpressionError enum.
     */
	@Override
	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
		Log.i(TAG, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", 
				(location !=null ? location : "null"), error.name()));
	}
    
    /*
     * didDismissRewardedVideo 
     * 
     * This is called when a rewarded video has been dismissed.
     *
     * @param location The location for the Chartboost impression type.
     */
	@Override
	public void didDismissRewardedVideo(String location) {
		Log.i(TAG, String.format("DID DISMISS REWARDED VIDEO '%s'", (location !=null ? location : "null")));
	}

    /*
     * didCloseRewardedVideo 
     * 
     * This is called when a rewarded video has been closed.
     *
     * @param location The location for the Chartboost impression type.
     */
	@Override
	public void didCloseRewardedVideo(String location) {
        OnAdDone(0, wwAD_STATUS_NOCHANGE, 0, 0, "DID CLOSE REWARDED VIDEO " + (location != null ? location : "null"));
        m_AdShowing = false;
        Log.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'", (location != null ? location : "null")));
	}
    
    /*
     * didClickRewardedVideo 
     * 
     * This is called when a rewarded video has been clicked.
     *
     * @param location The location for the Chartboost impression type.
     */
	@Override
	public void didClickRewardedVideo(String location) {
		boolean triggerclickedcallback = (location != "Main Menu") && (location != "Turn Complete");
        OnAdDone(0, wwAD_STATUS_NOCHANGE, 0, triggerclickedcallback ? 1 : 0, "DID CLICK REWARDED VIDEO " + (location != null ? location : "null"));
        m_AdShowing = false;
        Log.i(TAG, String.format("DID CLICK REWARDED VIDEO '%s'", (location != null ? location : "null")));
	}

	/*
     * didCompleteRewardedVideo 
     * 
     * This is called when a rewarded video has been viewed completely and the user is eligible for their reward.
     *
     * @param location The location for the Chartboost impression type.
     * @param reward The reward number to be given to the user.
     */
    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        // Completion reports SHOWN but leaves m_AdShowing set; didCloseRewardedVideo or
        // didClickRewardedVideo clears it.
        OnAdDone(0, wwAD_STATUS_SHOWN, 0, 0, "DID COMPLETE REWARDED VIDEO "  + (location != null ? location : "null"));
        Log.i(TAG, String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", (location != null ? location : "null"), reward));
    }
    
    /*
     * didDisplayRewardedVideo 
     * 
     * This is called when a rewarded video has been displayed.
     *
     * @param location The location for the Chartboost impression type.
     */
	@Override
	public void didDisplayRewardedVideo(String location) {
        boolean triggerviewedcallback = (location != "Main Menu") && (location != "Turn Complete");
        OnAdDone(1, wwAD_STATUS_READY, triggerviewedcallback ? 1 : 0, 0, "DID DISPLAY REWARDED VIDEO "  + (location != null ? location : "null"));
    	Log.i(TAG, String.format("DID DISPLAY REWARDED VIDEO: '%s'", (location !=null ? location : "null")));
        
	}
};

	/**
	 * Request code that routes activity results to wwInAppPurchaseUtil.
	 */
	private static final int RC_REQUEST = 1234590;
	private static final String TAG = "Chartboost";

	/**
	 * Status codes passed through OnAdDone as the status argument of JniSetShowingAd.
	 */
	private static int wwAD_STATUS_NONE = 0;
	private static int wwAD_STATUS_REQUESTING = 1;
	private static int wwAD_STATUS_READY = 2;
	private static int wwAD_STATUS_SHOWN = 3;
	private static int wwAD_STATUS_FAILED = 4;
	private static int wwAD_STATUS_NOCHANGE = 5;

	/**
	 * Request codes that onActivityResult hands to wwPictureUtil.
	 */
	private static final int TAKE_PHOTO_CODE = 1234566;
	private static final int CHOOSE_PHOTO_CODE  = 1234567;
	private static final int CROP_PICTURE = 1234568;

    /**
     * Request code for the Supersonic host activities; onActivityResult drops their results, and
     * the listeners pass it to finishActivity to close them.
     */
    private int SuperSonicRequestCode = 99999;
    private Supersonic mMediationAgent = null;
    /**
     * Used by the background threads that initialise Supersonic and by the AdMob interstitial
     * constructor.
     */
    wwActivity g_activity;
    String g_finalAppId;

    /**
     * Last advertising id fetched; it stays null until a lookup succeeds.
     */
    private String googleAdvertisingId = null;
    private boolean googleAdvertisingIdError = false;

}
