// Stand-in for AdMob's rewarded ad show callback (com.google.android.gms.ads.v.c_2).
package com.google.android.gms.ads.v;

public abstract class c_2 {

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public void onRewardedAdFailedToShow(int errorCode) {
    }

    public void onUserEarnedReward(a_2 rewardItem) {
    }
}
