// Stand-in for AdMob's interstitial ad (com.google.android.gms.ads.i) of the ad network with no
// server (see j): a show reports opened then closed, after which the ad must be loaded again.
package com.google.android.gms.ads;

import android.content.Context;

public class i {

    private final Context context;
    private String adUnitId = null;
    private b_2 listener = null;
    private boolean loaded = false;

    public i(Context context) {
        this.context = context;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void a(d_2 request) {
        j.load(context, () -> {
            loaded = true;
            listener.onAdLoaded();
        }, listener::onAdFailedToLoad);
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void c() {
        if (loaded) {
            loaded = false;
            j.post(listener::onAdOpened);
            j.post(listener::onAdClosed);
        }
    }
}
