/*
 * Base advert service holding the flags, unit IDs and pending listener that subclasses read and
 * write. On its own it only stores the IDs, answers every show request with ADVERT_STATUS_NO_AD
 * through invokeListener, and does nothing for banner calls.
 */
package game.puzzlestar.popstar.service;

import game.puzzlestar.popstar.Advert;

public class AdvertService extends SdkClass {
    /**
     * Called with one Advert status code per show request, such as ADVERT_STATUS_OK or
     * ADVERT_STATUS_NO_AD.
     */
    public interface AdvertListener {
        public void onFinish(int _result);
    }
    
    protected boolean isInited = false;
    
    protected boolean isBannerAdReady = false;
    protected boolean isInterstitialAdOpen = false;
    protected boolean isRewardedAdPlaying = false;
    protected boolean isRewardedAdComplete = false;

    protected String appId = "";
    /**
     * Empty by default; the AdMob subclass calls length() on each of these three IDs, so a null
     * passed to setup would throw there.
     */
    protected String bannerAdId = "";
    protected String interstitialAdId = "";
    protected String rewardedAdId = "";
    
    protected AdvertListener advertListener = null;
    
    public boolean getIsBannerAdReady() {
        return isBannerAdReady;
    }

    /**
     * Copies the IDs as given; _isDebug is ignored here and left to subclasses.
     */
    public void setup(String _appId, String _bannerAdId, String _interstitialAdId, String _rewardedAdId, boolean _isDebug) {
        appId = _appId;
        bannerAdId = _bannerAdId;
        interstitialAdId = _interstitialAdId;
        rewardedAdId = _rewardedAdId;
    }
    
    public void hideBannerAd() {
    }
    
    public void setBannerAdPos(int _pos) {
    }

    public void showBannerAd() {
    }
    
    public void showInterstitialAd(AdvertListener _listener) {
        invokeListener(_listener, Advert.ADVERT_STATUS_NO_AD);
    }
    
    public void showRewardedAd(AdvertListener _listener) {
        invokeListener(_listener, Advert.ADVERT_STATUS_NO_AD);
    }    
    
    /**
     * Null listeners are skipped, so callers may pass null to ignore the result.
     */
    protected void invokeListener(AdvertListener _listener, int _result) {
        if (_listener != null) {
            _listener.onFinish(_result);
        }
    }

    protected void updateBannerAdStatus() {
        Advert.instance().updateBanner();
    }
    
}
