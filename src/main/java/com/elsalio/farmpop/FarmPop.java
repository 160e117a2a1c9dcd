/*
 * Main activity of the game. It hosts the Cocos2d-x OpenGL view, shows a splash view over it until
 * the game calls showGame, and ties advertising, cross promotion, Play Games sign-in and analytics
 * into the activity lifecycle. Each lifecycle override calls AdvertisingManager and
 * GooglePlayServicesManager in a fixed order around the super call. The static methods reach the
 * running activity through the static mActivity set in onCreate, so none of them may be called
 * before onCreate. They cover leaderboards, sharing, rating, package checks, daily local
 * notifications and orientation requests.
 */
package com.elsalio.farmpop;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.elsalio.Advertising.AdvertisingManager;
import com.elsalio.Advertising.Providers.FlurryHelper;
import com.elsalio.Advertising.Providers.HeyzapHelper;
import com.elsalio.Advertising.SceneManager;
import com.elsalio.CrossPromo.CrossPromotion;
import com.elsalio.Social.GooglePlayServices.GooglePlayServicesManager;
import com.elsalio.Social.RateApp;
import com.elsalio.Social.ShareUtils;
import com.elsalio.Utils.Device;

import java.util.Calendar;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class FarmPop extends Cocos2dxActivity {
    
    
    private static FrameLayout layoutReference = null;
    private static View splashart = null;
    
    private static Activity mActivity = null;
    private static String TAG = "FarmPop";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before the activity builds its
        // views. Each branch picks the newest fullscreen theme the running API level offers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop
            setTheme(android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Older modern
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        } else {
            // All old devices
            setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        }
        
        super.onCreate(savedInstanceState);
        
        // The splash view goes on top of the parent's frame layout and is kept in static fields so
        // that closeSplashArt can remove it later.
        layoutReference = mFrameLayout;
        splashart = getLayoutInflater().inflate(R.layout.splash, null);
        layoutReference.addView(splashart);
        
        mActivity = this;
        
        //
        // Device
        //
        Device.setActivity(mActivity);
        
        // Device UUID
        final TelephonyManager tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        Device.setDeviceUUID(tManager.getDeviceId());
        
        //
        // Advertising
        //
        if (isOnline()) {
            Log.v(TAG, "online");
            // Init Promotion
            initCrossPromotion();
    }
    
        AdvertisingManager.doOnCreate(mActivity, mFrameLayout);

        // A finished incentive video is only logged, and banner loads are ignored.
        HeyzapHelper.HeyzapHelperListener listener = new HeyzapHelper.HeyzapHelperListener() {

            @Override
            public void onIncentiveResult(boolean completed) {
                Log.d(TAG, "onIncentiveResult : " + completed);
            }

            @Override
            public void onBannerLoaded() {

            }
        };

        HeyzapHelper.setListener(listener);

        //
        // Social
        //
        GooglePlayServicesManager.GooglePlayServicesManagerListener signInListener = new GooglePlayServicesManager.GooglePlayServicesManagerListener(){

            @Override
            public void isSignedIn(boolean result) {
                Log.v(TAG,"GOoglePlayServicesManager isSignedIn with result " + result);
                String[] list = new String[] {"PLAY_SERVICES_LOGIN_OK", "PLAY_SERVICES_LOGIN_NOK"};
                // Maps the result to an event name: true gives index 0, PLAY_SERVICES_LOGIN_OK,
                // and false gives index 1, PLAY_SERVICES_LOGIN_NOK.
                int param = (false == result ? 1 : 0);
                
                if (isOnline()) {
                    reportFlurryWithEvent(list[param]);
                    
                    // Cross Promotion
                    if (mShowedCrossPromo == false) {
                        // Show Cross Promotion
                        if (mCrossPromotion != null && mCrossPromotion.isLoaded()) {
                            // Counting the show and showing the interstitial are done together on
                            // the UI thread.
                            mActivity.runOnUiThread( new Runnable(){
                                public void run(){
                                    mCrossPromotion.increaseShowedCount();
                                    mCrossPromotion.showMyInterstitial();
                                }
                            });
                        }
                        mShowedCrossPromo = true;
                    }
                }
            }
        };
        GooglePlayServicesManager.setGooglePlayServicesManagerListener(signInListener);
        GooglePlayServicesManager.doOnCreate(mActivity);
        
        // Set control stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    
    private static CrossPromotion mCrossPromotion;
    private static boolean mShowedCrossPromo = false;
    
    /**
     * Builds the promotion object, attaches a listener that only logs success and ignores failure,
     * then requests a campaign from a fixed endpoint.
     */
    private void initCrossPromotion()
    {
        // Listener
        CrossPromotion.CrossPromotionListener listener = new CrossPromotion.CrossPromotionListener()
        {
            @Override
            public void onCrossPromotionLoaded( CrossPromotion crossPromotion )
            {
                Log.v(TAG + "Promotion", "onCrossPromotionLoaded");
            }
            
            @Override
            public void onCrossPromotionFailedToLoad()
            {
            }
        };
        
        // Cross Promotion
        mCrossPromotion = new CrossPromotion(mActivity);
        mCrossPromotion.setListener(listener);
        String url = "http://www.promo.example/api/newapp2.0";
        mCrossPromotion.requestCampaign(url);
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        AdvertisingManager.doOnResume(mActivity);
    }

    @Override
    protected void onPause() {
        // Ads are paused before super.onPause, mirroring onResume, where they resume after
        // super.onResume.
        AdvertisingManager.doOnPause(mActivity);
        super.onPause();

    }
    
    @Override
    protected void onStart() {
        super.onStart();
        AdvertisingManager.doOnStart(mActivity);

        // doOnStart relies on doOnCreate having built the helper during onCreate.
        GooglePlayServicesManager.doOnStart(mActivity);
        
        
    }

    @Override
    protected void onStop() {
        AdvertisingManager.doOnStop(mActivity);

        // GooglePlayServicesManager stops its helper before super.onStop runs.
        GooglePlayServicesManager.doOnStop(mActivity);
        
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AdvertisingManager.doOnDestroy(mActivity);
        GooglePlayServicesManager.doOnDestroy(mActivity);
        super.onDestroy();
        Cocos2dxHelper.terminateProcess();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent instead of the one that first
        // started the activity.
        setIntent(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        
        // Forwarded so the Play Games helper sees the results of the sign-in and leaderboard
        // screens it started.
        GooglePlayServicesManager.doOnActivityResult(requestCode, responseCode, intent);
    }
    
    @Override
    public void setRequestedOrientation (int requestedOrientation)
    {
        super.setRequestedOrientation(requestedOrientation);
    }
    
    // Check Network
    public boolean isOnline()
    {
        boolean isOnline = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null)
        {
            int type = netInfo.getType();

            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE)
            {
                isOnline = true;
                Log.d("myTag", "NetworkInfo:" + netInfo.getTypeName());
            }
        }

        return isOnline;

    }

    //------------------------------------
    
    public static boolean checkPackageInstalled(String strPackageName) {
        return FarmPop.isPackageExisted(strPackageName);
    }
    
    public static void closeSplashArt () {
        // The removal runs on the UI thread because it changes the view tree. Clearing
        // layoutReference there makes later calls do nothing.
        if (layoutReference != null) {
            mActivity.runOnUiThread( new Runnable(){
                public void run(){
                    
                    layoutReference.removeView(splashart);
                    splashart = null;
                    layoutReference = null;
                } 
            });
        }
    }
    
    public static void onSceneEnter(int iBeforeScene) {

        SceneManager.setScene(mActivity, iBeforeScene);
    }
    
    //
    // Social
    //
    public static void reportFlurryWithGamePlayedCount(int nPlayedCount) {
        FlurryHelper.reportFlurryWithGameCount(nPlayedCount);
    }
    
    public static void reportFlurryWithEvent(String strEventName) {
        FlurryHelper.reportFlurryWithEvent(strEventName);
    }
    
    // Ranking
    public static void rankingShowLeaderBoard()
    {
        GooglePlayServicesManager.showLeaderboards(mActivity);
    }

    // every score goes to leaderboard 1
    public static void rankingReportScore(long score, int mode) {
        GooglePlayServicesManager.pushAcomplishements(mActivity, score, 1);
    }
    
    // Games
    public static void showExitAd ()
    {
    }
    
    public static void launchWebView(String url) {
        ShareUtils.launchUrl(mActivity, url);
    }

    public static void showReviewPopup() {
        showReview();
    }

    public static void showReview() {
        RateApp.rate(mActivity);
    }

    public static void launchTwitterWithMessage(String message, int socialID) {
    }
    
    public static void launchTwitterWithImage(String message, String imagePath, int socialID) {

        ShareUtils.launchTwitterWithImage(mActivity, message, imagePath);
    }

    /**
     * Scans every installed application and compares package names, stopping at the first match.
     */
    public static boolean isPackageExisted(String targetPackage){
        boolean bResult = false;
        PackageManager pm = mActivity.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(targetPackage)){
                bResult = true;
                break;
            }
        }
        return bResult;
    }
    
    //
    // Local Notification
    //
    private static boolean MyStartActivity(Activity activity, Intent aIntent) {
        try {
            activity.startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Example: called at 10:00 with iHoursFromNow 3, the first alarm fires at 13:00 and then every
     * day at 13:00, waking the device. Scheduling again with the same ID replaces the earlier
     * alarm, because the PendingIntent matches it.
     */
    public static void scheduleLocalNotification(String strMessage, int iHoursFromNow, int iNotificationID)
    {
        PendingIntent pendingIntent = getPendingIntent(strMessage, iNotificationID);

        // When notification should be executed
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.HOUR, iHoursFromNow);

        // Schedule notification
        AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public static void unScheduleLocalNotification(int iNotificationID)
    {
        // A null message still matches the scheduled alarm. PendingIntent matching ignores extras
        // and relies on the request code, here the notification ID, and on the target receiver.
        PendingIntent pendingIntent = getPendingIntent(null, iNotificationID);
 
        AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * FLAG_UPDATE_CURRENT keeps one PendingIntent per notification ID and overwrites its extras
     * with the newest message.
     */
    private static PendingIntent getPendingIntent(String strMessage, int iNotificationID)
    {
        // Notification
        Intent i = new Intent(mActivity.getApplicationContext(), LocalNotificationReceiver.class);
        i.putExtra("notification_id", iNotificationID);
        i.putExtra("message", strMessage);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, iNotificationID, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    public static void setDeviceOrientation(int iOrientation)
    {
        Log.d(TAG,"setDeviceOrientation: "+iOrientation);
        // Only the values 0, 1 and 2 are passed on to setRequestedOrientation unchanged. Any other
        // value is only logged.
        switch(iOrientation)
        {
            case 0:
            case 1:
            case 2:
            {
                mActivity.setRequestedOrientation(iOrientation);
            } break;
        }
    }
    
    /**
     * Declared native, so its body lives in a native library rather than in Java.
     */
    public static native void videoAdPlayCompleted(boolean receivedReward);

    public static void showGame(){
        closeSplashArt();
    }
} // END
