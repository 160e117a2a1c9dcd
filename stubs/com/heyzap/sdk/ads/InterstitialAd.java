/* Stand-in for the Heyzap SDK's interstitial ads: see HeyzapAds. */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {

    private static HeyzapAds.OnStatusListener statusListener;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        statusListener = listener;
    }

    public static void display(Activity activity) {
        HeyzapAds.display(statusListener);
    }
}
