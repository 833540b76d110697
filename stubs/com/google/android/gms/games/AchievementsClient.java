// Stand-in for Google Play Games' achievements client (see d_2): unlocked achievements are kept in
// memory.
package com.google.android.gms.games;

import android.content.Intent;

import b.a.b.a.h.h;

import java.util.HashSet;
import java.util.Set;

public class AchievementsClient {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private static final Set<String> unlocked = new HashSet<>();

    public static boolean isUnlocked(String achievementId) {
        return unlocked.contains(achievementId);
    }

    /** The achievements screen. */
    public h<Intent> i() {
        return h.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }

    /** Unlocks an achievement. */
    public void a(String achievementId) {
        unlocked.add(achievementId);
    }
}
