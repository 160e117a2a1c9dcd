/*
 * Checks Google Play sign-in as FarmPop uses it through GooglePlayServicesManager. It covers an
 * accepted and a cancelled resolution and how each is reported to Flurry. It also covers the
 * leaderboard and achievements screens with and without sign-in, and scores that are always saved
 * locally but submitted only once signed in.
 */
package com.elsalio.farmpop;

import static com.elsalio.farmpop.TestSupport.answerSignIn;
import static com.elsalio.farmpop.TestSupport.launch;
import static com.elsalio.farmpop.TestSupport.logged;
import static com.elsalio.farmpop.TestSupport.setOnline;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.elsalio.Social.GooglePlayServices.GooglePlayServicesManager;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Map;

public class PlayGamesTest extends TestSupport {

    @Test
    public void signInReachesFarmPopAndFlurry() {
        FarmPop activity = launch().get();
        // Answers the sign-in screen started at launch with RESULT_OK; the connection that follows
        // makes FarmPop report PLAY_SERVICES_LOGIN_OK to Flurry.
        answerSignIn(activity, Activity.RESULT_OK);
        assertTrue(GooglePlayServicesManager.isSignedIn());
        assertFalse(GooglePlayServicesManager.hasSignInError());
        assertTrue(logged("FlurryHelper", "PLAY_SERVICES_LOGIN_OK : kFlurryEventRecorded"));

        GooglePlayServicesManager.signOut();
        assertFalse(GooglePlayServicesManager.isSignedIn());
    }

    @Test
    public void signInOnlineAfterAnOfflineLaunchIsReported() throws Exception {
        // As in a new process: no cross promotion yet, none shown.
        for (String name : new String[] {"mCrossPromotion", "mShowedCrossPromo"}) {
            // Static fields outlive the previous test's activity, so they are reset by reflection:
            // mCrossPromotion to null and mShowedCrossPromo to false.
            Field field = FarmPop.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("mCrossPromotion") ? null : false);
        }
        // Launching offline and then signing in once online must still report the login.
        setOnline(false);
        FarmPop activity = launch().get();
        setOnline(true);
        answerSignIn(activity, Activity.RESULT_OK);
        assertTrue(logged("FlurryHelper", "PLAY_SERVICES_LOGIN_OK : kFlurryEventRecorded"));
    }

    @Test
    public void cancelledSignInIsAFailure() {
        FarmPop activity = launch().get();
        answerSignIn(activity, Activity.RESULT_CANCELED);
        assertFalse(GooglePlayServicesManager.isSignedIn());
        assertTrue(logged("FlurryHelper", "PLAY_SERVICES_LOGIN_NOK : kFlurryEventRecorded"));
        // The failure keeps the resolution's result code, here RESULT_CANCELED.
        assertTrue(GooglePlayServicesManager.hasSignInError());
        assertEquals(Activity.RESULT_CANCELED, GooglePlayServicesManager.getSignInError().getActivityResultCode());
    }

    @Test
    public void screensOpenWhenSignedInAndOtherwiseSignInOrExplain() {
        FarmPop activity = launch().get();
        ShadowActivity shadow = shadowOf(activity);
        // Drops the sign-in screen started at launch, so the next peek sees only what the
        // leaderboard call starts.
        shadow.getNextStartedActivityForResult();
        // While not signed in, the leaderboard call starts sign-in again, whereas achievements
        // explains itself with a dialog instead.
        FarmPop.rankingShowLeaderBoard();
        TestSupport.idle();
        assertEquals(Settings.ACTION_ADD_ACCOUNT, shadow.peekNextStartedActivityForResult().intent.getAction());
        GooglePlayServicesManager.showAchievements(activity);
        assertEquals(activity.getString(R.string.achievements_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // showAlert uses its first argument as the dialog title.
        GooglePlayServicesManager.showAlert("Ranking", "Try again later");
        assertEquals("Ranking", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        answerSignIn(activity, Activity.RESULT_OK);
        FarmPop.rankingShowLeaderBoard();
        ShadowActivity.IntentForResult leaderboards = shadow.getNextStartedActivityForResult();
        // Once signed in, the leaderboards screen is started for result with request code 9001.
        assertEquals(9001, leaderboards.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", leaderboards.intent.getAction());
        GooglePlayServicesManager.showAchievements(activity);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
                shadow.getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void scoresAreSavedAndSubmittedWhenSignedIn() throws Exception {
        FarmPop activity = launch().get();
        // Submitted scores are read from the bestScores map of Games.Leaderboards, keyed by
        // leaderboard id.
        Field field = Games.Leaderboards.class.getDeclaredField("bestScores");
        field.setAccessible(true);
        Map<String, Long> submitted = (Map<String, Long>) field.get(null);
        String board = activity.getString(R.string.leaderboard_leaderboard_pop_animal_mania_best_score);

        // Before sign-in the score is saved to the FrogDefaultOutbox preferences, but nothing is
        // submitted.
        FarmPop.rankingReportScore(50, 0);
        assertEquals(50, savedScore(activity));
        assertTrue(submitted.isEmpty());

        answerSignIn(activity, Activity.RESULT_OK);
        FarmPop.rankingReportScore(120, 0);
        assertEquals(120, savedScore(activity));
        assertEquals(Long.valueOf(120), submitted.get(board));
        // A negative score still overwrites the saved value, while the submitted map keeps a
        // single entry for the one board.
        FarmPop.rankingReportScore(-5, 0);
        assertEquals(-5, savedScore(activity));
        assertEquals(1, submitted.size());
    }

    /**
     * Reads the locally saved score, or 0 if none has been saved.
     */
    private static long savedScore(Context context) {
        return context.getSharedPreferences("FrogDefaultOutbox", Context.MODE_PRIVATE).getLong("leaderboard_world_ranking", 0);
    }
}
