// Stand-in for Google Play Games' player (com.google.android.gms.games.k).
package com.google.android.gms.games;

public class k {

    private final String displayName;

    k(String displayName) {
        this.displayName = displayName;
    }
}
