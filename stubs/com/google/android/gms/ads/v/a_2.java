// Stand-in for AdMob's reward item (com.google.android.gms.ads.v.a_2).
package com.google.android.gms.ads.v;

public class a_2 {

    public final String type;
    public final int amount;

    a_2(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
