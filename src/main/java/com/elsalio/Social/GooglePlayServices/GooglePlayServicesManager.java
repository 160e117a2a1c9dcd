/*
 * Wraps one static GameHelper that signs the player in to Google Play Games, receives activity
 * lifecycle events, opens the achievements and leaderboard screens, and submits scores. All state
 * is static and shared: the helper, a FrogDefaultOutbox that keeps the last score on disk, and one
 * listener that receives each sign-in result. doOnCreate must run before any other call, because
 * every other method uses the helper. doOnDestroy clears both the helper and the outbox, so later
 * calls need a new doOnCreate.
 */
package com.elsalio.Social.GooglePlayServices;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.elsalio.farmpop.R;

import java.util.EventListener;

public class GooglePlayServicesManager {
	
	private static final int mRequestedClients = 1;
	// debug singn in tag
	private static final String TAG = "GooglePlayServicesManager";
	// request code for the intent manager.
	private static int requestCode = 9001;
	
	private static boolean mDebugLog = true;
	
	

	public interface GooglePlayServicesManagerListener extends EventListener {

		public void isSignedIn(boolean result);

	}
	
	//--------  listener  ------//
	
	private  static GooglePlayServicesManagerListener listener = null;
	
	public static void setGooglePlayServicesManagerListener(GooglePlayServicesManagerListener _listener)
	{
		listener = _listener;
	}
	
	public static GooglePlayServicesManagerListener  getGooglePlayServicesManagerListener()
	{
		return listener;
	}
	
	//---------- Google Play Services instance -------//
	private static GameHelper mHelper = null;
	private static FrogDefaultOutbox mOutbox;
	
	public static void doOnCreate(Activity activity) {
		//Here we call to make sign in
		// Check
		if (mHelper == null) {
			mHelper = new GameHelper(activity, mRequestedClients);
			mHelper.enableDebugLog(mDebugLog);
		}

		// here we try to sign in
		try {
			mHelper.setup(getGameHelperListener());

			if (mHelper.isSignedIn()) {
				Log.e(TAG, "Already signed in YO!!");
			} else {
				Log.e(TAG, "Trying to show the login window...");
				mHelper.beginUserInitiatedSignIn();

			}
		} catch (IllegalStateException ise) {
			Log.e(TAG, "ISE:" + ise.toString());
			return;
		}
		// A new outbox starts at -1. loadLocal replaces that with the stored score, or with RESET
		// when nothing was saved.
		mOutbox = new FrogDefaultOutbox();
    	
		mOutbox.loadLocal(activity);
    	
		
		
	}
	public static void doOnStart(Activity activity) {
		mHelper.onStart(activity);
	}

	public static void doOnStop(Activity activity) {
		mHelper.onStop();
		
		if (mOutbox != null) {
			mOutbox.saveLocal(activity);
		}

	}

	public static void doOnDestroy(Activity activity) {
		mHelper = null;
		mOutbox = null;
	}
	/**
	 * Results go to the helper so that a sign-in resolution screen can finish connecting. The
	 * requestCode parameter hides the static field of the same name.
	 */
	public static void doOnActivityResult(int requestCode, int responseCode, Intent intent) {
		mHelper.onActivityResult(requestCode, responseCode, intent);
	}

	//----------------- Google Person functions ---------------------//
	private static GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}
	public static boolean isSignedIn() {
		return mHelper.isSignedIn();
	}
	public static void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	public static void signOut() {
		mHelper.signOut();
	}
	public static void showAlert(String message) {
		mHelper.makeSimpleDialog(message).show();
	}

	public static void showAlert(String title, String message) {
		mHelper.makeSimpleDialog(title, message).show();
	}

	public static String getInvitationId() {
		return mHelper.getInvitationId();
	}

	public static void reconnectClient() {
		mHelper.reconnectClient();
	}
	public static boolean hasSignInError() {
		return mHelper.hasSignInError();
	}

	public static GameHelper.SignInFailureReason getSignInError() {
		return mHelper.getSignInError();
	}

	// More stuff for the internal logic
	private static GameHelper.GameHelperListener getGameHelperListener() {
		// The listener field is read each time a callback runs, not when setup is called. Changing
		// the listener later redirects later results, and with no listener set the results are
		// only logged.
		return new GameHelper.GameHelperListener() {

			//-------  this 2 functions are the return values of the sign in function  ----- //
			
			@Override
			public void onSignInSucceeded() {
				Log.v(TAG, "The sign in fuction worked!");
				
				
				if ( listener != null) 
				{
					listener.isSignedIn(true);
				}
			}

			@Override
			public void onSignInFailed() {
				Log.i(TAG,
						"Something didn't work, go to cry in 3, 2, 1,...");
				
				if ( listener != null) 
				{
					listener.isSignedIn(false);
				}
				
			}
		};
	}
	//------------------- API's -------------------//
	//--------------  awards ---------------------//
	public static void showAchievements(Activity activity) {
		// When signed out, this shows an alert and does not start sign-in, unlike
		// showLeaderboards.
		if (isSignedIn()) {
			activity.startActivityForResult(Games.Achievements
					.getAchievementsIntent(getApiClient()), requestCode);
		} else {
			showAlert(activity.getString(R.string.achievements_not_available));
		}
	}
	//-------- Rankings  ? --------//
	
	public static void showLeaderboards(Activity activity) {
		if (isSignedIn()) {
			activity.startActivityForResult(Games.Leaderboards
					.getAllLeaderboardsIntent(getApiClient()), requestCode);
		} else {
			beginUserInitiatedSignIn();
		}
	}

	/**
	 * Opens the same all-leaderboards screen as showLeaderboards. If building or starting the
	 * intent throws, it logs the error and starts sign-in instead.
	 */
	public static void showWorldLeaderboard(Activity activity) {
		if (isSignedIn()) {
			try {
				activity.startActivityForResult(Games.Leaderboards
						.getAllLeaderboardsIntent(getApiClient()), requestCode);
			} catch (Exception e) {
				Log.w(TAG, "Really not signed in");
				e.printStackTrace();
				beginUserInitiatedSignIn();
			}
		} else {
			beginUserInitiatedSignIn();
		}

	}
	
	// Stores the score locally and submits it to the leaderboard when signed in

	public static void pushAcomplishements(Activity activity, long value, int board) {
		if (!isSignedIn()) {
			Log.v(TAG, "Not signed in ");
			
			// Local storage
			mOutbox.saveLocal(activity, value);
			
		} else {

			try {
				//-- Here we store the score locally
				mOutbox.saveLocal(activity, value);

				if (!mOutbox.isEmpty()) {
					switch (board) {
					case 1:
						Games.Leaderboards.submitScore(
								getApiClient(),
								activity.getString(R.string.leaderboard_leaderboard_pop_animal_mania_best_score),
								value);
						break;
					}
				}
			} catch (Exception e) {
				Log.w(TAG, "Probably not really signed in");
				e.printStackTrace();
			}
		}

	}

	
}
