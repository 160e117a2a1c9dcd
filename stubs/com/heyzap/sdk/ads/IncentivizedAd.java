/* Stand-in for the Heyzap SDK's rewarded video ads: see HeyzapAds. A shown ad is watched to the end. */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class IncentivizedAd {

    private static HeyzapAds.OnStatusListener statusListener;
    private static HeyzapAds.OnIncentiveResultListener incentiveResultListener;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
        incentiveResultListener = listener;
    }

    public static boolean isAvailable() {
        return HeyzapAds.started;
    }

    public static void display(Activity activity) {
        if (HeyzapAds.display(statusListener) && incentiveResultListener != null) {
            incentiveResultListener.onComplete(HeyzapAds.DEFAULT_TAG);
        }
    }
}
