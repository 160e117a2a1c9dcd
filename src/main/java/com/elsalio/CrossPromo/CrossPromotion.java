/*
 * Runs the cross-promotion flow for a host Activity. requestCampaign creates a RequestHandle that
 * fetches the campaign list, picks one app and downloads its banner, then reports back through an
 * anonymous listener. Those callbacks run on the handle's worker thread; they set mApp,
 * tmpImagePath and loaded before calling the optional CrossPromotionListener. Once loaded,
 * showMyInterstitial launches MyInterstitialActivity with the cached image path and the chosen
 * package name. The newest instance and the newest handle live in static fields, so the static
 * onRequestCompleted acts on whichever request was started last.
 */
package com.elsalio.CrossPromo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.elsalio.farmpop.R;

public class CrossPromotion {

    /**
     * Replaced by each constructor call; this is the object handed to onCrossPromotionLoaded.
     */
    private static CrossPromotion mCrossPromotion;
    public interface CrossPromotionListener {
        void onCrossPromotionLoaded(CrossPromotion crossPromotion);
        void onCrossPromotionFailedToLoad();
    }
    
    public boolean isLoaded(){
        return loaded;
    }    

    private static final String TAG = "CrossPromotion";
    public static final String EXTRA_TMP_IMAGE_PATH = "com.elsalio.EXTRA_TMP_IMAGE_PATH";
    public static final String EXTRA_PACKAGE_NAME = "com.elsalio.EXTRA_PACKAGE_NAME";
    Activity activity;
    CrossPromotionListener crossPromotionListener;
    AppInformation mApp;
    /**
     * Static so that the static onRequestCompleted can reach it; each requestCampaign call
     * replaces it.
     */
    static RequestHandle requestHandle;
    boolean loaded;
    String tmpImagePath;
    
    public CrossPromotion(Activity activity) {
        this.activity = activity;
        this.crossPromotionListener = null;
        this.loaded = false;
        this.tmpImagePath = null;
        mCrossPromotion = this;
    }
    
    /**
     * Returns at once and the work runs on the handle's background thread. If no app qualifies,
     * RequestHandle calls none of these callbacks, so neither listener method fires. The error
     * code passed to onRequestFailed is not looked at.
     */
    public void requestCampaign(String url){
        requestHandle = new RequestHandle(activity, url);
        requestHandle.setListener(new RequestHandle.RequestListener() {
            @Override
            public void onRequestFailed(int errorCase) {
                loaded = false;
                if (crossPromotionListener != null) crossPromotionListener.onCrossPromotionFailedToLoad();
            }
            
            @Override
            public void onRequestCompleted(AppInformation app) {
                mApp = app;
                // Chains the second step: the image download is queued on the same executor behind
                // the finished JSON task.
                CrossPromotion.onRequestCompleted(app);
            }

			@Override
			public void onRequestImageFailed() {
				loaded = false;
				if (crossPromotionListener != null) crossPromotionListener.onCrossPromotionFailedToLoad();
            }
			
			@Override
			public void onRequestImageCompleted(String tmpImagePath) {
				CrossPromotion.this.tmpImagePath = tmpImagePath;
				// loaded becomes true only here, after the image file is written, so
				// showMyInterstitial needs both steps to have finished.
				loaded = true;
			    if(crossPromotionListener != null){
					crossPromotionListener.onCrossPromotionLoaded(mCrossPromotion);
		        } 
			}
        });
        requestHandle.sendRequest();
    }
    
    public void setListener(CrossPromotionListener crossPromotionListener) {
        this.crossPromotionListener = crossPromotionListener;
    }
    
    public static void onRequestCompleted(AppInformation app){
        Log.v(TAG, "onRequestCompleted");
        requestHandle.requestImage();      
    }
          
    /**
     * Does nothing until an image has loaded and an app was chosen; the fade-in animation applies
     * to the activity started below.
     */
    public void showMyInterstitial(){
        if(!loaded){
        	return ;
        }
        if(mApp == null){
        	return ;
        }
        Log.v(TAG, "--------> fuck showMyInterstitial");
        Intent intentMyInterstitial = new Intent(activity.getApplicationContext(), MyInterstitialActivity.class);
        Log.v(TAG, "tmpImagePath + "+tmpImagePath );
        Log.v(TAG, "mApp.getBundleID() "+ mApp.getBundleID());
        intentMyInterstitial.putExtra(EXTRA_TMP_IMAGE_PATH, tmpImagePath);
        intentMyInterstitial.putExtra(EXTRA_PACKAGE_NAME, mApp.getBundleID());
        activity.startActivity(intentMyInterstitial);
        activity.overridePendingTransition(R.xml.animation_fade_in, 0);            
    }
    
    public void increaseShowedCount(){
        // Uses the same private preference file as RequestHandle. mApp must already be
        // set. A missing key reads as -1 and is written back as -1, not incremented.
        SharedPreferences sharedRef = activity.getSharedPreferences(activity.getPackageName()+".CrossPromotion", Context.MODE_PRIVATE);
        int showedCount = sharedRef.getInt(mApp.getAppID()+"-showedCount", -1);
        Log.v(TAG, mApp.getAppID()+"-showedCount");
        // Example: a stored 2 is written back as 3, and RequestHandle compares that stored count
        // with showMaxCount on the next request.
        if(showedCount > -1){
            Log.v(TAG, "increaseShowedCount found "+showedCount);
            showedCount++;            
        }
        Log.v(TAG, "increaseShowedCount set "+showedCount);
        SharedPreferences.Editor editor = sharedRef.edit();
        editor.putInt(mApp.getAppID()+"-showedCount", showedCount);
        editor.commit();
    }
}
