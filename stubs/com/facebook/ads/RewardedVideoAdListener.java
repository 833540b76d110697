// Stand-in for Facebook Audience Network's rewarded video listener
// (com.facebook.ads.RewardedVideoAdListener).
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoClosed();

    void onRewardedVideoCompleted();
}
