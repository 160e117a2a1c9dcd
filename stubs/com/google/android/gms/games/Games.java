/*
 * Stand-in for Google Play services' games API: see GoogleApiClient. The leaderboards and
 * achievements screens are intents for the caller to start, and submitted scores stay in memory,
 * the best one for each leaderboard. Each call needs a connected client, as the real one does.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {

    private static void requireConnected(GoogleApiClient client) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    public static final class Leaderboards {

        private static final Map<String, Long> bestScores = new HashMap<String, Long>();

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            requireConnected(client);
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            requireConnected(client);
            Long best = bestScores.get(leaderboardId);
            if (best == null || score > best) bestScores.put(leaderboardId, score);
        }
    }

    public static final class Achievements {

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            requireConnected(client);
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }
}
