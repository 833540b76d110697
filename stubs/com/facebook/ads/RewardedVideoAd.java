// Stand-in for Facebook Audience Network's rewarded video (com.facebook.ads.RewardedVideoAd) of
// the ad network with no server (see AudienceNetworkAds): a show reports the video completed, then
// closed, after which the ad must be loaded again.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    private final Context context;
    private final String placementId;
    private RewardedVideoAdListener listener = null;
    private boolean loaded = false;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        loadAd(true);
    }

    public void loadAd(boolean cacheAssets) {
        AudienceNetworkAds.load(context, this, () -> listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        if (!loaded || listener == null) {
            return false;
        }
        loaded = false;
        RewardedVideoAdListener l = listener;
        AudienceNetworkAds.post(l::onRewardedVideoCompleted);
        AudienceNetworkAds.post(l::onRewardedVideoClosed);
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }
}
