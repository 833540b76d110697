// Stand-in for AdMob's ad request (com.google.android.gms.ads.d_2) and its builder d_2.a_2.
package com.google.android.gms.ads;

public class d_2 {

    private d_2() {
    }

    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
