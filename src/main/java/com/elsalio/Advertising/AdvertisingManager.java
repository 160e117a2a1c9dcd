/*
 * Forwards Android activity lifecycle callbacks to the ad helpers and logs each one. Create starts
 * FlurryHelper and then SceneManager, which starts Heyzap and attaches the banner. Start and stop
 * go to FlurryHelper, and destroy releases the Heyzap banner. Resume, pause, restart and
 * back-press only log.
 */
package com.elsalio.Advertising;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.elsalio.Advertising.Providers.FlurryHelper;
import com.elsalio.Advertising.Providers.HeyzapHelper;

public class AdvertisingManager {

	private static String TAG = "DiffAdvertising";
	
	/**
	 * FlurryHelper is set up before SceneManager. SceneManager receives mainLayout but does not
	 * use it; the banner is placed in the activity's content view instead.
	 */
	public static void doOnCreate(Activity act, FrameLayout mainLayout) {
		Log.v(TAG, "doOnCreate()");
		FlurryHelper.doOnCreate(act);
		SceneManager.doOnCreate(act, mainLayout);
	}
	
	public static void doOnStart(Activity act) {
		Log.v(TAG, "doOnStart()");
		FlurryHelper.doOnStart(act);
	}
	
	public static void doOnResume(Activity act) {
		Log.v(TAG, "doOnResume()");
	}
	
	public static void doOnPause(Activity act) {
		Log.v(TAG, "doOnPause()");
	}
	
	public static void doOnStop(Activity act) {
		Log.v(TAG, "doOnStop()");
		FlurryHelper.doOnStop(act);
	}
	
	public static void doOnDestroy(Activity act) {
		Log.v(TAG, "doOnDestroy()");
		HeyzapHelper.doOnDestroy(act);
	}
	
	public static void doOnRestart(Activity act) {
		Log.v(TAG, "doOnRestart()");
	}
	
	public static void doOnBackPressed(Activity act) {
		Log.v(TAG, "doOnBackPressed()");
	}
	
	
	
}
