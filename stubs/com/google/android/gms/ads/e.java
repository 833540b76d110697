// Stand-in for AdMob's banner sizes (com.google.android.gms.ads.e), in dp.
package com.google.android.gms.ads;

public class e {

    public static final e g = new e(320, 50);
    public static final e i = new e(728, 90);

    public final int width;
    public final int height;

    private e(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
