/*
 * Stand-in for the Heyzap SDK's banner view: a loaded banner is a plain box with the word "Ad".
 * Loading fails before HeyzapAds.start and without a network. The result reaches the banner
 * listener on the main thread after load() returns.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class BannerAdView extends TextView {

    private HeyzapAds.BannerListener bannerListener;

    public BannerAdView(Activity activity) {
        super(activity);
    }

    public void setBannerListener(HeyzapAds.BannerListener listener) {
        bannerListener = listener;
    }

    public String getAdTag() {
        return HeyzapAds.DEFAULT_TAG;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) getContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (!HeyzapAds.started || network == null || !network.isConnected()) {
                    if (bannerListener != null) {
                        bannerListener.onAdError(BannerAdView.this, new HeyzapAds.BannerError("No ad to show"));
                    }
                    return;
                }
                setText("Ad");
                setTextColor(Color.WHITE);
                setBackgroundColor(Color.DKGRAY);
                if (bannerListener != null) bannerListener.onAdLoaded(BannerAdView.this);
            }
        });
    }

    public void destroy() {
        bannerListener = null;
        setVisibility(View.GONE);
    }
}
