/*
 * Helpers that tests call to start the FarmPop activity, switch the network on or off, answer the
 * sign-in screen, read captured logs and run the main looper under Robolectric. launch() stores
 * its controller in a static field, and closeGame() tears down whatever that field holds after
 * each test, so only the latest launch is closed. Both answerSignIn and await run the main looper
 * through idle(), which delivers anything the stubs posted there, such as a GoogleApiClient
 * connect outcome or a banner load result.
 */
package com.elsalio.farmpop;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

/**
 * What the tests do as the device, the user and the native game would. The game launched by a test
 * is destroyed after it, as the app's static state assumes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    private static ActivityController<FarmPop> launched;

    static ActivityController<FarmPop> launch() {
        launched = Robolectric.buildActivity(FarmPop.class).setup();
        return launched;
    }

    @After
    public void closeGame() {
        // The isDestroyed check skips a game the test already destroyed, so it is not torn down a
        // second time.
        if (launched != null && !launched.get().isDestroyed()) launched.pause().stop().destroy();
        launched = null;
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline, and BannerAdView's load fails then. Online gives a
        // connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Answers the pending sign-in screen: with RESULT_OK the user has added a Google account. */
    static void answerSignIn(Activity activity, int resultCode) {
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!Settings.ACTION_ADD_ACCOUNT.equals(signIn.getAction())) throw new AssertionError("no sign-in screen");
        if (resultCode == Activity.RESULT_OK) {
            // The account is added before the result is delivered, so a connect() made in response
            // finds the com.google account that the GoogleApiClient stub checks for.
            shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
        }
        shadowOf(activity).receiveResult(signIn, resultCode, null);
        // Runs the tasks posted while the result was handled, such as the stub's connect outcome.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /** Waits for work on other threads, running the main looper meanwhile. */
    static void await(Callable<Boolean> condition) throws Exception {
        // The condition is polled every 20 ms for about 15 seconds. It is checked before idle(),
        // so a condition already true returns without running the looper.
        for (long end = System.currentTimeMillis() + 15000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
        }
    }
}
