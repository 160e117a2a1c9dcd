/*
 * Maps integer game scene codes to ad actions and keeps a persisted play counter. doOnCreate
 * starts Heyzap through HeyzapHelper. setScene returns early when there is no Wi-Fi or mobile
 * connection. Otherwise it posts a bottom banner check for the title scene and an interstitial for
 * the ending scene; every other code posts an empty runnable. addPlayCount stores its count in
 * SharedPreferences named by TAG and reports every fourth play.
 */
package com.elsalio.Advertising;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.FrameLayout;

import com.elsalio.Advertising.Providers.HeyzapHelper;

import java.util.Random;

public class SceneManager{
	/**
	 * These are the integer codes a caller passes to setScene. CLEAR has no branch there and falls
	 * into the final else.
	 */
	enum GameSceneCode {
		SCENE_INGAME(0),
		SCENE_TITLE(1),
		SCENE_ENDING(2),
		SCENE_HELP(3),
		SCENE_PAUSE(4),
		SCENE_SELECT(5),
		CLEAR(99);

		private int value;
		
		private GameSceneCode(int value) {
			this.value = value;
		}
		
		int getValue() {
			return this.value;
		}
		
		boolean isEquals(int value) {
			if (this.value == value)
				return true;
			return false;
		}
	}
	
	private static final String TAG = "SceneManager";
	
	public static void doOnCreate(Activity act, FrameLayout mainLayout) {
		Log.v(TAG, "doOnCreate");
		HeyzapHelper.doOnCreate(act);		
	}
	
	/**
	 * Returns true only when an active network exists and its type is Wi-Fi or mobile. No active
	 * network, or any other network type, gives false.
	 */
	public static boolean isOnline(Activity activity){
        boolean isOnline = false;
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            int netType = info.getType();

            if (netType == ConnectivityManager.TYPE_WIFI ||
                    netType == ConnectivityManager.TYPE_MOBILE) {
                Log.d("myTag", "NetworkInfo:" + info.getTypeName());
                isOnline = true;
            } else
                isOnline = false;
        }
        return isOnline;
    }
	
	public static void setScene(Activity act, int num) {	
		Log.v(TAG, "setScene:" + num);

		// When offline, nothing is posted, so both the banner and the interstitial are skipped.
		if (!isOnline(act)) return;
		
		// For example, num 1 matches SCENE_TITLE and posts checkShowBanner(0), a bottom banner.
		// num 2 posts the interstitial. 0, 3, 4, 5 and any other value post empty runnables.
		if (GameSceneCode.SCENE_TITLE.isEquals(num)) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					HeyzapHelper.checkShowBanner(0);//bottom area
				}
			});
		}
		else if (GameSceneCode.SCENE_ENDING.isEquals(num)) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					HeyzapHelper.showInterstitialAd();
				}
			});
		}
		else if (GameSceneCode.SCENE_INGAME.isEquals(num)) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
				}
			});
		}
		else if (GameSceneCode.SCENE_HELP.isEquals(num)) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
				}
			});
		}
		else if (GameSceneCode.SCENE_PAUSE.isEquals(num)) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
				}
			});
		}		
		else if (GameSceneCode.SCENE_SELECT.isEquals(num)) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
				}
			});
		}		

		else {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
				}
			});
		}
	}
	
	/**
	 * Both ends are inclusive: min 3 and max 5 give nextInt(3), which returns 0 to 2, plus 3, so 3
	 * to 5. A max below min makes the bound zero or negative, which nextInt rejects with
	 * IllegalArgumentException.
	 */
	public static int getRandomInt(int min, int max){ 
		Random r = new Random(); 
		int result = r.nextInt(max - min + 1) + min; 
		return result; 
	} 
	
	public static boolean addPlayCount(Activity act){
		boolean result = false;
		int play_count;
		SharedPreferences sharedPreferences = act.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		
		// -1 marks a missing counter. The first call stores 1 and returns false. Each later call
		// stores the next count; commit writes synchronously, so the read-back sees the new value.
		// It returns true when that value is a multiple of 4, as on the 4th and 8th calls.
		if(sharedPreferences.getInt("Play_count", -1) ==-1){
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null){
				editor.putInt("Play_count", sharedPreferences.getInt("Play_count", 0)+1);
				editor.commit();
			}
			Log.v(TAG, "First init play_count on SceneManager");
		}else{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null){
				editor.putInt("Play_count", sharedPreferences.getInt("Play_count", 0)+1);
				editor.commit();
				play_count = sharedPreferences.getInt("Play_count", 0);
				Log.v(TAG, "get play count: " + play_count);
				if(play_count % 4 == 0)
					result = true;
			}
		}
		
		return result;
	}
}
