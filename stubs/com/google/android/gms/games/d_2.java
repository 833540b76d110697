// Stand-in for Google Play Games' entry (com.google.android.gms.games.d_2): the games scope e, and
// the clients of a plain in-memory Play Games with no server. Its screens are intents that resolve
// only where a run provides them.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class d_2 {

    public static final String e = "https://www.googleapis.com/auth/games_lite";

    public static AchievementsClient a(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static e b(Activity activity, GoogleSignInAccount account) {
        return new e();
    }

    public static LeaderboardsClient c(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    public static PlayersClient d(Activity activity, GoogleSignInAccount account) {
        return new PlayersClient(account);
    }

    public static r e(Activity activity, GoogleSignInAccount account) {
        return new r();
    }

    public static s f(Activity activity, GoogleSignInAccount account) {
        return new s();
    }
}
