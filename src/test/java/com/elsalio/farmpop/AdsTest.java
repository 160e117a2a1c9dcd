/*
 * Checks the Heyzap ads through FarmPop's scene hooks. While offline no banner or interstitial
 * appears; online, scene 1 shows a bottom-centred banner and scene 2 an interstitial. It also
 * checks that video and rewarded ads report their show and that the reward reaches the game.
 */
package com.elsalio.farmpop;

import static com.elsalio.farmpop.TestSupport.idle;
import static com.elsalio.farmpop.TestSupport.launch;
import static com.elsalio.farmpop.TestSupport.logged;
import static com.elsalio.farmpop.TestSupport.setOnline;
import static org.junit.Assert.*;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elsalio.Advertising.Providers.HeyzapHelper;
import com.heyzap.sdk.ads.BannerAdView;

import org.junit.Test;

public class AdsTest extends TestSupport {

    @Test
    public void titleShowsABannerAndEndingAnInterstitialWhenOnline() {
        setOnline(false);
        FarmPop activity = launch().get();
        assertFalse(HeyzapHelper.getIsShowBanner());

        // Scene 1 is where the test expects a banner and scene 2 an interstitial; while offline
        // neither may appear, even after the looper idles.
        FarmPop.onSceneEnter(1);
        FarmPop.onSceneEnter(2);
        idle();
        assertFalse(HeyzapHelper.getIsShowBanner());
        assertFalse(logged("HZHelper_statusListener", "onShow()"));

        setOnline(true);
        FarmPop.onSceneEnter(1);
        idle();
        assertTrue(HeyzapHelper.getIsShowBanner());
        // The banner is found by its "myBanner" tag under the activity's content view.
        BannerAdView banner = ((ViewGroup) activity.findViewById(android.R.id.content)).findViewWithTag("myBanner");
        assertEquals("Ad", banner.getText().toString());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                ((LinearLayout.LayoutParams) banner.getLayoutParams()).gravity);

        FarmPop.onSceneEnter(2);
        assertTrue(logged("HZHelper_statusListener", "onShow()"));
    }

    @Test
    public void videoAndRewardedAdsShowAndTheRewardReachesTheGame() {
        launch();
        HeyzapHelper.showVideoAd();
        assertTrue(logged("HZHelper_statusListener", "onShow()"));

        // The rewarded video must report loaded before it is shown; its result reaches FarmPop,
        // which logs onIncentiveResult with true.
        assertTrue(HeyzapHelper.isLoadedIncentiveVideoAd());
        HeyzapHelper.showIncentiveVideoAd();
        assertTrue(logged("FarmPop", "onIncentiveResult : true"));
    }
}
