/*
 * Wraps the Heyzap SDK with static state that every method shares: the activity, the current
 * banner view, a banner-loaded flag and one app listener. doOnCreate has to run first. It starts
 * the SDK, builds a bottom-centred banner inside a LinearLayout tagged "bannerLayout", adds that
 * over the content view, loads it and registers the SDK listeners. checkShowBanner rebuilds the
 * banner at the top or bottom while no load has succeeded. The interstitial, video and rewarded
 * methods post their display to the UI thread. SDK callbacks update the loaded flag and pass
 * banner loads and rewarded results to the app listener.
 */
package com.elsalio.Advertising.Providers;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.heyzap.sdk.ads.VideoAd;

import java.util.EventListener;

public class HeyzapHelper {

	/**
	 * Callbacks to the app: onBannerLoaded fires after a banner load, and onIncentiveResult fires
	 * with true when a rewarded video completes and false when it does not.
	 */
	public interface HeyzapHelperListener extends EventListener {
		public void onBannerLoaded();
		public void onIncentiveResult(boolean isSuccess);
	}
	
	private static final String TAG = "HZHelper";

	/**
	 * Set by doOnCreate. The show methods skip their work while it is null.
	 */
	private static Activity mActivity = null;
	private static BannerAdView mBannerAdView = null;
	/**
	 * False at first and after a banner load error; true after a banner load succeeds.
	 * checkShowBanner rebuilds the banner only while it is false.
	 */
	private static boolean mIsShowedBanner = false;
	/**
	 * There is one listener at a time: setListener replaces it, and callbacks skip it when it is
	 * null. Callbacks read it when they fire, so a listener set after doOnCreate still receives
	 * them.
	 */
	private static HeyzapHelperListener mListener = null;
	
	public static boolean getIsShowBanner() {
		return mIsShowedBanner;
	}
	
	public static void setListener(HeyzapHelperListener listener) {
		mListener = listener;
	}
	
	public static  HeyzapHelperListener getListener() {
		return mListener;
	}
	
	public static void doOnCreate( Activity act) {
		mActivity = act;
		mBannerAdView = null;
		// With no activity the method stops here, so mBannerAdView stays null, no banner is
		// attached and setupCallbacks never registers the SDK listeners.
		if (mActivity == null) return;
		
		HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", act);
		
		//배너////////////////////////////////////////////////
		mBannerAdView = new BannerAdView(act);
        mBannerAdView.setTag("myBanner");
        
        LinearLayout bannerLayout = new LinearLayout(act);
        
        if (bannerLayout != null) {
        	LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(
        		      ViewGroup.LayoutParams.WRAP_CONTENT, 
        		      ViewGroup.LayoutParams.WRAP_CONTENT);
        	// The child gravity places the banner at the bottom centre of its container.
        	// checkShowBanner builds the same layout but can move the banner to the top.
        	bannerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        	
        	bannerLayout.addView(mBannerAdView, bannerLayoutParams);
        	// removeBanner finds the container by this tag.
        	bannerLayout.setTag("bannerLayout");
        }
        
        // The container becomes the last child of the activity's content FrameLayout, so it is
        // drawn on top of the app's own views.
        FrameLayout mainLayout = (FrameLayout) mActivity.findViewById(android.R.id.content);
        mainLayout.addView(bannerLayout);
        
        mBannerAdView.load();
        
        // The status and incentive listeners are set on the SDK's static ad classes, so they stay
        // registered when checkShowBanner later replaces the banner view.
        setupCallbacks();

	}
	
	/**
	 * num 1 puts the banner at the top centre and any other value at the bottom centre, so
	 * SceneManager's 0 gives the bottom. After a load succeeds, later calls do nothing until a
	 * load error clears the flag.
	 */
	public static void checkShowBanner(int num){
		if(!mIsShowedBanner){
			removeBanner();
			
			//배너////////////////////////////////////////////////
			mBannerAdView = new BannerAdView(mActivity);
	        mBannerAdView.setTag("myBanner");
	        
	        LinearLayout bannerLayout = new LinearLayout(mActivity);
	        
	        if (bannerLayout != null) {
	        	LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(
	        		      ViewGroup.LayoutParams.WRAP_CONTENT, 
	        		      ViewGroup.LayoutParams.WRAP_CONTENT);
	        	if(num==1)
	        		bannerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
	        	else
	        		bannerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
	        	
	        	bannerLayout.addView(mBannerAdView, bannerLayoutParams);
	        	bannerLayout.setTag("bannerLayout");
	        }
	        
	        FrameLayout mainLayout = (FrameLayout) mActivity.findViewById(android.R.id.content);
	        mainLayout.addView(bannerLayout);
	        
	        
	        // The new view needs its own banner listener, because setupCallbacks attached one only
	        // to the view built in doOnCreate. Here the listener is set before load is called.
	        if(mBannerAdView != null) {   
	        	
	        	//Check Banner
	        	HeyzapAds.BannerListener bannerListener = new HeyzapAds.BannerListener(){
	                private static final String _TAG = "HZHelper_bannerListener";

	                public void onAdClicked(BannerAdView banner){
	                	Log.d(_TAG, "onAdClicked() : " + banner.getAdTag());
	                }
	                public void onAdError(BannerAdView banner, HeyzapAds.BannerError error){
	                    Log.d(_TAG, "onAdError() : " + banner.getAdTag());
	                    Log.d(_TAG, "onAdError() Error : " + error.getErrorMessage());   
	                    mIsShowedBanner = false;
	                    
	                }
	                public void onAdLoaded(BannerAdView banner){
	                	Log.d(_TAG, "onAdLoaded() : " + banner.getAdTag());
	                	if (mListener != null) mListener.onBannerLoaded();
	                	mIsShowedBanner = true;
	                	
	                }
	            }; 	                
            	mBannerAdView.setBannerListener(bannerListener);
            	mBannerAdView.load();
	        }
		}
	}
	
	/**
	 * Only the banner view is released. The act argument is unused, the container stays in the
	 * layout, and mActivity, the loaded flag and the listener keep their values.
	 */
	public static void doOnDestroy( Activity act) {
		if (mBannerAdView != null) {
			mBannerAdView.destroy();
			mBannerAdView = null;
		}
	}
	
	/**
	 * The activity is captured at call time, so a later change to mActivity does not affect the
	 * posted display. Nothing happens before doOnCreate has stored an activity.
	 */
	public static void showInterstitialAd() {
		if (mActivity != null) {
			final Activity activity = mActivity;
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// show Interstitial Ad
					InterstitialAd.display(activity);					
				}
				
			});
		}
	}
	
	public static void showVideoAd() {
		if (mActivity != null) {
			final Activity activity = mActivity;
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// show Video Ad
					if (VideoAd.isAvailable()){
						VideoAd.display(activity);
					}
					
				}
				
			});
		}
	}
	
	/**
	 * Lets callers check availability before showIncentiveVideoAd, which otherwise skips silently
	 * when nothing is loaded.
	 */
	public static boolean isLoadedIncentiveVideoAd() {
		return IncentivizedAd.isAvailable();
	}
	
	public static void showIncentiveVideoAd() {
		if (mActivity != null) {
			final Activity activity = mActivity;
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// show Incentive Video Ad
					if (IncentivizedAd.isAvailable()) {
						IncentivizedAd.display(activity);
					}
				}	
			});
		}
		
	}
	
	
	/**
	 * Removal runs later on the UI thread, not during this call. The banner is destroyed and
	 * cleared, and its container removed from the content view, only if a view tagged
	 * "bannerLayout" is found.
	 */
	public static void removeBanner(){
		if (mActivity != null && mBannerAdView != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
	            public void run() {
					FrameLayout mainLayout = (FrameLayout) mActivity.findViewById(android.R.id.content);
			        if(mainLayout != null) {
			        	LinearLayout bannerLayout = (LinearLayout) mainLayout.findViewWithTag("bannerLayout");
			        	if (bannerLayout != null) {
			        		bannerLayout.removeView(mBannerAdView);
			        		mainLayout.removeView(bannerLayout);
			        		mBannerAdView.destroy();
			        		mBannerAdView = null;
			        	}
			        }
	            }
	        });
		}
	}
	
	/**
	 * Attaches a logging banner listener to the current banner, if any. Interstitial, video and
	 * rewarded ads share one status listener that only logs. A result listener passes rewarded
	 * outcomes on to mListener.
	 */
	private static void setupCallbacks() {
		if (mBannerAdView != null) {
			
			//Check Banner
			HeyzapAds.BannerListener bannerListener = new HeyzapAds.BannerListener(){
                private static final String _TAG = "HZHelper_bannerListener";

                public void onAdClicked(BannerAdView banner){
                    Log.d(_TAG, "onAdClicked() : " + banner.getAdTag());
                }
                public void onAdError(BannerAdView banner, HeyzapAds.BannerError error){
                    Log.d(_TAG, "onAdError() : " + banner.getAdTag());
                    Log.d(_TAG, "onAdError() Error : " + error.getErrorMessage());   
                    mIsShowedBanner = false;
                }
                public void onAdLoaded(BannerAdView banner){
                	Log.d(_TAG, "onAdLoaded() : " + banner.getAdTag());
                	if (mListener != null) mListener.onBannerLoaded();
                	mIsShowedBanner = true;
                }
            }; 	                
        	mBannerAdView.setBannerListener(bannerListener);
		}
		
		HeyzapAds.OnStatusListener statusListener = new HeyzapAds.OnStatusListener() {
            private static final String _TAG = "HZHelper_statusListener";

            public void onAvailable(String tag) {
                Log.d(_TAG, "onAvailable() tag: " + tag);
            }
            
            public void onShow(String tag) {
                Log.d(_TAG, "onShow() tag: " + tag);
            }

            public void onClick(String tag) {
                // Optional.
                Log.d(_TAG, "onClick() tag: " + tag);
            }

            public void onHide(String tag) {
                Log.d(_TAG, "onHide() tag: " + tag);
            }

            public void onFailedToFetch(String tag) {
                Log.d(_TAG, "onFailedToFetch() tag: " + tag);
            }

            public void onFailedToShow(String tag) {
                Log.d(_TAG, "onFailedToShow() tag: " + tag);
            }

            public void onAudioStarted() {
                // Called when a video ad starts streaming, so you can pause any background music.
                Log.d(_TAG, "onAudioStarted()");
            }

            public void onAudioFinished() {
                // Called when a video ad finishes streaming
                Log.d(_TAG, "onAudioFinished()");
            }
		};
		InterstitialAd.setOnStatusListener(statusListener);
		VideoAd.setOnStatusListener(statusListener);
		IncentivizedAd.setOnStatusListener(statusListener);
		
		HeyzapAds.OnIncentiveResultListener incentiveResultListener= new HeyzapAds.OnIncentiveResultListener() {
			private static final String _TAG = "HZHelper_incentiveEvent";
			
			@Override
			public void onComplete(String tag) {
				Log.d(_TAG, "onComplete() tag: " + tag);
				// Complete maps to true and incomplete to false. With no listener set, the result
				// is dropped.
				onResult(true);
			}

			@Override
			public void onIncomplete(String tag) {
				Log.d(_TAG, "onIncomplete() tag: " + tag);
				onResult(false);
			}
			
			private void onResult(boolean result) {
				if (mListener != null) mListener.onIncentiveResult(result);
			}
		};
		
		IncentivizedAd.setOnIncentiveResultListener(incentiveResultListener);
	}
}
