/* Stand-in for the Heyzap SDK's video ads: see HeyzapAds. */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class VideoAd {

    private static HeyzapAds.OnStatusListener statusListener;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        statusListener = listener;
    }

    public static boolean isAvailable() {
        return HeyzapAds.started;
    }

    /**
     * This stub ignores the activity, unlike the real SDK, which shows the video over it.
     */
    public static void display(Activity activity) {
        HeyzapAds.display(statusListener);
    }
}
