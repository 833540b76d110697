// Stand-in for Google Sign-In's status codes (com.google.android.gms.auth.api.signin.f): the codes
// the stand-ins give, and a(code) their names.
package com.google.android.gms.auth.api.signin;

public class f {

    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int SIGN_IN_CANCELLED = 12501;

    public static String a(int code) {
        switch (code) {
            case SUCCESS:
                return "SUCCESS";
            case SIGN_IN_REQUIRED:
                return "SIGN_IN_REQUIRED";
            case SIGN_IN_CANCELLED:
                return "SIGN_IN_CANCELLED";
            default:
                return "unknown status code: " + code;
        }
    }
}
