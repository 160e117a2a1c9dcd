/*
 * Runs CrossPromotion against a local HTTP server that serves a JSON campaign and one image. It
 * checks which app gets picked, how shows are counted in shared preferences, how the listener
 * hears loads and failures, and how the interstitial lays out and handles its buttons. Each test
 * sets campaign before making a request, and the server sends that text for every path except the
 * image.
 */
package com.elsalio.farmpop;

import static com.elsalio.farmpop.TestSupport.answerSignIn;
import static com.elsalio.farmpop.TestSupport.await;
import static com.elsalio.farmpop.TestSupport.launch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elsalio.CrossPromo.CrossPromotion;
import com.elsalio.CrossPromo.MyInterstitialActivity;
import com.elsalio.CrossPromo.Utils;
import com.elsalio.Social.GooglePlayServices.GooglePlayServicesManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

/** The campaign server is www.promo.example, which the test hosts file points at this machine. */
public class CrossPromotionTest extends TestSupport {

    private static final String SERVER = "http://www.promo.example";
    private static final String IMAGE = SERVER + "/img/a.png";
    private HttpServer server;
    private String campaign;

    @Before
    public void startServer() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/okbutton.png"));
        // Binding port 80 lets the campaign and image URLs use the plain host with no port; the
        // server listens only on the loopback address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Every path except /img/a.png gets the campaign text as its body, and only /api/
            // paths and the image answer 200, so /img/gone.png comes back as a 404.
            byte[] body = path.equals("/img/a.png") ? png : campaign.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.startsWith("/api/") || path.equals("/img/a.png") ? 200 : 404,
                    body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Started before each test and stopped after it with no delay, so every test gets a fresh
        // server on the same port.
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Builds one campaign entry in which appName repeats the id; the tests treat showMaxCount as
     * the number of shows an app may have in one round.
     */
    private static String app(String id, String bundle, String image, int max) {
        return "{\"appID\":\"" + id + "\",\"appName\":\"" + id + "\",\"bundleID\":\"" + bundle
                + "\",\"imageURL\":\"" + image + "\",\"showMaxCount\":" + max + "}";
    }

    /**
     * Reads the per-app show count that CrossPromotion keeps in the "<package>.CrossPromotion"
     * preferences; -1 means the key was never written.
     */
    private static int showedCount(Activity activity, String appID) {
        return activity.getSharedPreferences(activity.getPackageName() + ".CrossPromotion", Context.MODE_PRIVATE)
                .getInt(appID + "-showedCount", -1);
    }

    @Test
    public void launchPicksTheFirstNewAppAndShowsItOnceAfterSignIn() throws Exception {
        campaign = "[" + app("A", "com.example.a", IMAGE, 3) + "," + app("B", "com.example.b", IMAGE, 3) + "]";
        FarmPop activity = launch().get();
        // The promotion that FarmPop started at launch is held in a static field, which is read
        // here by reflection.
        Field field = FarmPop.class.getDeclaredField("mCrossPromotion");
        field.setAccessible(true);
        CrossPromotion promotion = (CrossPromotion) field.get(null);
        await(promotion::isLoaded);
        // With A and B both new, the first entry, A, is chosen: its count becomes 1 on load, while
        // B's key stays unwritten.
        assertEquals(1, showedCount(activity, "A"));
        assertEquals(-1, showedCount(activity, "B"));
        File image = Utils.getCacheFile(activity, IMAGE);
        assertTrue(image.length() > 0);

        answerSignIn(activity, Activity.RESULT_OK);
        // Signing in shows the loaded app. A's count rises to 2, and MyInterstitialActivity starts
        // with the cached image path and the package name.
        assertEquals(2, showedCount(activity, "A"));
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyInterstitialActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), shown.getStringExtra(CrossPromotion.EXTRA_TMP_IMAGE_PATH));
        assertEquals("com.example.a", shown.getStringExtra(CrossPromotion.EXTRA_PACKAGE_NAME));

        // After the list is cleared, a reconnect, which signs in again, must not start a second
        // interstitial.
        shadowOf(activity).clearNextStartedActivities();
        GooglePlayServicesManager.reconnectClient();
        TestSupport.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void selectionSkipsInstalledAndShownOutAppsAndThenStartsANewRound() throws Exception {
        campaign = "[" + app("A", "com.example.a", IMAGE, 1) + "," + app("B", "com.example.b", IMAGE, 1) + ","
                + app("C", "com.example.installed", IMAGE, 5) + "]";
        // A plain Activity is used, so FarmPop's own promotion does not run in this test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);

        // A and B allow one show each, and C's package is installed, so C is never chosen. The
        // first request picks A; the second skips A, now at its maximum of 1, and picks B.
        request(activity);
        assertEquals(1, showedCount(activity, "A"));
        request(activity);
        assertEquals(1, showedCount(activity, "B"));

        // With A and B at their maximum and C installed, no app is left. This request resets A and
        // B to 0, starting a new round, and leaves C unwritten, so the test waits on the counts
        // instead of on isLoaded.
        new CrossPromotion(activity).requestCampaign(SERVER + "/api/newapp2.0");
        await(() -> showedCount(activity, "A") == 0 && showedCount(activity, "B") == 0);
        assertEquals(-1, showedCount(activity, "C"));
        request(activity);
        assertEquals(1, showedCount(activity, "A"));
    }

    private static CrossPromotion request(Activity activity) throws Exception {
        CrossPromotion promotion = new CrossPromotion(activity);
        promotion.requestCampaign(SERVER + "/api/newapp2.0");
        await(promotion::isLoaded);
        return promotion;
    }

    @Test
    public void theListenerHearsAFailedLoadAndCanShowALoadedOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two bodies that must both fail: an object where an array is expected, and an app whose
        // image URL answers 404.
        for (String body : new String[] {"{\"apps\":[]}", "[" + app("A", "com.example.a", SERVER + "/img/gone.png", 3) + "]"}) {
            campaign = body;
            AtomicBoolean failed = new AtomicBoolean();
            CrossPromotion promotion = new CrossPromotion(activity);
            promotion.setListener(new CrossPromotion.CrossPromotionListener() {
                public void onCrossPromotionLoaded(CrossPromotion crossPromotion) {
                }

                public void onCrossPromotionFailedToLoad() {
                    failed.set(true);
                }
            });
            promotion.requestCampaign(SERVER + "/api/newapp2.0");
            await(failed::get);
            assertFalse(promotion.isLoaded());
        }

        campaign = "[" + app("A", "com.example.a", IMAGE, 3) + "]";
        AtomicBoolean loaded = new AtomicBoolean();
        CrossPromotion promotion = new CrossPromotion(activity);
        promotion.setListener(new CrossPromotion.CrossPromotionListener() {
            public void onCrossPromotionLoaded(CrossPromotion crossPromotion) {
                // Showing from inside the loaded callback must already work and start the
                // interstitial.
                crossPromotion.showMyInterstitial();
                loaded.set(true);
            }

            public void onCrossPromotionFailedToLoad() {
            }
        });
        promotion.requestCampaign(SERVER + "/api/newapp2.0");
        await(loaded::get);
        assertEquals(MyInterstitialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialFitsTheImageAndItsButtonsOpenTheStoreOrClose() throws Exception {
        // No request is made here: the interstitial is started directly from an intent that holds
        // an image file and a package name.
        File image = new File(Paths.get("src/main/res/drawable/okbutton.png").toAbsolutePath().toString());
        Intent intent = new Intent().putExtra(CrossPromotion.EXTRA_TMP_IMAGE_PATH, image.getPath())
                .putExtra(CrossPromotion.EXTRA_PACKAGE_NAME, "com.example.a");

        MyInterstitialActivity interstitial = Robolectric.buildActivity(MyInterstitialActivity.class, intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0);
        int width = interstitial.getWindowManager().getDefaultDisplay().getWidth();
        int height = interstitial.getWindowManager().getDefaultDisplay().getHeight();
        FrameLayout.LayoutParams picture = (FrameLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
        // The picture is a square whose side is 90% of the shorter screen side, centred on screen.
        // On a 480 by 800 screen the side is 432, the left margin 24 and the top margin 184.
        int side = (int) (Math.min(width, height) * 0.9);
        assertEquals(side, picture.width);
        assertEquals(side, picture.height);
        assertEquals((width - side) / 2, picture.leftMargin);
        assertEquals((height - side) / 2, picture.topMargin);
        // Child 1 is the cancel button at the bottom, on the left by default, and child 2 is the
        // OK button at the bottom right.
        FrameLayout.LayoutParams cancel = (FrameLayout.LayoutParams) layout.getChildAt(1).getLayoutParams();
        FrameLayout.LayoutParams ok = (FrameLayout.LayoutParams) layout.getChildAt(2).getLayoutParams();
        assertEquals(Gravity.BOTTOM, cancel.gravity);
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ok.gravity);

        // OK opens the store page for the package and finishes the interstitial.
        layout.getChildAt(2).performClick();
        assertEquals("market://details?id=com.example.a", shadowOf(interstitial).getNextStartedActivity().getDataString());
        assertTrue(interstitial.isFinishing());

        // A fresh interstitial is built for each click. Tapping the picture (child 0) also starts
        // an activity, cancel (child 1) starts none, and both finish the interstitial.
        for (int child : new int[] {0, 1}) {
            interstitial = Robolectric.buildActivity(MyInterstitialActivity.class, intent).setup().get();
            ((ViewGroup) ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(child).performClick();
            assertEquals(child == 0, shadowOf(interstitial).getNextStartedActivity() != null);
            assertTrue(interstitial.isFinishing());
        }
        // Pressing back also finishes it.
        ActivityController<MyInterstitialActivity> back = Robolectric.buildActivity(MyInterstitialActivity.class, intent).setup();
        back.get().onBackPressed();
        assertTrue(back.get().isFinishing());
    }
}
