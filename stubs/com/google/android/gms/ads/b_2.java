// Stand-in for AdMob's ad listener (com.google.android.gms.ads.b_2): every event does nothing
// unless overridden.
package com.google.android.gms.ads;

public abstract class b_2 {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
