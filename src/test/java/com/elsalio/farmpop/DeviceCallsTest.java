/*
 * Checks FarmPop's device-facing static calls. These cover opening a web page, the store review
 * page and a share chooser, and scheduling and cancelling a daily local notification. They also
 * cover package lookups, orientation control, the every-fourth-play counter, random ranges and the
 * online checks.
 */
package com.elsalio.farmpop;

import static com.elsalio.farmpop.TestSupport.launch;
import static com.elsalio.farmpop.TestSupport.setOnline;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.Surface;

import com.elsalio.Advertising.SceneManager;
import com.elsalio.Utils.Device;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

public class DeviceCallsTest extends TestSupport {

    @Test
    public void webPageReviewAndShareStartTheirScreens() {
        FarmPop activity = launch().get();
        FarmPop.launchWebView("https://www.example.com/news");
        assertEquals(Uri.parse("https://www.example.com/news"), shadowOf(activity).getNextStartedActivity().getData());
        // Both review calls open the store page of the game's own package, so the next two started
        // intents are checked in the same way.
        FarmPop.showReview();
        FarmPop.showReviewPopup();
        for (int i = 0; i < 2; i++) {
            Intent review = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, review.getAction());
            assertEquals("market://details?id=com.elsalio.farmpop", review.getDataString());
        }

        // The last argument is not checked here; the share intent comes wrapped in a chooser under
        // EXTRA_INTENT.
        FarmPop.launchTwitterWithImage("My farm!", "/sdcard/shot.png", 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("My farm!", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aNotificationIsScheduledDailyAndPostsItsMessage() throws Exception {
        FarmPop activity = launch().get();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        long before = System.currentTimeMillis();
        // A message due 24 hours ahead under notification id 7. The alarm must wake the device and
        // repeat daily, and its first trigger must fall within a minute after the time taken just
        // before plus 24 h (86,400,000 ms).
        FarmPop.scheduleLocalNotification("Your crops are ready", 24, 7);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        long in24Hours = before + 24 * 60 * 60 * 1000L;
        assertTrue(alarm.getTriggerAtMs() >= in24Hours && alarm.getTriggerAtMs() < in24Hours + 60000);

        // Firing the alarm's PendingIntent delivers the broadcast to LocalNotificationReceiver,
        // which posts the message under id 7 once the looper idles.
        alarm.operation.send();
        TestSupport.idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Your crops are ready",
                shadowOf(shadowOf(notifications).getNotification(7)).getContentText().toString());

        // Cancelling with the same id leaves no alarm scheduled.
        FarmPop.unScheduleLocalNotification(7);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void packagesAreFoundOnlyWhenInstalled() {
        FarmPop activity = launch().get();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // isPackageExisted and checkPackageInstalled agree for an installed package, and an
        // unknown package is reported as missing.
        assertTrue(FarmPop.isPackageExisted("com.example.installed"));
        assertTrue(FarmPop.checkPackageInstalled("com.example.installed"));
        assertFalse(FarmPop.checkPackageInstalled("com.example.missing"));
    }

    @Test
    @Config(qualifiers = "port")
    public void orientationIsSetLockedAndUnlocked() {
        FarmPop activity = launch().get();
        // Values 0 to 2 are applied as given, while 7 leaves the request at 2.
        for (int orientation = 0; orientation <= 2; orientation++) {
            FarmPop.setDeviceOrientation(orientation);
            assertEquals(orientation, activity.getRequestedOrientation());
        }
        FarmPop.setDeviceOrientation(7);
        assertEquals(2, activity.getRequestedOrientation());

        // Disabling rotation locks to the current display: portrait at rotation 0, and reverse
        // portrait once the display is turned 180 degrees. Enabling it again gives USER
        // orientation.
        Device.setDeviceOrientationEnabled(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        Device.setDeviceOrientationEnabled(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
        Device.setDeviceOrientationEnabled(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
        Device.lockOrientationLandscape(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void everyFourthPlayCountsAndOnlineMeansANetwork() {
        FarmPop activity = launch().get();
        for (int play = 1; play <= 8; play++) {
            // True only on every fourth play, which here means plays 4 and 8 out of 1 to 8.
            assertEquals(play % 4 == 0, SceneManager.addPlayCount(activity));
        }
        for (int i = 0; i < 50; i++) {
            // Both bounds are inclusive: all 50 draws must fall between 1 and 3.
            int value = SceneManager.getRandomInt(1, 3);
            assertTrue(value >= 1 && value <= 3);
        }
        assertTrue(Device.isOnline() && SceneManager.isOnline(activity));
        // Going offline must turn both online checks false.
        setOnline(false);
        assertFalse(Device.isOnline() || SceneManager.isOnline(activity));
    }
}
