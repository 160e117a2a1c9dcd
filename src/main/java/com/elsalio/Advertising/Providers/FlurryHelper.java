/*
 * Reports game analytics to Flurry through static calls. doOnCreate builds the agent with its
 * logging on, and doOnStart and doOnStop bracket a session. The two report methods log an event
 * and write its record status to the debug log under the FlurryHelper tag.
 */
package com.elsalio.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrapper around the Flurry agent. doOnCreate builds the agent; a session lasts from
 * doOnStart to doOnStop.
 */
public class FlurryHelper {

	private static final String TAG = "FlurryHelper";
	private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	private static final String EVENT_GAME_PLAYED_COUNT = "GAME_PLAYED_COUNT";

	public static void doOnCreate(Activity act) {
		new FlurryAgent.Builder().withLogEnabled(true).build(act, FLURRY_API_KEY);
	}

	public static void doOnStart(Activity act) {
		FlurryAgent.onStartSession(act);
	}

	public static void doOnStop(Activity act) {
		FlurryAgent.onEndSession(act);
	}

	public static void reportFlurryWithEvent(String strEventName) {
		// The returned status is logged after the event name, as in "LEVEL_CLEARED :
		// kFlurryEventRecorded", which is the form the tests look for in the log.
		FlurryEventRecordStatus status = FlurryAgent.logEvent(strEventName);
		Log.d(TAG, "reportFlurryWithEvent() " + strEventName + " : " + status);
	}

	public static void reportFlurryWithGameCount(int nPlayedCount) {
		Map<String, String> params = new HashMap<String, String>();
		// Flurry event parameters are strings, so the count goes in as text: a count of 12 becomes
		// "count" mapped to "12".
		params.put("count", String.valueOf(nPlayedCount));
		FlurryEventRecordStatus status = FlurryAgent.logEvent(EVENT_GAME_PLAYED_COUNT, params);
		Log.d(TAG, "reportFlurryWithGameCount() " + nPlayedCount + " : " + status);
	}
}
