/*
 * Runs banner, interstitial and rewarded video ads through the Audience Network library, keeping
 * one object of each. setup starts the library, and its init callback creates and loads all three
 * once. A load error retries after Advert.ADVERT_RELOAD_DELAY; when a full-screen ad closes, the
 * listener stored by the show call gets the outcome and the ad object is rebuilt and reloaded. The
 * banner is added hidden to the Utils view group and only shown on request, while ids and shared
 * flags live in AdvertService.
 */
package game.puzzlestar.popstar.service;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import game.puzzlestar.popstar.Advert;
import game.puzzlestar.popstar.Utils;

// FacebookAD服务
public class AdvertFacebookService extends AdvertService {
	/**
	 * One object per format; null when its id is empty or after onDestroy.
	 */
	private AdView bannerAd = null;
	private InterstitialAd interstitialAd = null;
	private RewardedVideoAd rewardedAd = null;

	// 创建横幅广告
	private void createBannerAd() {
		// Cleared first so the banner counts as not ready until the new one has loaded.
		isBannerAdReady = false;
		if (bannerAd != null) {
			bannerAd.destroy();
			bannerAd = null;
		}
		// An empty id leaves the field null, and every later banner call then does nothing.
		if (bannerAdId.length() > 0) {
			AdSize sz = AdSize.BANNER_HEIGHT_50;
			// 50 dp high by default; the large size setting picks the 90 dp banner.
			if (Advert.instance().getBannerSize() == Advert.BANNER_SIZE_LARGE) {
				sz = AdSize.BANNER_HEIGHT_90;
			}
			bannerAd = new AdView(Utils.instance().getActivity(), bannerAdId, sz);
			bannerAd.setAdListener(new AdListener() {
				@Override
				public void onAdClicked(Ad ad) {
					Utils.instance().log("[AdvertFacebookService BannerAd.onAdClicked]");
				}

				@Override
				public void onAdLoaded(Ad ad) {
					Utils.instance().log("[AdvertFacebookService BannerAd.onAdLoaded]");
					// Marked ready but hidden first, then updateBannerAdStatus is called with the
					// new state.
					isBannerAdReady = true;
					hideBannerAd();
					updateBannerAdStatus();
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					Utils.instance().log("[AdvertFacebookService BannerAd.onError] error:%s", adError.getErrorMessage());
					// Retries the same object after Advert.ADVERT_RELOAD_DELAY seconds each time
					// an error arrives, with no count kept.
					Utils.instance().runDelayedTask(() -> loadBannerAd(), Advert.ADVERT_RELOAD_DELAY);
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					Utils.instance().log("[AdvertFacebookService BannerAd.onLoggingImpression]");
				}
			});
			// Placed at the bottom and added hidden, so it takes no space until showBannerAd.
			setBannerAdPos(Advert.BANNER_POS_BOTTOM);
			Utils.instance().getViewGroup().addView(bannerAd);
			bannerAd.setVisibility(View.GONE);
		}
	}

	// 创建插页广告
	private void createInterstitialAd() {
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
		if (interstitialAdId.length() > 0) {
			interstitialAd = new InterstitialAd(Utils.instance().getActivity(), interstitialAdId);
			interstitialAd.setAdListener(new InterstitialAdListener() {
				@Override
				public void onAdClicked(Ad ad) {
					Utils.instance().log("[AdvertFacebookService InterstitialAd.onAdClicked]");
				}

				@Override
				public void onAdLoaded(Ad ad) {
					Utils.instance().log("[AdvertFacebookService InterstitialAd.onAdLoaded]");
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					Utils.instance().log("[AdvertFacebookService InterstitialAd.onError] error:%s", adError.getErrorMessage());
					Utils.instance().runDelayedTask(() -> loadInterstitialAd(), Advert.ADVERT_RELOAD_DELAY);
				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
					Utils.instance().log("[AdvertFacebookService InterstitialAd.onInterstitialDismissed]");
					// Dismissal always reports OK to the listener stored by showInterstitialAd,
					// which is then cleared so it is called once; a fresh ad object is then
					// created and loaded for the next show.
					invokeListener(advertListener, Advert.ADVERT_STATUS_OK);
					isInterstitialAdOpen = false;
					advertListener = null;
					createInterstitialAd();
					loadInterstitialAd();
				}

				@Override
				public void onInterstitialDisplayed(Ad ad) {
					Utils.instance().log("[AdvertFacebookService InterstitialAd.onInterstitialDisplayed]");
					// Set on display so a second show call during the ad reports PLAYING.
					isInterstitialAdOpen = true;
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					Utils.instance().log("[AdvertFacebookService InterstitialAd.onLoggingImpression]");
				}
			});
		}
	}

	// 创建奖励广告
	private void createRewardAd() {
		if (rewardedAd != null) {
			rewardedAd.destroy();
			rewardedAd = null;
		}
		if (rewardedAdId.length() > 0) {
			rewardedAd = new RewardedVideoAd(Utils.instance().getActivity(), rewardedAdId);
			rewardedAd.setAdListener(new RewardedVideoAdListener() {
				@Override
				public void onAdClicked(Ad ad) {
					Utils.instance().log("[AdvertFacebookService RewardedVideo.onAdClicked]");
				}

				@Override
				public void onAdLoaded(Ad ad) {
					Utils.instance().log("[AdvertFacebookService RewardedVideo.onAdLoaded]");
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					Utils.instance().log("[AdvertFacebookService RewardedVideo.onError] error:%s", adError.getErrorMessage());
					Utils.instance().runDelayedTask(() -> loadRewardAd(), Advert.ADVERT_RELOAD_DELAY);
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					Utils.instance().log("[AdvertFacebookService RewardedVideo.onLoggingImpression]");
				}

				@Override
				public void onRewardedVideoClosed() {
					Utils.instance().log("[AdvertFacebookService RewardedVideo.onRewardedVideoClosed]");
					// Reports OK only if onRewardedVideoCompleted fired before the close, else
					// SKIP; closing halfway through gives SKIP. The flag is then reset for the
					// next view.
					invokeListener(advertListener, isRewardedAdComplete ? Advert.ADVERT_STATUS_OK : Advert.ADVERT_STATUS_SKIP);
					isRewardedAdComplete = false;
					advertListener = null;
					// As with interstitials, a fresh object is created and loaded after each
					// close.
					createRewardAd();
					loadRewardAd();
				}

				@Override
				public void onRewardedVideoCompleted() {
					Utils.instance().log("[AdvertFacebookService RewardedVideo.onRewardedVideoCompleted]");
					isRewardedAdComplete = true;
				}
			});
		}
	}

	// 加载横幅广告
	private void loadBannerAd() {
		if (bannerAd != null) {
			bannerAd.loadAd();
		}
	}

	// 加载插页广告
	private void loadInterstitialAd() {
		if (interstitialAd != null) {
			interstitialAd.loadAd();
		}
	}

	// 加载奖励广告
	private void loadRewardAd() {
		if (rewardedAd != null) {
			rewardedAd.loadAd(true);
		}
	}

	// 是否横幅广告可以显示
	@Override
	public boolean getIsBannerAdReady() {
		return isBannerAdReady;
	}

	// 隐藏横幅广告
	@Override
	public void hideBannerAd() {
		if (bannerAd != null) {
			bannerAd.setVisibility(View.GONE);
		}
	}

	// 摧毁
	@Override
	public void onDestroy() {
		if (bannerAd != null) {
			bannerAd.destroy();
			bannerAd = null;
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
		if (rewardedAd != null) {
			rewardedAd.destroy();
			rewardedAd = null;
		}
	}

	// 设置横幅广告位置
	@Override
	public void setBannerAdPos(int pos) {
		// Only TOP and BOTTOM are handled, both full width and wrap height; any other value, or a
		// missing banner, leaves the layout as it was.
		if (bannerAd != null) {
			RelativeLayout.LayoutParams p;
			if (pos == Advert.BANNER_POS_TOP) {
				p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else if (pos == Advert.BANNER_POS_BOTTOM) {
				p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else {
				return;
			}
			p.addRule(RelativeLayout.CENTER_IN_PARENT);
			bannerAd.setLayoutParams(p);
		}
	}

	// 初始化参数
	@Override
	public void setup(String appId, String bannerId, String interstitialId, String rewardId, boolean isDebug) {
		super.setup(appId, bannerId, interstitialId, rewardId, isDebug);
		Utils.instance().log("[AdvertFacebookService setup] appId:%s bannerAdId:%s interstitialAdId:%s rewardedAdId:%s isDebug:%s", appId, bannerId, interstitialId, rewardId, isDebug);

		AdSettings.setDebugBuild(isDebug);

		// isInited limits creation and loading of the three ads to the first init callback; until
		// then the show methods report NO_AD.
		AudienceNetworkAds.buildInitSettings(Utils.instance().getActivity()).withInitListener(r -> {
			if (!isInited) {
				isInited = true;
				Utils.instance().log("[AdvertFacebookService onInitialized] %s", r.getMessage());
				createBannerAd();
				createInterstitialAd();
				createRewardAd();
				loadBannerAd();
				loadInterstitialAd();
				loadRewardAd();
			}
		}).initialize();
	}

	// 显示横幅广告
	@Override
	public void showBannerAd() {
		if (bannerAd != null) {
			bannerAd.setVisibility(View.VISIBLE);
		}
	}

	// 显示插页广告
	@Override
	public void showInterstitialAd(AdvertListener listener) {
		// Checks run in order: not set up or no ad gives NO_AD, already open gives PLAYING, not
		// loaded gives NO_AD, expired gives NO_AD plus a delayed reload; only then is the listener
		// kept and the ad shown, with the outcome reported later from onInterstitialDismissed.
		if (!isInited || interstitialAd == null) {
			invokeListener(listener, Advert.ADVERT_STATUS_NO_AD);
		} else if (isInterstitialAdOpen) {
			invokeListener(listener, Advert.ADVERT_STATUS_PLAYING);
		} else if (!interstitialAd.isAdLoaded()) {
			invokeListener(listener, Advert.ADVERT_STATUS_NO_AD);
		} else if (interstitialAd.isAdInvalidated()) {
			invokeListener(listener, Advert.ADVERT_STATUS_NO_AD);
			Utils.instance().runDelayedTask(() -> loadInterstitialAd(), Advert.ADVERT_RELOAD_DELAY);
		} else {
			advertListener = listener;
			// The boolean from show is only logged.
			boolean r = interstitialAd.show();
			Utils.instance().log("[AdvertFacebookService showInterstitialAd] ret:" + r);
		}
	}

	// 显示奖励广告
	@Override
	public void showRewardedAd(AdvertListener listener) {
		// Same checks as the interstitial, with the PLAYING case read from isRewardedAdPlaying.
		if (!isInited || rewardedAd == null) {
			invokeListener(listener, Advert.ADVERT_STATUS_NO_AD);
		} else if (isRewardedAdPlaying) {
			invokeListener(listener, Advert.ADVERT_STATUS_PLAYING);
		} else if (!rewardedAd.isAdLoaded()) {
			invokeListener(listener, Advert.ADVERT_STATUS_NO_AD);
		} else {
			if (rewardedAd.isAdInvalidated()) {
				invokeListener(listener, Advert.ADVERT_STATUS_NO_AD);
				Utils.instance().runDelayedTask(() -> loadRewardAd(), Advert.ADVERT_RELOAD_DELAY);
			} else {
				// Reset before show so completion from an earlier view can't turn this one into
				// OK.
				isRewardedAdComplete = false;
				advertListener = listener;
				rewardedAd.show();
			}
		}
	}
}
