// Stand-in for Google Sign-In's client (com.google.android.gms.auth.api.signin.c_2): silent
// sign-in gives the device's account or fails with status 4 (sign-in required), and the sign-in
// screen's intent asks for the options' scopes (see a_2).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import b.a.b.a.h.h;

import com.google.android.gms.common.api.b_2;

public class c_2 {

    private final GoogleSignInOptions options;

    c_2(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Silent sign-in. */
    public h<GoogleSignInAccount> j() {
        GoogleSignInAccount account = a_2.a(null);
        if (account == null) {
            return h.forException(new b_2(f.SIGN_IN_REQUIRED));
        }
        return h.forResult(account);
    }

    /** The sign-in screen's intent. */
    public Intent i() {
        return new Intent(a_2.ACTION_SIGN_IN).putExtra(a_2.EXTRA_SCOPES, options.I0());
    }
}
