/*
 * Stand-in for the Heyzap ads SDK, an ad service that is not part of this project. Once started,
 * every ad is available and showing one only reports to its listeners; no ad is fetched.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class HeyzapAds {

    static final String DEFAULT_TAG = "default";
    static boolean started = false;

    public static void start(String publisherId, Activity activity) {
        started = true;
    }

    public interface BannerListener {
        void onAdError(BannerAdView banner, BannerError error);
        void onAdLoaded(BannerAdView banner);
    }

    public static class BannerError {
        private final String message;

        BannerError(String message) {
            this.message = message;
        }

        public String getErrorMessage() {
            return message;
        }
    }

    public interface OnStatusListener {
        void onShow(String tag);
        void onHide(String tag);
        void onFailedToShow(String tag);
    }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);
        void onIncomplete(String tag);
    }

    /** Shows an ad: it is seen and closed at once. Returns false when nothing could be shown. */
    static boolean display(OnStatusListener listener) {
        if (listener != null && started) {
            listener.onShow(DEFAULT_TAG);
            listener.onHide(DEFAULT_TAG);
        } else if (listener != null) {
            listener.onFailedToShow(DEFAULT_TAG);
        }
        return started;
    }
}
