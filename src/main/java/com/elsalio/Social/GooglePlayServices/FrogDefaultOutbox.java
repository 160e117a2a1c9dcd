/*
 * Keeps one long score in memory and mirrors it to a private SharedPreferences file, so a score
 * saved while signed out can be read back later. loadLocal fills the field from storage, saveLocal
 * writes it back, and isEmpty treats any negative value as nothing to submit.
 */
package com.elsalio.Social.GooglePlayServices;

import android.content.Context;
import android.content.SharedPreferences;

public class FrogDefaultOutbox {
	/**
	 * Negative means empty, so both the starting -1 and the RESET value that loadLocal falls back
	 * to count as empty.
	 */
	boolean isEmpty(){
		return leaderboard_world_ranking<0;
	}
	
	
	private static final String PREFERENCES_NAME = "FrogDefaultOutbox";
	private static final String LEADERBOARD_WORLD_RANKING_NAME = "leaderboard_world_ranking";
	private long leaderboard_world_ranking = -1;
	private static final long NODATA = -998;
	private static final long RESET = -999;

	public void saveLocal (Context ctx){
		// Passing NODATA makes the guard in the other overload return at once, so this call
		// changes neither the field nor storage.
		saveLocal(ctx,NODATA);
	}

	public void saveLocal (Context ctx, long mFroggerW){
		
		// NODATA and values below RESET are not stored
		if (mFroggerW==NODATA || mFroggerW<RESET) return;

		leaderboard_world_ranking = mFroggerW;


		SharedPreferences settings = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		

		editor.putLong(LEADERBOARD_WORLD_RANKING_NAME, mFroggerW);
		
		// commit writes to disk synchronously before returning.
		editor.commit();

		
	}

	
	public void loadLocal(Context ctx){
		SharedPreferences settings = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);


		leaderboard_world_ranking = settings.getLong(LEADERBOARD_WORLD_RANKING_NAME, RESET);


	}
	
	
	//accessors
	
	public long getLeaderboard_world_ranking() {
		return leaderboard_world_ranking;
	}

	public void setLeaderboard_world_ranking(long leaderboard_world_ranking) {
		this.leaderboard_world_ranking = leaderboard_world_ranking;
	}


	
	
}
