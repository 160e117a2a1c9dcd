/*
 * Static holder for the game activity and a few device values, plus helpers that lock the screen
 * to its current orientation or free it again. setActivity must run first.
 * setDeviceOrientationEnabled hands the stored activity to the lock helpers, and isOnline casts it
 * to FarmPop to ask about the network.
 */
package com.elsalio.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

import com.elsalio.farmpop.FarmPop;

public class Device
{

	private static boolean _deviceOrientationEnabled = true;
	private static int _deviceCurrentOrientation = 0;
	private static String _deviceToken = "";
	private static String _deviceUUID = "";
	private static Activity _activity = null;

	public static boolean deviceOrientationEnabled()
	{
		return _deviceOrientationEnabled;
	}

	public static int deviceCurrentOrientation()
	{
		return _deviceCurrentOrientation;
	}

	public static String deviceToken()
	{
		return _deviceToken;
	}

	public static String deviceUUID()
	{
		return _deviceUUID;
	}

	public static void setActivity(Activity activity)
	{
		_activity = activity;
	}

	public static void setDeviceOrientationEnabled(boolean enable)
	{
		// The flag is recorded and applied at once: true hands orientation back to the user's
		// setting, and false pins the current orientation.
		_deviceOrientationEnabled = enable;
		if (enable) {
			unlockOrientation(_activity);
		} else {
			lockOrientation(_activity);
		}
	}

	public static void setDeviceCurrentOrientation(int orientation) {
		_deviceCurrentOrientation = orientation;
	}

	public static void setDeviceToken(String _deviceToken) {
		Device._deviceToken = _deviceToken;
	}

	public static void setDeviceUUID(String _deviceUUID) {
		Device._deviceUUID = _deviceUUID;
	}

	public static boolean isOnline() {
		// Returns false when no activity has been set. Otherwise the activity must be a FarmPop,
		// and its network check decides the result.
		if (_activity != null)
		{
			return ((FarmPop) _activity).isOnline();
		}
		return false;
	} 

	public static void lockOrientationLandscape(Activity activity)
	{
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public static void lockOrientationPortrait(Activity activity)
	{
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Combines the display rotation with the configuration's orientation to pick a fixed request.
	 * Example: a device turned to ROTATION_270 whose configuration reports landscape gets
	 * REVERSE_LANDSCAPE. When the configuration is neither portrait nor landscape, nothing is
	 * requested and the orientation stays free.
	 */
	public static void lockOrientation(Activity activity)
	{
		int currentorientation = activity.getResources().getConfiguration().orientation;
		int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

		switch (rotation) {
		case Surface.ROTATION_0:
		case Surface.ROTATION_90:
			if (currentorientation == Configuration.ORIENTATION_PORTRAIT){
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				if (currentorientation == Configuration.ORIENTATION_LANDSCAPE){
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
			break;
		case Surface.ROTATION_180:
		case Surface.ROTATION_270:

			if (currentorientation == Configuration.ORIENTATION_PORTRAIT){
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			} else {
				if (currentorientation == Configuration.ORIENTATION_LANDSCAPE){
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
			}
			break;
		}
	}

	public static void unlockOrientation(Activity activity)
	{
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
	}

	/**
	 * Declared native, so its body comes from a native library rather than from Java.
	 */
	public static native void onOrientationChanged(int orientation);

}
