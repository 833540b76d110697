// Stand-in for Facebook Audience Network's interstitial listener
// (com.facebook.ads.InterstitialAdListener).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDismissed(Ad ad);

    void onInterstitialDisplayed(Ad ad);
}
