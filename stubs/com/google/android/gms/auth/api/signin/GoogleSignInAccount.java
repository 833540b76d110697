// Stand-in for Google Sign-In's account (com.google.android.gms.auth.api.signin.GoogleSignInAccount):
// a name and the scopes granted to it. A stand-in account never expires.
package com.google.android.gms.auth.api.signin;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {

    private final String name;
    private final Set<String> grantedScopes;

    public GoogleSignInAccount(String name, String[] grantedScopes) {
        this.name = name;
        this.grantedScopes = new HashSet<>(Arrays.asList(grantedScopes));
    }

    public String getName() {
        return name;
    }

    public boolean hasScopes(String[] scopes) {
        return grantedScopes.containsAll(Arrays.asList(scopes));
    }

    /** Whether the account's sign-in has expired. */
    public boolean Q0() {
        return false;
    }
}
