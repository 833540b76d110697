/*
 * Drives banner, interstitial and rewarded adverts through the com.google.android.gms.ads classes,
 * building on the flags, IDs and listener field kept in AdvertService. setup stores the unit IDs,
 * swaps in the fixed debug IDs when asked, and then passes a callback to j.a. That callback is
 * guarded by isInited so it acts once, and it creates all three ad objects and then loads each
 * one. A failed load schedules a retry after Advert.ADVERT_RELOAD_DELAY through
 * Utils.runDelayedTask. Interstitial and rewarded shows keep the caller's listener in the one
 * shared advertListener field until a close or failure callback reports a result and clears it.
 */
package game.puzzlestar.popstar.service;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.i;
import com.google.android.gms.ads.j;
import com.google.android.gms.ads.v.a_2;
import com.google.android.gms.ads.v.b_2;
import com.google.android.gms.ads.v.c_2;

import game.puzzlestar.popstar.Advert;
import game.puzzlestar.popstar.Utils;

public class AdvertGoogleAdMobService extends AdvertService {

    /**
     * These four replace all configured IDs when setup gets _isDebug true, and they are passed on
     * unchanged.
     */
    private static final String DEBUG_APP_ID   = "ca-app-pub-3940256099942544~3347511713";
    private static final String DEBUG_BANNER_AD_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String DEBUG_INTERSTITIAL_AD_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String DEBUG_REWARDED_AD_ID = "ca-app-pub-3940256099942544/5224354917";

    /**
     * Null until createBannerAd runs with a non-empty bannerAdId, and null again after onDestroy;
     * every banner method checks for null first, so calls made before setup's callback do nothing.
     */
    private f bannerAd = null;
    /**
     * One interstitial object is reused across shows: after a close it is loaded again rather than
     * rebuilt.
     */
    private i interstitialAd = null;
    /**
     * A fresh instance replaces this one after each close, show failure or load failure, because
     * on those paths loadRewardedAd is always preceded by createRewardedAd.
     */
    private b_2 rewardedAd = null;

    @Override
    public void setup(String _appId, String _bannerAdId, String _interstitialAdId, String _rewardedAdId, boolean _isDebug) {
        // The base call copies the four IDs first, so the debug branch below can overwrite them.
        super.setup(_appId, _bannerAdId, _interstitialAdId, _rewardedAdId, _isDebug);

        Utils.instance().log("[AdvertGoogleAdMobService setup] appId:%s bannerAdId:%s interstitialAdId:%s rewardedAdId:%s isDebug:%s", _appId, _bannerAdId, _interstitialAdId, _rewardedAdId, _isDebug);

        // Debug mode ignores the passed IDs, even empty ones, so all three ad kinds get created,
        // since each debug ID has length() > 0.
        if (_isDebug) {
            appId = DEBUG_APP_ID;
            bannerAdId = DEBUG_BANNER_AD_ID;
            interstitialAdId = DEBUG_INTERSTITIAL_AD_ID;
            rewardedAdId = DEBUG_REWARDED_AD_ID;
        }

        // The ad objects are created and loaded only inside this callback, not right after the
        // call; until it runs, isInited is false and both show methods answer ADVERT_STATUS_NO_AD.
        j.a(Utils.instance().getActivity(), status -> {
            // This guard stops a repeated callback or a second setup call from recreating and
            // reloading the ads.
            if (!isInited) {
                isInited = true;

                // All three are created before any load, since each load method does nothing while
                // its object is still null.
                createBannerAd();
                createInterstitialAd();
                createRewardedAd();

                loadBannerAd();
                loadInterstitialAd();
                loadRewardedAd();
            }
        });
    }

    @Override
    public boolean getIsBannerAdReady() {
        return isBannerAdReady;
    }

    @Override
    public void hideBannerAd() {
        // GONE rather than INVISIBLE, so the hidden banner also gives up its layout space.
        if (bannerAd != null) {
            bannerAd.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBannerAdPos(int _pos) {
        if (bannerAd != null) {
            // Only BANNER_POS_TOP and BANNER_POS_BOTTOM are handled; any other value returns early
            // and leaves the current layout params untouched.
            RelativeLayout.LayoutParams params = null;
            // 1: top, 2: bottom
            if (_pos == Advert.BANNER_POS_TOP) {
                params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            } 
            else if (_pos == Advert.BANNER_POS_BOTTOM) {
                params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            else {
                return;
            }
            
            bannerAd.setLayoutParams(params);
        }
        
    }

    @Override
    public void onDestroy() {
        // Calls a() on the banner and drops the reference so later banner calls become no-ops; the
        // interstitial and rewarded fields are not touched here.
        if (bannerAd != null) {
            bannerAd.a();
            bannerAd = null;
        }
    }

    private void createBannerAd() {
        // Cleared first so that getIsBannerAdReady reports false until onAdLoaded fires for the
        // new banner.
        isBannerAdReady = false;
        if (bannerAd != null) {
            bannerAd.a();
            bannerAd = null;
        }

        // An empty bannerAdId skips creation and leaves bannerAd null, so every banner method does
        // nothing.
        if (bannerAdId.length() > 0) {
            e adSize = e.i;
            // e.i is the default size; e.g is picked only when Advert reports BANNER_SIZE_SMALL.
            if (Advert.instance().getBannerSize() == Advert.BANNER_SIZE_SMALL) {
                adSize = e.g;
            }

            bannerAd = new f(Utils.instance().getActivity());
            bannerAd.setAdSize(adSize);
            bannerAd.setAdUnitId(bannerAdId);
            bannerAd.setAdListener(new com.google.android.gms.ads.b_2() {
                @Override
                public void onAdClicked() {
                    Utils.instance().log("[AdvertGoogleAdMobService BannerAd.onAdClicked]");
                }
                @Override
                public void onAdClosed() {
                    Utils.instance().log("[AdvertGoogleAdMobService BannerAd.onAdClosed]");
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Utils.instance().log("[AdvertGoogleAdMobService BannerAd.onAdFailedToLoad] error:%d", errorCode);
                    // The retry keeps the same banner object and calls loadBannerAd again after
                    // ADVERT_RELOAD_DELAY, repeating for as long as loads keep failing.
                    Utils.instance().runDelayedTask(new Runnable() {
                        @Override
                        public void run() {
                            loadBannerAd();
                        }
                    }, Advert.ADVERT_RELOAD_DELAY);
                }
                @Override
                public void onAdLeftApplication() {
                    Utils.instance().log("[AdvertGoogleAdMobService BannerAd.onAdLeftApplication]");
                }
                @Override
                public void onAdLoaded() {
                    Utils.instance().log("[AdvertGoogleAdMobService BannerAd.onAdLoaded]");
                    // Marks the banner ready but hides it, then notifies Advert through
                    // updateBannerAdStatus; showBannerAd is what makes it visible.
                    isBannerAdReady = true;
                    hideBannerAd();
                    updateBannerAdStatus();
                }
                @Override
                public void onAdOpened() {
                    Utils.instance().log("[AdvertGoogleAdMobService BannerAd.onAdOpened]");
                }
            });

            // The bottom position is the default and is set before the view is added;
            // setBannerAdPos can move it later.
            setBannerAdPos(Advert.BANNER_POS_BOTTOM);
            
            // The banner goes into the Utils view group and is hidden at once, so nothing appears
            // until showBannerAd sets it VISIBLE.
            Utils.instance().getViewGroup().addView(bannerAd);
            bannerAd.setVisibility(View.GONE);
        }
    }

    private void loadBannerAd() {
        // Does nothing when the banner was never created, which covers an empty bannerAdId.
        if (bannerAd != null) {
            bannerAd.a(new d_2.a_2().a());
        }
    }

    @Override
    public void showBannerAd() {
        if (bannerAd != null) {
            bannerAd.setVisibility(View.VISIBLE);
        }
    }

    private void createInterstitialAd() {
        // With an empty interstitialAdId the object stays null, so every showInterstitialAd call
        // reports ADVERT_STATUS_NO_AD.
        if (interstitialAdId.length() > 0) {
            isInterstitialAdOpen = false;

            interstitialAd = new i(Utils.instance().getActivity());
            interstitialAd.a(interstitialAdId);
            interstitialAd.a(new com.google.android.gms.ads.b_2() {
                @Override
                public void onAdClicked() {
                    Utils.instance().log("[AdvertGoogleAdMobService InterstitialAd.onAdClicked]");
                }

                @Override
                public void onAdClosed() {
                    Utils.instance().log("[AdvertGoogleAdMobService InterstitialAd.onAdClosed]");
                    // The stored listener gets OK on any close. Because it runs before
                    // isInterstitialAdOpen is cleared, a show requested from inside it gets
                    // ADVERT_STATUS_PLAYING.
                    invokeListener(advertListener, Advert.ADVERT_STATUS_OK);
                    isInterstitialAdOpen = false;
                    advertListener = null;

                    loadInterstitialAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Utils.instance().log("[AdvertGoogleAdMobService InterstitialAd.onAdFailedToLoad] error:%d", errorCode);
                    // Same delayed retry as the banner: the object is kept and only reloaded.
                    Utils.instance().runDelayedTask(new Runnable() {
                        @Override
                        public void run() {
                            loadInterstitialAd();
                        }
                    }, Advert.ADVERT_RELOAD_DELAY);
                }

                @Override
                public void onAdLeftApplication() {
                    Utils.instance().log("[AdvertGoogleAdMobService InterstitialAd.onAdLeftApplication]");
                }

                @Override
                public void onAdLoaded() {
                    Utils.instance().log("[AdvertGoogleAdMobService InterstitialAd.onAdLoaded]");
                }

                @Override
                public void onAdOpened() {
                    Utils.instance().log("[AdvertGoogleAdMobService InterstitialAd.onAdOpened]");
                    // From here until onAdClosed, showInterstitialAd answers ADVERT_STATUS_PLAYING
                    // and leaves advertListener as it is.
                    isInterstitialAdOpen = true;
                }
            });
        }

    }

    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.a(new d_2.a_2().a());
        }
    }

    @Override
    public void showInterstitialAd(AdvertListener _listener) {
        // Before setup's callback has run, or with no interstitial ID, control falls through to
        // ADVERT_STATUS_NO_AD.
        if (isInited && interstitialAd != null) {
            if (isInterstitialAdOpen) {
                //等待插屏广告关闭
                invokeListener(_listener, Advert.ADVERT_STATUS_PLAYING);
                return;
            }

            // When b() is false the call falls through to ADVERT_STATUS_NO_AD and does not start a
            // load.
            if (interstitialAd.b()) {
                // The listener is stored before c() so the close callback can find it; its result
                // comes only at close, not here.
                advertListener = _listener;
                interstitialAd.c();
                return;
            }
        }

        invokeListener(_listener, Advert.ADVERT_STATUS_NO_AD);
    }

    private void createRewardedAd() {
        // Drops any earlier object so a finished or failed one is never reused; a new one is built
        // only for a non-empty rewardedAdId.
        if (rewardedAd != null) {
            rewardedAd = null;
        }

        if (rewardedAdId.length() > 0) {
            // Both flags are reset along with each new object, so state from the previous ad does
            // not carry into the next show.
            isRewardedAdPlaying = false;
            isRewardedAdComplete = false;

            rewardedAd = new b_2(Utils.instance().getActivity(), rewardedAdId);
        }
    }

    private void loadRewardedAd() {
        if (rewardedAd != null) {
            // The load callback is passed with each load call; success only logs, and readiness is
            // read later from a() in showRewardedAd.
            rewardedAd.a(new d_2.a_2().a(), new com.google.android.gms.ads.v.d_2() {
                @Override
                public void onRewardedAdLoaded() {
                    Utils.instance().log("[AdvertGoogleAdMobService RewardAd.onRewardedAdLoaded]");
                }

                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                    Utils.instance().log("[AdvertGoogleAdMobService RewardAd.onRewardedAdFailedToLoad] error:%d", errorCode);
                    // Unlike the banner and interstitial retries, this one rebuilds the object
                    // before loading again.
                    Utils.instance().runDelayedTask(new Runnable() {
                        @Override
                        public void run() {
                            createRewardedAd();
                            loadRewardedAd();
                        }
                    }, Advert.ADVERT_RELOAD_DELAY);
                }
            });
        }
    }

    @Override
    public void showRewardedAd(AdvertListener _listener) {
        if (isInited && rewardedAd != null) {
            // isRewardedAdPlaying is set when show is called, so a second call before the ad
            // opens is busy.
            if (isRewardedAdPlaying) {
                //激励视频正在播放，等待播放完毕后再做操作
                invokeListener(_listener, Advert.ADVERT_STATUS_PLAYING);
                return;
            }

            // When a() is false the call falls through to ADVERT_STATUS_NO_AD.
            if (rewardedAd.a()) {
                advertListener = _listener;

                // Completion is cleared before the show, so only an onUserEarnedReward during this
                // show can turn the result into OK.
                isRewardedAdComplete = false;
                isRewardedAdPlaying = true;
                rewardedAd.a(Utils.instance().getActivity(), new c_2() {
                    @Override
                    public void onRewardedAdOpened() {
                        Utils.instance().log("[AdvertGoogleAdMobService RewardAd.onRewardedAdOpened]");
                        isRewardedAdPlaying = true;
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        Utils.instance().log("[AdvertGoogleAdMobService RewardAd.onRewardedAdClosed]");
                        // Earned and then closed gives ADVERT_STATUS_OK; closed before
                        // onUserEarnedReward gives ADVERT_STATUS_SKIP. The listener runs before
                        // the flags are cleared, so a show requested from inside it gets
                        // ADVERT_STATUS_PLAYING.
                        invokeListener(advertListener, isRewardedAdComplete ? Advert.ADVERT_STATUS_OK : Advert.ADVERT_STATUS_SKIP);
                        isRewardedAdPlaying = false;
                        isRewardedAdComplete = false;
                        advertListener = null;

                        // After each show a fresh object is created and loaded, ready for the next
                        // call.
                        createRewardedAd();
                        loadRewardedAd();
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        Utils.instance().log("[AdvertGoogleAdMobService RewardAd.onRewardedAdFailedToShow]");
                        // A failed show reports ADVERT_STATUS_ERROR and then goes through the same
                        // reset and rebuild as a close.
                        invokeListener(advertListener, Advert.ADVERT_STATUS_ERROR);
                        isRewardedAdPlaying = false;
                        isRewardedAdComplete = false;
                        advertListener = null;

                        createRewardedAd();
                        loadRewardedAd();
                    }

                    @Override
                    public void onUserEarnedReward(a_2 _rewardItem) {
                        Utils.instance().log("[AdvertGoogleAdMobService RewardAd.onUserEarnedReward]");
                        // Only records the reward; the listener is told when the ad closes.
                        isRewardedAdComplete = true;
                    }
                });
                return;
            }
        }

        invokeListener(_listener, Advert.ADVERT_STATUS_NO_AD);
    }

}
