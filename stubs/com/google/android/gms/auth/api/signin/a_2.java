// Stand-in for Google Sign-In's entry (com.google.android.gms.auth.api.signin.a_2). The device
// keeps the account last signed in (none at first). The sign-in screen is an intent with action
// ACTION_SIGN_IN and the asked scopes in EXTRA_SCOPES; it resolves only where a run provides that
// screen, and its result data names the chosen account in EXTRA_ACCOUNT (none: cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class a_2 {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_SCOPES = "scopes";

    private static GoogleSignInAccount lastAccount = null;

    /** The account last signed in on this device, or null. */
    public static GoogleSignInAccount a(Context context) {
        return lastAccount;
    }

    /** Whether the account's grant covers the scopes. */
    public static boolean a(GoogleSignInAccount account, String[] scopes) {
        return account != null && account.hasScopes(scopes);
    }

    public static c_2 a(Context context, GoogleSignInOptions options) {
        return new c_2(options);
    }

    /** Reads the sign-in screen's result data; a named account is signed in from then on. */
    public static e resultOf(Intent data) {
        if (data == null) {
            return null;
        }
        String name = data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null) {
            return new e(new Status(f.SIGN_IN_CANCELLED), null);
        }
        String[] scopes = data.getStringArrayExtra(EXTRA_SCOPES);
        lastAccount = new GoogleSignInAccount(name, scopes == null ? new String[0] : scopes);
        return new e(new Status(f.SUCCESS), lastAccount);
    }
}
