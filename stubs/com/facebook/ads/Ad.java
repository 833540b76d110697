// Stand-in for Facebook Audience Network's ad (com.facebook.ads.Ad), part of a plain ad network
// with no server (see AudienceNetworkAds).
package com.facebook.ads;

public interface Ad {

    void loadAd();

    void destroy();
}
