/*
 * Static bridge that lets native code drive Google Play Games services through one wwGameHelper,
 * created by Startup, which holds the API client that most calls use. Sign-in results come back
 * through the nested listener, which sets m_signInAttempted and posts native callbacks through
 * wwUtil.runOnMainThread. Each leaderboard query starts a background thread that clears the shared
 * m_scoreList, fills it from one or two boards and then sets the volatile m_scoresDownloaded flag;
 * native code polls LeaderboardFinishedDownloading and then reads entries by index through the
 * GetLeaderboardEntry getters. Achievements are loaded synchronously into m_achiList and read back
 * by index or id. Startup must run before the multiplayer, achievement-loading and player-id
 * calls, which use the helper without a null check.
 */
package com.quaravik.wwlibandroid;

import android.app.NativeActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.PageDirection;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

// Wrapper to make the API easier to use from native code:
public class wwGooglePlayServicesUtil
{
	/**
	 * Becomes true after the first reported sign-in failure or success and is never reset in this
	 * class; a cancel leaves it unchanged.
	 */
	public static boolean SignInAttempted()
	{
		return m_signInAttempted;
	}
	
	/**
	 * Handed to the helper in Startup; its callbacks route back into the static OnSignInFailed,
	 * OnSignInSucceeded and OnSignInCanceled methods.
	 */
	private static wwGameHelperListener m_helperListener = null;
	/**
	 * Set only by Startup. While it is null the guarded methods do nothing and IsEnabled reports
	 * false, but the methods that call it directly need Startup to have run.
	 */
	private static wwGameHelper m_gameHelper = null;

	private static boolean m_firstSignIn = true;
	private static boolean m_signInAttempted = false;
	/**
	 * Achievements from the last LoadAllAchievements, in the order the service returned them; null
	 * until the first load creates it.
	 */
	private static ArrayList<GooglePlayAchi> m_achiList = null;
	/**
	 * True only after LoadAllAchievements finished with STATUS_OK; the start of each load and
	 * ClearAchievements set it back to false.
	 */
	private static boolean m_loadedAchis = false;
	/**
	 * Shared result of the latest leaderboard query, rebuilt by each worker thread. Entry i comes
	 * from the i-th score of the first board, and second-board stats are merged into the same
	 * entries rather than appended.
	 */
	private static ArrayList<GooglePlayBoard> m_scoreList = null;
	
	/**
	 * Starts true, so a poll before any query reports finished. Each query sets it false on the
	 * caller's thread, and its worker sets it true on each of its normal exit paths; volatile so
	 * the polling thread sees the worker's write.
	 */
	private static volatile boolean m_scoresDownloaded = true;
	
	// This class cannot be instantiated.
	private wwGooglePlayServicesUtil() { throw new AssertionError(); }

	/** The request code that will be passed to Activity.startActivityForResult
	* to start showing the user UI for accomplishing achievements (view lists of
	* achievements, unlock achievements manually, see progress towards
	* incremental achievements, etc). */
	public static final int REQUEST_ACHIEVEMENTS = 1;

	/** The request code that will be passed to Activity.startActivityForResult
	* to start showing the user UI for accomplishing leaderboards (view lists of
	* leaderboards, post scores etc). */
	public static final int REQUEST_LEADERBOARDS = 2;

	/** Initializes the Google Play Games services utility instance. */
	public static void Startup( NativeActivity activity, int requestedClients )
	{
		// A fresh listener and helper replace any earlier ones, so calling Startup twice drops the
		// previous helper's state.
		m_helperListener = new wwGameHelperListener(); 
		m_gameHelper = new wwGameHelper( activity, requestedClients );
		
		if( m_gameHelper != null )
		{
			// Debug logging is only ever switched on here, never explicitly off, so with tracing
			// disabled the helper keeps its own default.
			if( wwActivity.TraceEnabled() )
			{
				m_gameHelper.enableDebugLog( wwActivity.TraceEnabled() );
			}
			
			// setup registers the listener, which is how sign-in outcomes reach the static
			// handlers further down.
			m_gameHelper.setup( m_helperListener );
		}
	}
	
	/** Handles the activity's onStart() lifecycle event. Call this method from
	* the activity's onStart method. */
	public static void OnStart( NativeActivity activity )
	{
		// Lifecycle forwarding; before Startup these calls do nothing.
		if( m_gameHelper != null )
		{
			m_gameHelper.onStart( activity );
		}
	}

	/** Handles the activity's onStop() lifecycle event. Call this method from
   	* the activity's onStop method. */
	public static void OnStop()
	{
		if( m_gameHelper != null )
		{
			m_gameHelper.onStop();
		}
	}  

	/**
	 * Results of activities started with REQUEST_ACHIEVEMENTS or REQUEST_LEADERBOARDS, and any
	 * others, go to the helper unchanged; the helper decides which request codes it acts on.
	 */
	public static void OnActivityResult( int request, int response, Intent data )
	{
		if( m_gameHelper != null )
		{
			m_gameHelper.onActivityResult( request, response, data );
		}
	}
	
	/** Returns whether or not the user is signed in. */
	public static boolean IsSignedIn()
	{
		// False before Startup; otherwise the helper's own sign-in state.
		return (m_gameHelper != null)? m_gameHelper.isSignedIn() : false;
	}
	
	/** Returns whether the GooglePlayServicesUtil can be used */
	public static boolean IsEnabled()
	{
		// Only tells whether Startup ran, not whether the user is signed in.
		return (m_gameHelper != null);
	}
	
	public static void SignIn( final NativeActivity activity )
	{
		wwUtil.Trace( "SignIn(final NativeActivity activity)\n" );
		if( m_gameHelper != null )
		{
			try
			{
				// The sign-in start is posted to the activity's UI thread, so this returns before
				// sign-in begins and the outcome arrives later through the listener callbacks.
				activity.runOnUiThread( new Runnable() 
				{
					@Override
					public void run() 
					{
						wwUtil.Trace( "beginUserInitiatedSignIn()\n" );
						m_gameHelper.beginUserInitiatedSignIn();
					}
				} );
			}
	    	catch( Exception e ) 
	    	{
				// Only exceptions thrown while posting the runnable are caught here; anything
				// thrown inside run happens later on the UI thread.
				wwUtil.Trace( "wwGooglePlayServicesUtil::SignIn: catching exception: " + e );
			}	
		}		
	}
	
	public static void SignOut()
	{
		if( m_gameHelper != null )
		{
			wwUtil.Trace( "wwGooglePlayServicesUtil::SignOut:" );
			m_gameHelper.signOut();
		}
	}
	
	/** Unlocks an achievement.
	*
	* <p>This will call into Play Games Services and cause the indicated achievement to be
	* unlocked.</p>
	*
	* <p>Will take no action if user has not signed in.</p>
	*
	* @param achievementKey The ID of the achievement to unlock.
	*/
	public static void UnlockAchievement( String achievementKey )
	{
	    if (!IsSignedIn() || m_gameHelper == null )
	    {
	      	return;
	    }

	    // Nothing is returned to check, so the caller gets no report of whether the unlock
	    // succeeded.
	    Games.Achievements.unlock( m_gameHelper.getApiClient(), achievementKey );
	}

	/** Submits a score to a particular leaderboard.
	 *
	 * <p>Will take no action if user has not signed in.</p>
	 *
	 * @param leaderboardKey The ID of the leaderboard to submit the score to.
	 *
	 * @param score The score value.
	 */
	public static void ReportLeaderboardScore(String leaderboardKey, int score)
	{
		if ( !IsSignedIn() || m_gameHelper == null )
		{
			return;
		}
	  
		wwUtil.Trace("wwGooglePlayServicesUtil::ReportLeaderboardScore: Games.Leaderboards.submitScore(" + leaderboardKey + ", " + score + ")");
		
		try
		{
			// Exceptions from the submit are only printed, so the native caller never learns of a
			// failure.
			Games.Leaderboards.submitScore( m_gameHelper.getApiClient(), leaderboardKey, score );		
		}
		catch (Exception e)
		{			
			e.printStackTrace();
		}
	}
	
	/** Submits a score with a score tag to a particular leaderboard.
	 *
	 * <p>Will take no action if user has not signed in.</p>
	 *
	 * @param leaderboardKey The ID of the leaderboard to submit the score to.
	 *
	 * @param score The score value.
	 *
	 * @param scoreTag The additional data stored with the score.
	 */
	public static void ReportLeaderboardScore(String leaderboardKey, int score, String scoreTag)
	{
		if ( !IsSignedIn() || m_gameHelper == null )
		{
			return;
		}
	  
		wwUtil.Trace("wwGooglePlayServicesUtil::ReportLeaderboardScore: Games.Leaderboards.submitScore(" + leaderboardKey + ", " + score + ", " + scoreTag + ")");
		
		try
		{
			// The tag is stored with the score; the loaders below read such tags as four integers
			// separated by underscores.
			Games.Leaderboards.submitScore( m_gameHelper.getApiClient(), leaderboardKey, score, scoreTag );		
		}
		catch (Exception e)
		{			
			e.printStackTrace();
		}
	}

	/** Gets the id of the current player
	*
	* This is an id unique to this application that distinquishes this player from all others
	*/
	public static String GetCurrentPlayersId()
	{
		// Has no Startup or sign-in check, so it needs a created, signed-in helper.
		return Games.Players.getCurrentPlayer( m_gameHelper.getApiClient() ).getPlayerId();
	}

	/** Populates the score list with scores centered around the local player
	 *
	 * <p>This will call into Play Games Services and retrieve the scores on the notion
	 * that the local player is the center of the measurements</p>
	 *
	 * <p>Will take no action if user has not signed in.</p>
	 *
	 */
	public static void GetLeaderboardScoresPlayerCentered( final String leaderboardKey1 )
	{
		wwUtil.Trace("GetLeaderboardScoresPlayerCentered()");
		// A call while signed out starts nothing and leaves the flag as it was.
		if ( !IsSignedIn() || m_gameHelper == null ) return;
		// Cleared on the caller's thread before the worker starts, so a poll made right after this
		// call already sees false rather than a stale true.
		m_scoresDownloaded = false;
		
		// The blocking awaits run on this new thread, so the native caller is not held while each
		// request waits up to 60 seconds.
		new Thread( new Runnable()
		{
			@Override
			public void run() 
			{
				final long waitTime = 60L;
				
				// The list is cleared on the worker thread, so readers polling the getters may see
				// it empty or partly filled until the flag turns true.
				if( m_scoreList == null ) m_scoreList = new ArrayList<GooglePlayBoard>();
				else m_scoreList.clear();
				
				final boolean forceReload = false;
				LeaderboardScoreBuffer buf;
				LeaderboardScore score;
				
				Leaderboards.LoadScoresResult r;
				
				// Loads 25 entries around the local player with forceReload false, so cached data
				// may be returned.
				PendingResult<Leaderboards.LoadScoresResult> p = Games.Leaderboards.loadPlayerCenteredScores( m_gameHelper.getApiClient(), leaderboardKey1, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 25, forceReload );
				// On timeout await yields a result whose status is not STATUS_OK, which takes the
				// error branch below.
				r = p.await( waitTime, TimeUnit.SECONDS );
				
				int status = r.getStatus().getStatusCode();
				// On any code but STATUS_OK the list stays empty and the flag is still set.
				if (status != GamesStatusCodes.STATUS_OK)
				{
					wwUtil.Trace("An error occoured");
					// The error path leaves the list empty and still sets the flag, so a poll ends
					// with an entry count of 0.
					m_scoresDownloaded = true;
					r.release();
				}
				else
				{
					buf = r.getScores();
					
					int bufSize = buf.getCount();
					wwUtil.Trace("Found " + bufSize + " Scores");
					for(int i = 0; i < bufSize; i++)
					{
						score = buf.get(i);
						
						// The entry is appended and then fetched by index i, which matches because
						// the list was cleared at the start of this thread.
						m_scoreList.add( new GooglePlayBoard() );
						GooglePlayBoard savedScore = m_scoreList.get(i);
						savedScore.rank = (int)score.getRank();
						savedScore.name = score.getScoreHolderDisplayName();
						// Control, format, private-use and unassigned Unicode code points in the
						// display name each become a '?'.
						savedScore.name = savedScore.name.replaceAll( "[\\p{Cc}\\p{Cf}\\p{Co}\\p{Cn}]", "?" );
						savedScore.xp = score.getRawScore();
						
						// score tag format: streak_reliability_pointsFor_pointsAgainst
						String extraData = score.getScoreTag();
						// A missing or empty tag leaves the four stats fields as a new
						// GooglePlayBoard holds them.
						if( extraData == null || extraData.length() == 0 )
						{
							wwUtil.Trace("NO EXTRA DATA, LEAVING");
						}
						else
						{					
							// Each field is the text between successive underscores, the last
							// running to the end. For "3_90_120_45": start 0, index 1 gives streak
							// 3; start 2, index 4 gives reliability 90; start 5, index 8 gives
							// pointsFor 120; start 9, num 2 gives pointsAgainst 45.
							int start = 0, num = 0, index = 0;
							
							try				
							{
								index = extraData.indexOf('_', start);
								num = index - start;
								savedScore.streak = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
								wwUtil.Trace("streak = " + savedScore.streak + ", start = " + start + ", num = " + num);
								
								start = index+1;
								index = extraData.indexOf('_', start);
								num = index - start;
								savedScore.reliability = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
								wwUtil.Trace("reliability = " + savedScore.reliability + ", start = " + start + ", num = " + num);
						
								start = index+1;
								index = extraData.indexOf('_', start);
								num = index - start;
								savedScore.pointsFor = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
								wwUtil.Trace("pointsFor = " + savedScore.pointsFor + ", start = " + start + ", num = " + num);
								
								start = index+1;
								num = extraData.length() - start;
								savedScore.pointsAgainst = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
								wwUtil.Trace("pointsAgainst = " + savedScore.pointsAgainst + ", start = " + start + ", num = " + num);
							}				
							catch(Exception e)
							{
								e.printStackTrace();
							}						
						}
					}
					// The buffer and result are released after every entry has been copied out,
					// and the flag is set last, so a reader that sees true finds the list
					// complete.
					buf.close();
					r.release();
					wwUtil.Trace("Closed board");
					m_scoresDownloaded = true;
				}	
			}
		}).start();
	}
	
	/** Populates the score list with the top scores
	 *
	 * <p>This will call into Play Games Services and retrieve the top scores posted</p>
	 *
	 * <p>Will take no action if user has not signed in.</p>
	 *
	 */
	public static void GetLeaderboardScoresTop( final String leaderboardKey1, final String leaderboardKey2, final boolean loadSecondBoard, final boolean social, final int startIdx, final int maxResults )
	{
		// Unlike the player-centered load, every request here passes forceReload true, so cached
		// pages are not used.
		wwUtil.Trace("GetLeaderboardScoresTop()");
		
		if ( !IsSignedIn() || m_gameHelper == null ) return;
		// Set before the thread starts for the same reason as in the player-centered load.
		m_scoresDownloaded = false;		
				
		new Thread( new Runnable()
		{
			@Override
			public void run() 
			{
				final long waitTime = 60L;
				
				if( m_scoreList == null ) m_scoreList = new ArrayList<GooglePlayBoard>();
				else m_scoreList.clear();
				
				// social switches both boards to the social collection; otherwise the public
				// collection is used.
				int collection = LeaderboardVariant.COLLECTION_PUBLIC;
				if( social ) collection = LeaderboardVariant.COLLECTION_SOCIAL;
				
				Leaderboards.LoadScoresResult r,r1,r2;
				
				PendingResult<Leaderboards.LoadScoresResult> p;
				
				// page forward in steps of 25 until startIdx is reached
				int temp = startIdx;
				// For startIdx 60 the requests ask for 25, then 25 (temp 35), then 10 (temp 10,
				// leaving -15), after which the final call asks for maxResults more entries. For
				// startIdx 0 or below, the else branch asks for maxResults from the top.
				if( temp > 0 )
				{
					if( temp > 25 )
					{
						p = Games.Leaderboards.loadTopScores( m_gameHelper.getApiClient(), leaderboardKey1, LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 25, true );
						r1 = p.await( waitTime, TimeUnit.SECONDS );
					}
					else
					{
						p = Games.Leaderboards.loadTopScores( m_gameHelper.getApiClient(), leaderboardKey1, LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, temp, true );
						r1 = p.await( waitTime, TimeUnit.SECONDS );
					}
									
					temp -= 25;
					while( temp > 0 )
					{						
						if( temp > 25 )
						{
							p = Games.Leaderboards.loadMoreScores( m_gameHelper.getApiClient(), r1.getScores(), 25, PageDirection.NEXT );
							// The previous result is released only after its buffer has been
							// handed to loadMoreScores, and the new result replaces it once the
							// await returns.
							r1.release();
							r1 = p.await( waitTime, TimeUnit.SECONDS );
						}
						else
						{
							p = Games.Leaderboards.loadMoreScores( m_gameHelper.getApiClient(), r1.getScores(), temp, PageDirection.NEXT );
							r1.release();
							r1 = p.await( waitTime, TimeUnit.SECONDS );
						}
						temp -= 25;
					}

					// The last page request reuses r1's buffer; its result goes into r, which the
					// status check reads.
					p = Games.Leaderboards.loadMoreScores( m_gameHelper.getApiClient(), r1.getScores(), maxResults, PageDirection.NEXT );
					r1.release();
					r = p.await( waitTime, TimeUnit.SECONDS );
				}
				else
				{
					wwUtil.Trace("loading scores from first index");
					p = Games.Leaderboards.loadTopScores( m_gameHelper.getApiClient(), leaderboardKey1, LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, maxResults, true );
					r = p.await( waitTime, TimeUnit.SECONDS );
				}
				
				// Only the final result's status is checked; the paging results above are used
				// without checking their status.
				int status = r.getStatus().getStatusCode();
				if (status != GamesStatusCodes.STATUS_OK)
				{
					wwUtil.Trace("An error occoured");
					m_scoresDownloaded = true;
					r.release();
				}
				else
				{
					LeaderboardScoreBuffer buf = r.getScores();
					LeaderboardScore score;
					
					int bufSize = buf.getCount();
					wwUtil.Trace("Found " + bufSize + " Scores");
					
					int i;
					for(i = 0; i < bufSize; i++)
					{
						score = buf.get(i);
						
						m_scoreList.add( new GooglePlayBoard() );
						// Same cleared-list indexing as in the player-centered load: entry i is
						// the i-th score of this buffer.
						GooglePlayBoard savedScore = m_scoreList.get(i);
						savedScore.rank = (int)score.getRank();
						savedScore.name = score.getScoreHolderDisplayName();
						savedScore.name = savedScore.name.replaceAll( "[\\p{Cc}\\p{Cf}\\p{Co}\\p{Cn}]", "?" );
						savedScore.xp = score.getRawScore();
						
						String extraData = score.getScoreTag();
						if( extraData == null || extraData.length() == 0 )
						{
							wwUtil.Trace("NO EXTRA DATA, LEAVING");
						}
						else
						{					
							int start = 0, num = 0, index = 0;
							
							try				
							{
								index = extraData.indexOf('_', start);
								num = index - start;
								savedScore.streak = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
								wwUtil.Trace("streak = " + savedScore.streak + ", start = " + start + ", num = " + num);
								
								start = index+1;
								index = extraData.indexOf('_', start);
								num = index - start;
								savedScore.reliability = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
								wwUtil.Trace("reliability = " + savedScore.reliability + ", start = " + start + ", num = " + num);
								
								start = index+1;
								index = extraData.indexOf('_', start);
								num = index - start;
								savedScore.pointsFor = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
								wwUtil.Trace("pointsFor = " + savedScore.pointsFor + ", start = " + start + ", num = " + num);
								
								start = index+1;
								num = extraData.length() - start;
								savedScore.pointsAgainst = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
								wwUtil.Trace("pointsAgainst = " + savedScore.pointsAgainst + ", start = " + start + ", num = " + num);
							}				
							catch(Exception e)
							{
								e.printStackTrace();
							}						
						}
					}
					buf.close();
					r.release();
					wwUtil.Trace("Closed board");
					
					// Without a second board the flag can be set now; otherwise it waits until the
					// second board has been merged.
					if( !loadSecondBoard )
					{
						wwUtil.Trace("Download COMPLETE, not loading second board");
						m_scoresDownloaded = true;
					}
					else
					{
						wwUtil.Trace("loading second board");
						// The second board is paged with the same startIdx and maxResults as the
						// first, and its rows are merged by position i into the entries built
						// above.
						temp = startIdx;
						if( temp > 0 )
						{
							if( temp > 25 )
							{
								p = Games.Leaderboards.loadTopScores( m_gameHelper.getApiClient(), leaderboardKey2, LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 25, true );
								r2 = p.await( waitTime, TimeUnit.SECONDS );
							}
							else
							{
								p = Games.Leaderboards.loadTopScores( m_gameHelper.getApiClient(), leaderboardKey2, LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, temp, true );
								r2 = p.await( waitTime, TimeUnit.SECONDS );
							}	

							temp -= 25;
							while( temp > 0 )
							{						
								if( temp > 25 )
								{
									p = Games.Leaderboards.loadMoreScores( m_gameHelper.getApiClient(), r2.getScores(), 25, PageDirection.NEXT );
									r2.release();
									r2 = p.await( waitTime, TimeUnit.SECONDS );
								}
								else
								{
									p = Games.Leaderboards.loadMoreScores( m_gameHelper.getApiClient(), r2.getScores(), temp, PageDirection.NEXT );
									r2.release();
									r2 = p.await( waitTime, TimeUnit.SECONDS );
								}
								temp -= 25;
							}

							p = Games.Leaderboards.loadMoreScores( m_gameHelper.getApiClient(), r2.getScores(), maxResults, PageDirection.NEXT );
							r2.release();
							// The final second-board result lands in r1 on both branches, because
							// the status check below reads r1.
							r1 = p.await( waitTime, TimeUnit.SECONDS );
						}
						else
						{
							wwUtil.Trace("loading second board from first item");
							p = Games.Leaderboards.loadTopScores( m_gameHelper.getApiClient(), leaderboardKey2, LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, maxResults, true );
							r1 = p.await( waitTime, TimeUnit.SECONDS );
						}		
						
													
						status = r1.getStatus().getStatusCode();
						if( status == GamesStatusCodes.STATUS_OK )
						{
							buf = r1.getScores();
							
							bufSize = buf.getCount();
							wwUtil.Trace("reading out of second board");
							
							for(i = 0; i < bufSize; i++)
							{
								// Rows past the number of first-board entries are dropped, since
								// merging only updates existing entries and never appends.
								if( i >= m_scoreList.size() )
								{
									wwUtil.Trace("SECOND BOARD HAS TOO MANY ENTRIES, LEAVING");
									break;
								}
								
								score = buf.get(i);
								
								GooglePlayBoard savedScore = m_scoreList.get(i);
								// xp is overwritten with the second board's raw score cast to int,
								// while rank and name from the first board stay.
								savedScore.xp = (int)score.getRawScore();
														
								// score tag format: played_won_lost_drawn
								String extraData = score.getScoreTag();
								if( extraData == null || extraData.length() == 0 )
								{
									wwUtil.Trace("NO EXTRA DATA, LEAVING");
								}
								else
								{					
									// Same underscore parsing as for the first board; for
									// "10_6_3_1" it gives played 10, won 6, lost 3 and drawn 1,
									// and a malformed tag is handled as above.
									int start = 0, num = 0, index = 0;

									try				
									{
										wwUtil.Trace("reading out of score tag: " + extraData);
										
										index = extraData.indexOf('_', start);
										num = index - start;
										savedScore.played = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
										wwUtil.Trace("played = " + savedScore.played + ", start = " + start + ", num = " + num);
										
										start = index+1;
										index = extraData.indexOf('_', start);
										num = index - start;
										savedScore.won = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
										wwUtil.Trace("won = " + savedScore.won + ", start = " + start + ", num = " + num);
								
										start = index+1;
										index = extraData.indexOf('_', start);
										num = index - start;
										savedScore.lost = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
										wwUtil.Trace("lost = " + savedScore.lost + ", start = " + start + ", num = " + num);
										
										start = index+1;
										num = extraData.length() - start;
										savedScore.drawn = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
										wwUtil.Trace("drawn = " + savedScore.drawn + ", start = " + start + ", num = " + num);
									}				
									catch(Exception e)
									{
										e.printStackTrace();
									}						
								}
							}
							buf.close();
							// Releases the second board's data before the flag tells pollers the
							// merged list is ready.
							r1.release();
							
							m_scoresDownloaded = true;
							
						}
						else
						{
							wwUtil.Trace("An error occoured");
							m_scoresDownloaded = true;
							r1.release();
						}
					}
				}	
			}
		}).start();
	}
	
	/** Populates the score list with the score of a specific player (by playerId)
	 *
	 * <p>This will call into Play Games Services and search the top scores for the player</p>
	 *
	 * <p>Will take no action if user has not signed in.</p>
	 *
	 */
	public static void GetLeaderboardScoresSpecificPlayer( final String leaderboardKey1, final String leaderboardKey2, final boolean loadSecondBoard, final String playerId )
	{
		// Set before the thread starts for the same reason as in the other loaders.
		if ( !IsSignedIn() || m_gameHelper == null ) return;
		m_scoresDownloaded = false;
				
		new Thread( new Runnable()					
		{
			@Override
			public void run() 
			{		
				final long waitTime = 60L;
			
				int status;
				boolean playerFound = false;
				int counter = 0;
				int playerPos = 0;
				Leaderboards.LoadScoresResult r, r1;			
				LeaderboardScoreBuffer buf;
				LeaderboardScore score;
				
				if( m_scoreList == null ) m_scoreList = new ArrayList<GooglePlayBoard>(); 
				else m_scoreList.clear();
				
				// first, find one in which the user id appears
				PendingResult<Leaderboards.LoadScoresResult> p = Games.Leaderboards.loadTopScores( m_gameHelper.getApiClient(), leaderboardKey1, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 25, true );
				// Pages of 25 from the public all-time board, with forceReload true.
				r = p.await( waitTime, TimeUnit.SECONDS );
				
				status = r.getStatus().getStatusCode();
				// A failed first page ends the search with an empty list and the flag set.
				if ( status != GamesStatusCodes.STATUS_OK )
				{
					wwUtil.Trace("An error occoured");
					m_scoresDownloaded = true;
					r.release();
					return;
				}

				// Pages through the first board: each pass checks entries from index counter
				// onward and, if the player is absent, requests 25 more. The loop stops when the
				// player is found, when a pass has no unchecked entries (bufSize <= counter), or
				// when a loaded result holds no scores.
				do
				{
					buf = r.getScores();
					int bufSize = buf.getCount();					
					if( bufSize <= counter ) break;
					
					for(int i = counter; i < bufSize; i++)
					{
						score = buf.get(i);
						String id = score.getScoreHolder().getPlayerId();
						// The match is stored at index 0 of the cleared list. playerPos equals the
						// match's index in the buffer, because counter advanced once for every
						// earlier entry checked.
						if( id.equals( playerId ) )
						{
							m_scoreList.add( new GooglePlayBoard() );
							playerFound = true;
							playerPos = counter;
							GooglePlayBoard savedScore = m_scoreList.get(0);
							savedScore.rank = (int)score.getRank();
							savedScore.name = score.getScoreHolderDisplayName();
							savedScore.name = savedScore.name.replaceAll( "[\\p{Cc}\\p{Cf}\\p{Co}\\p{Cn}]", "?" );
							savedScore.xp = score.getRawScore();
							
							String extraData = score.getScoreTag();
							if( extraData == null || extraData.length() == 0 )
							{
								wwUtil.Trace("NO EXTRA DATA, LEAVING");
							}
							else
							{					
								int start = 0, num = 0, index = 0;

								try				
								{
									index = extraData.indexOf('_', start);
									num = index - start;
									savedScore.streak = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
									wwUtil.Trace("Streak = " + savedScore.streak + ", start = " + start + ", num = " + num);
									
									start = index+1;
									index = extraData.indexOf('_', start);
									num = index - start;
									savedScore.reliability = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
									wwUtil.Trace("reliability = " + savedScore.reliability + ", start = " + start + ", num = " + num);
							
									start = index+1;
									index = extraData.indexOf('_', start);
									num = index - start;
									savedScore.pointsFor = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
									wwUtil.Trace("pointsFor = " + savedScore.pointsFor + ", start = " + start + ", num = " + num);
									
									start = index+1;
									num = extraData.length() - start;
									savedScore.pointsAgainst = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
									wwUtil.Trace("pointsAgainst = " + savedScore.pointsAgainst + ", start = " + start + ", num = " + num);
								}				
								catch(Exception e)
								{
									e.printStackTrace();
								}	
								break;
							}
							
						}
						else
						{
							counter++;
						}
					}
					
					if( !playerFound )
					{
						// Passing buf asks for the next 25 entries after it; the old result is
						// released once the request has been issued.
						p = Games.Leaderboards.loadMoreScores( m_gameHelper.getApiClient(), buf, 25, PageDirection.NEXT );
						r.release();
						r = p.await( waitTime, TimeUnit.SECONDS );
					}
					
				} while( playerFound == false && r.getScores().getCount() > 0 );
				
				r.release();
				buf.close();
				
				// Player not on the board: the list stays empty and the flag is set, so the caller
				// sees an entry count of 0.
				if( playerFound == false )
				{
					wwUtil.Trace("playerFound == false");
					m_scoresDownloaded = true;
					return;
				}	
				
				if( !loadSecondBoard )
				{
					wwUtil.Trace("Download COMPLETE, not loading second board: " + playerId);
					m_scoresDownloaded = true;
					return;
				}				
				
				// The second board is read from its top again, starting with a first page of 25.
				p = Games.Leaderboards.loadTopScores( m_gameHelper.getApiClient(), leaderboardKey2, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 25, true );
				r1 = p.await( waitTime, TimeUnit.SECONDS );
									
				status = r1.getStatus().getStatusCode();
				if( status != GamesStatusCodes.STATUS_OK )
				{
					wwUtil.Trace("An error occoured");
					m_scoresDownloaded = true;
					r1.release();
					return;
				}
							
				// page forward to the player's position on the second board
				int temp = playerPos;
				// For playerPos 60, temp becomes 35 and a page is requested, then 10 and another
				// page, then -15 with no request, and the next pass breaks, so two pages follow
				// the initial 25. For playerPos 0 the loop breaks at once.
				while( true )
				{
					if( temp > 0 ) 
					{
						temp-=25;
						if( temp > 0 )
						{
							p = Games.Leaderboards.loadMoreScores( m_gameHelper.getApiClient(), r1.getScores(), 25, PageDirection.NEXT );
							r1.release();
							r1 = p.await( waitTime, TimeUnit.SECONDS );
						}
					}
					else
					{
						break;
					}
					
					// Each pass checks the current result's status, including passes that made no
					// new request, and a failure ends the load with only first-board data.
					status = r1.getStatus().getStatusCode();
					if( status != GamesStatusCodes.STATUS_OK )
					{
						wwUtil.Trace("An error occoured while loading board 2" );
						m_scoresDownloaded = true;
						r1.release();
						return;
					}
				}
				
				buf = r1.getScores();
				int bufSize = buf.getCount();
				wwUtil.Trace("Reading out of board 2 " + bufSize + " entries");
				
				// The player is found by id, not by position, in whatever the final buffer holds;
				// if the id is absent, the entry keeps only its first-board values.
				for(int i = 0; i < bufSize; i++)
				{
					score = buf.get(i);
					if( score.getScoreHolder().getPlayerId().equals( playerId ) )
					{
						GooglePlayBoard savedScore = m_scoreList.get(0);
						// As with the top-scores merge, xp is replaced with the second board's raw
						// score cast to int.
						savedScore.xp = (int)score.getRawScore();
						
						String extraData = score.getScoreTag();
						if( extraData == null || extraData.length() == 0 )
						{
							wwUtil.Trace("NO EXTRA DATA, LEAVING");
						}
						else
						{					
							int start = 0, num = 0, index = 0;

							try				
							{
								wwUtil.Trace("Searching Leaderboard 2 Data...");
								
								index = extraData.indexOf('_', start);
								num = index - start;
								savedScore.played = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
								wwUtil.Trace("played = " + savedScore.played + ", start = " + start + ", num = " + num);
								
								start = index+1;
								index = extraData.indexOf('_', start);
								num = index - start;
								savedScore.won = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
								wwUtil.Trace("won = " + savedScore.won + ", start = " + start + ", num = " + num);
						
								start = index+1;
								index = extraData.indexOf('_', start);
								num = index - start;
								savedScore.lost = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
								wwUtil.Trace("lost = " + savedScore.lost + ", start = " + start + ", num = " + num);
								
								start = index+1;
								num = extraData.length() - start;
								savedScore.drawn = Integer.parseInt( new String(extraData.toCharArray(), start, num) );
								wwUtil.Trace("drawn = " + savedScore.drawn + ", start = " + start + ", num = " + num);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
							break;
						}
					}
				}
				buf.close();
				r1.release();
				// Set only after the merge, so a reader that sees true has both boards' fields.
				m_scoresDownloaded = true;
			}
		}).start();
	}	
	
	/** Deletes the list of local scores */
	public static void FlushLeaderboardScores()
	{
		// Clears the list in place; it expects the list to exist, which happens after the first
		// leaderboard query starts its thread.
		m_scoreList.clear();
	}
	
	/** Returns whether the list is finished downloading or not */	
	public static boolean LeaderboardFinishedDownloading()
	{
		// True also before any query, since the flag starts true.
		return m_scoresDownloaded;
	}
	
	public static int GetLeaderboardEntryCount()
	{
		// 0 before any query has created the list.
		return (m_scoreList == null)? 0: m_scoreList.size();
	}
	
	/** Gets the rank of a local score */
	public static int GetLeaderboardEntryRank( int listPos )
	{
		int rank = -1;
		// A listPos at or past the size gives -1; a negative one reaches ArrayList.get, which
		// throws IndexOutOfBoundsException.
		if( m_scoreList != null && m_scoreList.size() > 0 && listPos < m_scoreList.size() ) rank = m_scoreList.get(listPos).rank;
		return rank;
	}
	
	/** Gets the name of a player from the local scores */ 
	public static String GetLeaderboardEntryName( int listPos )
	{
		String name = null;
		// Gives null for a position at or past the end of the list.
		if( m_scoreList != null && m_scoreList.size() > 0 && listPos < m_scoreList.size() ) name = m_scoreList.get(listPos).name;
		return name;
	}
	
	/** Gets the experience level of a local board score */
	public static long GetLeaderboardEntryXp( int listPos )
	{
		// Gives 0 for a position at or past the end; when a second board was merged, this is that
		// board's score.
		long xp = 0;
		if( m_scoreList != null && m_scoreList.size() > 0 && listPos < m_scoreList.size() ) xp = m_scoreList.get(listPos).xp;
		return xp;
	}
	
	/**
	 * played, won, lost and drawn are filled only from the second board's tag, so they are set
	 * only when loadSecondBoard was true.
	 */
	public static int GetLeaderboardEntryPlayed( int listPos )
	{
		int played = 0;
		if( m_scoreList != null && m_scoreList.size() > 0 && listPos < m_scoreList.size() ) played = m_scoreList.get(listPos).played;
		return played;
	}

	public static int GetLeaderboardEntryWon( int listPos )
	{
		int won = 0;
		if( m_scoreList != null && m_scoreList.size() > 0 && listPos < m_scoreList.size() ) won = m_scoreList.get(listPos).won;
		return won;
	}
	
	public static int GetLeaderboardEntryLost( int listPos )
	{
		int lost = 0;
		if( m_scoreList != null && m_scoreList.size() > 0 && listPos < m_scoreList.size() ) lost = m_scoreList.get(listPos).lost;
		return lost;
	}

	public static int GetLeaderboardEntryDrawn( int listPos )
	{
		int drawn = 0;
		if( m_scoreList != null && m_scoreList.size() > 0 && listPos < m_scoreList.size() ) drawn = m_scoreList.get(listPos).drawn;
		return drawn;
	}

	/**
	 * streak, reliability, pointsFor and pointsAgainst are filled only from the first board's tag.
	 */
	public static int GetLeaderboardEntryStreak( int listPos )
	{
		int streak = 0;
		if( m_scoreList != null && m_scoreList.size() > 0 && listPos < m_scoreList.size() ) streak = m_scoreList.get(listPos).streak;
		return streak;
	}
	
	public static int GetLeaderboardEntryReliability( int listPos )
	{
		int reliability = 0;
		if( m_scoreList != null && m_scoreList.size() > 0 && listPos < m_scoreList.size() ) reliability = m_scoreList.get(listPos).reliability;
		return reliability;		
	}
	
	public static long GetLeaderboardEntryPointsFor( int listPos )
	{
		long pointsFor = 0;
		if( m_scoreList != null && m_scoreList.size() > 0 && listPos < m_scoreList.size() ) pointsFor = m_scoreList.get(listPos).pointsFor;
		return pointsFor;
	}

	public static long GetLeaderboardEntryPointsAgainst( int listPos )
	{
		long pointsAgainst = 0;
		if( m_scoreList != null && m_scoreList.size() > 0 && listPos < m_scoreList.size() ) pointsAgainst = m_scoreList.get(listPos).pointsAgainst;
		return pointsAgainst;
	}
		
	/** Show achievements UI.
	*
	* <p>Will take no action if user has not signed in.</p>
	*
	* <p>This will call into Play Games Services to cause the standard Achievements
	* UI to show up. Achievements will be shown in a new activity, whose result
	* should be forwarded to OnActivityResult().</p>
	*
	* @param activity The current activity, from which the Achievements UI should
	*            be launched.
	*/
	public static void ShowAchievementUi( NativeActivity activity )
	{
		// The UI's result comes back with REQUEST_ACHIEVEMENTS and should be passed to
		// OnActivityResult.
		if (activity != null && IsSignedIn() && m_gameHelper != null)
		{
			activity.startActivityForResult( Games.Achievements.getAchievementsIntent( m_gameHelper.getApiClient() ), REQUEST_ACHIEVEMENTS );
		 }
	}
	
	/** Show leaderboards UI.
	*
	* <p>Will take no action if user has not signed in.</p>
	*
	* <p>This will call into Play Games Services to cause the standard Leaderboards
	* UI for the given leaderboard to show up.
	* The Leaderboard UI will show up in a new activity.</p>
	*
	* @param activity The current activity.
	* @param leaderboardKey The ID of the leaderboard to show.
	*/	
	public static void ShowLeaderboardUi(NativeActivity activity, String leaderboardKey)
	{
		if (activity != null && IsSignedIn() && m_gameHelper != null)
		{
			// Started with REQUEST_LEADERBOARDS so its result can be told apart in
			// OnActivityResult.
			activity.startActivityForResult(
			Games.Leaderboards.getLeaderboardIntent( m_gameHelper.getApiClient(), leaderboardKey ), REQUEST_LEADERBOARDS);
		}
	}
  
	public static void ShowAlert( String caption, String message )
	{
		// Before Startup no dialog is shown.
		if (m_gameHelper != null) m_gameHelper.makeSimpleDialog( caption, message ).show();
	}
	
	public static void ShowAlert( String message )
	{
		if (m_gameHelper != null) m_gameHelper.makeSimpleDialog( message ).show();
	}

	public static void OnSignInFailed()
	{
		// Reached through the listener. It records that an attempt was made but, unlike success
		// and cancel, sends nothing to native code.
		wwUtil.Trace( "wwGooglePlayServicesUtil::OnSignInFailed - sign in error: " + m_gameHelper.getSignInError() );
	
		if( m_firstSignIn ) 
		{
			m_firstSignIn = false;
		}
	
		m_signInAttempted = true;		
	}
	
	public static void OnSignInCanceled()
	{
		wwUtil.Trace( "wwGooglePlayServicesUtil::OnSignInCanceled" );
		// A cancel does not set m_signInAttempted; it only notifies native code.
		JniOnSignInCanceled();
	}
	
	public static void OnSignInSucceeded()
	{
		wwUtil.Trace("wwGooglePlayServicesUtil::OnSignInSucceeded");
		
		// The flag is set before native code is told, so a native SignInAttempted query made from
		// the callback already sees true.
		m_signInAttempted = true;
		JniOnSignInSucceeded();
	}
	
	public static void OpenAppInGooglePlay( String appPackageName )
	{
		wwUtil.Trace("wwGooglePlayServicesUtil::OpenAppInGooglePlay");
		try 
		{
			// The market: scheme opens the store app's page for the package; when no activity
			// handles it, the same details page is opened as a web URL.
			wwUtil.GetNativeActivity().startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + appPackageName ) ) );
		} 
		catch (ActivityNotFoundException anfe) 
		{
			wwUtil.GetNativeActivity().startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/details?id=" + appPackageName ) ) );
		}
	}
	
	public static int GetAchievementCount()
	{
		// 0 before the first LoadAllAchievements.
		return (m_achiList != null)? m_achiList.size() : 0;
	}
	
	public static boolean IsAchievementsLoaded()
	{
		return m_loadedAchis;
	}
	
	/**
	 * Blocks the calling thread for up to 60 seconds on await, unlike the leaderboard loaders, and
	 * uses the helper without a null check.
	 */
	public static void LoadAllAchievements()
	{
		if( m_achiList == null ) m_achiList = new ArrayList<GooglePlayAchi>(); 
		else m_achiList.clear();
		
		// Cleared before the request, so IsAchievementsLoaded stays false during the load and
		// after a failed one.
		m_loadedAchis = false;
		final boolean forceReload = true;
		final long waitTime = 60L;
		
		// forceReload true asks the service for fresh data instead of a cached copy.
		PendingResult<Achievements.LoadAchievementsResult> p = Games.Achievements.load( m_gameHelper.getApiClient(), forceReload );
		Achievements.LoadAchievementsResult r = p.await( waitTime, TimeUnit.SECONDS );
		
		int status = r.getStatus().getStatusCode();
		if( status != GamesStatusCodes.STATUS_OK )
		{
			// On failure the list stays empty and the loaded flag stays false.
			r.release();
		}
		else
		{	
			AchievementBuffer buf = r.getAchievements();
			
			Achievement ach;
	
			int bufSize = buf.getCount();
					
			for(int i = 0; i < bufSize; i++)
			{
				ach = buf.get(i);
			
				GooglePlayAchi storedAchi = new GooglePlayAchi();
				
				storedAchi.m_name = ach.getAchievementId();
				storedAchi.m_completed = ach.getState() == Achievement.STATE_UNLOCKED;
				
				// Steps are recorded only for incremental achievements; for others m_stepsComplete
				// is not set here.
				if( ach.getType() == Achievement.TYPE_INCREMENTAL )
				{
					storedAchi.m_stepsComplete = ach.getCurrentSteps();				
				}
				m_achiList.add( storedAchi );
			}
			buf.close();
			r.release();
			// Set only after every achievement has been copied and the buffer released.
			m_loadedAchis = true;
		}
	}
  
	public static String GetAchievementName( int listPos )
	{
		String m_name = null;
		if( m_achiList != null && m_achiList.size() > 0 && listPos < m_achiList.size() )
		{
			GooglePlayAchi achi = m_achiList.get(listPos);		
			m_name = achi.m_name;		
		}

		return m_name;
	}
	
	/**
	 * Linear search by achievement id; an unknown id, an empty list or no load yet gives false.
	 */
	public static boolean GetAchievementCompleted( String achiName )
	{
		if( m_achiList != null && m_achiList.size() > 0 )
		{
			for(int i = 0; i < m_achiList.size(); i++)
			{
				GooglePlayAchi achi = m_achiList.get(i);
				if( achi.m_name.equals( achiName ) )
				{
					return achi.m_completed;
				}
			}
		}
		
		return false;
	}
  
	/**
	 * Same lookup as GetAchievementCompleted; an unknown id gives 0.
	 */
	public static int GetAchievementStepsCompleted( String achiName )
	{
		if( m_achiList != null && m_achiList.size() > 0 )
		{
			for(int i = 0; i < m_achiList.size(); i++)
			{
				GooglePlayAchi achi = m_achiList.get(i);
				if( achi.m_name.equals( achiName ) )
				{
					return achi.m_stepsComplete;
				}
			}		
		}
		
		return 0;
	}
	
	public static void ClearAchievements()
	{
		// Expects the list to exist, which requires a prior LoadAllAchievements.
		m_achiList.clear();
		m_loadedAchis = false;
	}

	/**
	 * This and the multiplayer calls below forward straight to the helper, with no Startup or
	 * sign-in check.
	 */
	public static void InvitePlayerToMultiplayer()
	{
		m_gameHelper.invitePlayerToMultiplayer();
	}
	
	public static void SeeInvitationsToMultiplayer()
	{
		m_gameHelper.seeInvitationsToMultiplayer();
	}
	
	public static void AcceptInvitationToMultiplayer()
	{
		m_gameHelper.acceptInvitationToMultiplayer();
	}
	
	public static void StartQuickMatch()
	{
		m_gameHelper.startQuickGame();
	}
	
	public static void CancelQuickMatch()
	{
		m_gameHelper.leaveRoom();
	}
	
	public static void SendMultiplayerMessage( byte[] pMessage, boolean acked )
	{
		// The raw bytes and the acked choice are passed unchanged to the helper's broadcastScore.
		m_gameHelper.broadcastScore( pMessage, acked );
	}
	
	public static byte[] ReceiveMultiplayerMessage()
	{
		// Whatever the helper reports as its newest message is returned to native code unchanged.
		return m_gameHelper.getNewestMessage();
	}
	
	public static int GetNumMultiplayerClients()
	{
		return m_gameHelper.getNumMultiplayerClients();
	}
	
	public static String GetLocalMultiplayerId()
	{
		return m_gameHelper.getLocalMultiplayerId();
	}
	
	public static String GetOpponentMultiplayerId()
	{
		return m_gameHelper.getOpponentMultiplayerId();
	}
	
	public static String GetLocalMultiplayerName()
	{
		return m_gameHelper.getLocalMultiplayerName();
	}
	
	public static String GetOpponentMultiplayerName()
	{
		return m_gameHelper.getOpponentMultiplayerName();
	}
	
	public static String GetGooglePlayAccountName()
	{
		return m_gameHelper.getGooglePlayAccountName();
	}
	
	public static void ResetMultiplayer()
	{
		m_gameHelper.resetMultiplayer();
	}
	
	public static boolean WasMultiplayerDropped()
	{
		return m_gameHelper.wasMultiplayerDropped();
	}
	
	public static boolean WasMultiplayerDropBlamedOnMe()
	{
		return m_gameHelper.wasMultiplayerDropBlamedOnMe();
	}
	
	public static boolean WasMultiplayerDropBlamedOnOpponenet()
	{
		return m_gameHelper.wasMultiplayerDropBlamedOnOpponenet();
	}
	
	public static boolean DidFindMatch()
	{
		return m_gameHelper.didFindMatch();
	}
	
	public static boolean WasInviteAccepted()
	{
		return m_gameHelper.wasInviteAccepted();
	}
	
	public static void ClearInviteAccepted()
	{
		m_gameHelper.clearInviteAccepted();
	}
	
	public static boolean WasMultiplayerSearchCanceled()
	{
		return m_gameHelper.wasMultiplayerSearchCanceled();
	}
	
	public static void onKeyDown( int keyCode, KeyEvent e )
	{
		// Key events are forwarded without a null check, so Startup must have run.
		m_gameHelper.onKeyDown( keyCode, e );
	}
	
	/**
	 * Holds no state; each callback traces its name and forwards to the matching static handler.
	 */
	public static class wwGameHelperListener implements wwGameHelper.GameHelperListener
	{
		// Implementation of wwGameHelper.GameHelperListener
		@Override
		public void onSignInFailed()
		{
			wwUtil.Trace( "wwGameHelperListener::onSignInFailed" );
			wwGooglePlayServicesUtil.OnSignInFailed();
		}

		@Override
		public void onSignInSucceeded()
		{
			wwUtil.Trace( "wwGameHelperListener::onSignInSucceeded" );
		
			wwGooglePlayServicesUtil.OnSignInSucceeded();
		}

		@Override
		public void OnSignInCanceled()
		{
			wwUtil.Trace( "wwGameHelperListener::onSignInCanceled" );
		
			wwGooglePlayServicesUtil.OnSignInCanceled();
		}
	}
	
	/**
	 * Implemented in native code; this class calls them only through the two wrappers below.
	 */
	public static native void JniNativeOnSignInSucceeded();
	public static native void JniNativeOnSignInCanceled();
		
	private static void JniOnSignInSucceeded()
	{
		// The native callback is posted through wwUtil.runOnMainThread instead of being called on
		// the listener's thread.
		wwUtil.runOnMainThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				wwGooglePlayServicesUtil.JniNativeOnSignInSucceeded();
			}
		});
	}
	
	private static void JniOnSignInCanceled()
	{
		// Posted the same way as the success callback.
		wwUtil.runOnMainThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				wwGooglePlayServicesUtil.JniNativeOnSignInCanceled();
			}
		});
	}
	
}
