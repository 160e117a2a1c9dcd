/*
 * Checks FarmPop's launch and teardown. It covers the splash laid over the game view until
 * showGame, and the services that launch starts: device id, Flurry session, bottom banner, Play
 * Games sign-in and music volume stream. It also covers what destroy releases and the Flurry
 * events the game reports.
 */
package com.elsalio.farmpop;

import static com.elsalio.farmpop.TestSupport.launch;
import static com.elsalio.farmpop.TestSupport.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elsalio.Advertising.Providers.HeyzapHelper;
import com.elsalio.Utils.Device;
import com.flurry.android.FlurryAgent;
import com.heyzap.sdk.ads.BannerAdView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

public class FarmPopTest extends TestSupport {

    @Test
    public void launchLaysTheSplashOverTheGameUntilShowGame() {
        FarmPop activity = launch().get();
        // The game layout is the content view's first child, with the GL surface at index 0 and
        // the splash at index 1.
        ViewGroup game = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(game.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        View splash = game.getChildAt(1);
        assertNotNull(splash);

        FarmPop.showGame();
        assertNull(splash.getParent());
        assertEquals(1, game.getChildCount());
        // Closing the splash after showGame has already removed it changes nothing.
        FarmPop.closeSplashArt();
        assertEquals(1, game.getChildCount());
    }

    @Test
    public void launchStartsTheServicesAndDestroyReleasesThem() throws Exception {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony device id set here is the value Device.deviceUUID must return.
        shadowOf(telephony).setDeviceId("device-1");
        ActivityController<FarmPop> controller = launch();
        FarmPop activity = controller.get();

        assertEquals("device-1", Device.deviceUUID());
        assertTrue(FlurryAgent.isSessionActive());
        ViewGroup content = activity.findViewById(android.R.id.content);
        LinearLayout bannerLayout = (LinearLayout) content.findViewWithTag("bannerLayout");
        BannerAdView banner = (BannerAdView) bannerLayout.getChildAt(0);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                ((LinearLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals("Ad", banner.getText().toString());
        assertTrue(HeyzapHelper.getIsShowBanner());
        // The sign-in started at launch shows up as an add-account screen started for result.
        assertEquals(Settings.ACTION_ADD_ACCOUNT,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The hardware volume keys control the music stream.
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());

        controller.pause().stop();
        // Flurry ends the session once its 10 s grace for a quick return has passed.
        TestSupport.await(() -> !FlurryAgent.isSessionActive());
        // Destroying the activity must hide the banner and kill the app's process.
        controller.destroy();
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void flurryRecordsTheGamesEvents() {
        launch();
        FarmPop.reportFlurryWithEvent("LEVEL_CLEARED");
        FarmPop.reportFlurryWithGamePlayedCount(12);
        // Each report logs its status after the event name, or after the count for the
        // played-count report, and the test expects kFlurryEventRecorded.
        assertTrue(logged("FlurryHelper", "LEVEL_CLEARED : kFlurryEventRecorded"));
        assertTrue(logged("FlurryHelper", "12 : kFlurryEventRecorded"));
    }
}
