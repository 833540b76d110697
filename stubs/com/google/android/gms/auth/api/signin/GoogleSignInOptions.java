// Stand-in for Google Sign-In's options (com.google.android.gms.auth.api.signin.GoogleSignInOptions):
// the scopes to ask for, o the default with none, and the builder a_2 that adds scopes.
package com.google.android.gms.auth.api.signin;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions o = new GoogleSignInOptions(new LinkedHashSet<>());

    private final Set<String> scopes;

    private GoogleSignInOptions(Set<String> scopes) {
        this.scopes = scopes;
    }

    /** The scopes asked for. */
    public String[] I0() {
        return scopes.toArray(new String[0]);
    }

    public static class a_2 {
        private final Set<String> scopes;

        public a_2(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
        }

        public a_2 a(String scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(new LinkedHashSet<>(scopes));
        }
    }
}
