// Stand-in for Google Play Games' players client (see d_2): the current player is the signed-in
// account.
package com.google.android.gms.games;

import b.a.b.a.h.h;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class PlayersClient {

    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /** The current player. */
    public h<k> i() {
        return h.forResult(new k(account.getName()));
    }
}
