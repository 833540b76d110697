// Stand-in for Facebook Audience Network's banner view (com.facebook.ads.AdView): an empty
// FrameLayout of the ad network with no server (see AudienceNetworkAds).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AdListener listener = null;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AudienceNetworkAds.load(getContext(), this, () -> listener, () -> {
        });
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
