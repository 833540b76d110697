// Stand-in for Google Sign-In's result (com.google.android.gms.auth.api.signin.e): a status and,
// on success, the account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class e {

    private final Status status;
    private final GoogleSignInAccount account;

    public e(Status status, GoogleSignInAccount account) {
        this.status = status;
        this.account = account;
    }

    public Status e0() {
        return status;
    }

    /** Whether sign-in succeeded. */
    public boolean b() {
        return status.H0() == f.SUCCESS;
    }

    public GoogleSignInAccount a() {
        return account;
    }
}
