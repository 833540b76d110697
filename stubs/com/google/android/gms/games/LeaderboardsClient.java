// Stand-in for Google Play Games' leaderboards client (see d_2): submitted scores are kept in
// memory, the best one per leaderboard.
package com.google.android.gms.games;

import android.content.Intent;

import b.a.b.a.h.h;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {

    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    private static final Map<String, Long> bestScores = new HashMap<>();

    public static Long getBestScore(String leaderboardId) {
        return bestScores.get(leaderboardId);
    }

    /** The screen of all leaderboards. */
    public h<Intent> i() {
        return h.forResult(new Intent(ACTION_SHOW_LEADERBOARDS));
    }

    /** The screen of one leaderboard. */
    public h<Intent> a(String leaderboardId) {
        return h.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }

    /** Submits a score; the result is the leaderboard's best score. */
    public h<Long> a(String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best) {
            best = score;
            bestScores.put(leaderboardId, best);
        }
        return h.forResult(best);
    }
}
