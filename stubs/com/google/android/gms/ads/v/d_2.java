// Stand-in for AdMob's rewarded ad load callback (com.google.android.gms.ads.v.d_2).
package com.google.android.gms.ads.v;

public abstract class d_2 {

    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
