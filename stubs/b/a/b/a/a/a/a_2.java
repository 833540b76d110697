// Stand-in for Google Sign-In's API holder (b.a.b.a.a.a.a_2): its f reads a sign-in screen's
// result (see com.google.android.gms.auth.api.signin.a_2).
package b.a.b.a.a.a;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.e;

public class a_2 {

    public static class f {
        public static e a(Intent data) {
            return com.google.android.gms.auth.api.signin.a_2.resultOf(data);
        }
    }
}
