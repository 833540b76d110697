// Stand-in for Facebook Audience Network's interstitial (com.facebook.ads.InterstitialAd) of the
// ad network with no server (see AudienceNetworkAds): a show reports displayed then dismissed,
// after which the ad must be loaded again.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener = null;
    private boolean loaded = false;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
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
        InterstitialAdListener l = listener;
        AudienceNetworkAds.post(() -> l.onInterstitialDisplayed(this));
        AudienceNetworkAds.post(() -> l.onInterstitialDismissed(this));
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }
}
