// Stand-in for AdMob's banner view (com.google.android.gms.ads.f): an empty FrameLayout of the
// ad network with no server (see j).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class f extends FrameLayout {

    private e adSize = null;
    private String adUnitId = null;
    private b_2 listener = null;
    private boolean destroyed = false;

    public f(Context context) {
        super(context);
    }

    public void setAdSize(e adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Loads a blank banner for the ad unit. */
    public void a(d_2 request) {
        j.load(getContext(), () -> {
            if (!destroyed) {
                listener.onAdLoaded();
            }
        }, code -> {
            if (!destroyed) {
                listener.onAdFailedToLoad(code);
            }
        });
    }

    /** Destroys the banner: no more events. */
    public void a() {
        destroyed = true;
    }
}
