/*
 * Decides for each game event whether an ad may be shown, then walks a configured list of ad
 * attempts across the registered ad services and reports the outcome to the game. Event settings
 * come from the online JSON config first and the local one second. They may hold a condition,
 * either every Nth request or a minimum time in the background, and an "adverts" array. The array
 * is tried in order until one entry succeeds or is skipped. The shared instance keeps the chain
 * state, per-event counters and the background timestamp between calls.
 */
package game.puzzlestar.popstar;

import android.util.DisplayMetrics;

import game.puzzlestar.popstar.service.AdvertFacebookService;
import game.puzzlestar.popstar.service.AdvertGoogleAdMobService;
import game.puzzlestar.popstar.service.AdvertService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Advert {

    /**
     * Fallback IDs handed to a platform's service when neither config holds a complete entry for
     * that platform.
     */
    private static final String ADVERT_GOOGLE_ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    private static final String ADVERT_GOOGLE_ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    private static final String ADVERT_GOOGLE_ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    private static final String ADVERT_GOOGLE_ADMOB_REWARD_VIDEO_ID = "YOUR_ADMOB_REWARD_VIDEO_ID";
    private static final String ADVERT_FACEBOOK_ADS_APP_ID = "";
    private static final String ADVERT_FACEBOOK_ADS_BANNER_ID = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    private static final String ADVERT_FACEBOOK_ADS_INTERSTITIAL_ID = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    private static final String ADVERT_FACEBOOK_ADS_REWARD_VIDEO_ID = "YOUR_FACEBOOK_REWARD_VIDEO_PLACEMENT_ID";
    /**
     * Passed as the last argument of every service's setup call.
     */
    private static final boolean ADVERT_IS_DEBUG = false;

    /**
     * These keys match both the "platform" field of advert entries and the keys under
     * "advert_config".
     */
    public static final String ADVERT_PLATFORM_GOOGLE_ADMOB = "google_admob";
    public static final String ADVERT_PLATFORM_FACEBOOK = "facebook";

    public static final float ADVERT_RELOAD_DELAY = 30.0f;

    /**
     * Sent to the game as a decimal string. Within a chain, OK and SKIP stop it, while NO_AD and
     * ERROR move on to the next entry. PLAYING answers a request made while a chain is still
     * running.
     */
    public static final int ADVERT_STATUS_OK = 1;
    public static final int ADVERT_STATUS_NO_AD = 2;
    public static final int ADVERT_STATUS_SKIP = 3;
    public static final int ADVERT_STATUS_PLAYING = 4;
    public static final int ADVERT_STATUS_ERROR = 5;

    /**
     * Passed to setBannerAdPos when an entry's "position" is "top" or "bottom".
     */
    public static final int BANNER_POS_TOP = 1;
    public static final int BANNER_POS_BOTTOM = 2;

    /**
     * Chosen by setup() from the screen height in dp.
     */
    public static final int BANNER_SIZE_SMALL = 1;
    public static final int BANNER_SIZE_LARGE = 2;

    private static Advert inst = null;

    private int bannerSize = BANNER_SIZE_SMALL;
    /**
     * Banner height in physical pixels; stays 0 until setup() runs.
     */
    private int bannerSizePixel = 0;

    /**
     * Request counts per event key for "counter" conditions. setupServices replaces this with an
     * empty map, which resets all counts, and counter conditions fail until it exists.
     */
    private Map<String, Integer> conditionMap = null;
    /**
     * Each config is null until it is loaded, and again after its JSON fails to parse.
     */
    private JSONObject localConfig = null;
    private JSONObject onlineConfig = null;

    /**
     * Event of the chain last started. It is copied into bannerCurrentKey when a banner entry
     * runs, so updateBanner can re-read that event's banner entries later.
     */
    private String advertCurrentKey = "";
    private String bannerCurrentKey = "";
    /**
     * Set on entering the background and cleared by the next time_in_background check, so one stay
     * in the background is counted only once.
     */
    private Date enterBackgroundDate = null;

    /**
     * Raised by appBackForeground and consumed by activityResume, which then requests the
     * "advert_app_in_background" event.
     */
    private boolean isTriggerEnterForeground = false;
    /**
     * Chain state: whether a chain runs, which entry is current, and the entry list. All three are
     * reset together when the chain ends.
     */
    private boolean advertsIsRunning = false;
    private int advertsIndex = 0;
    private JSONArray advertsConfig = null;

    /**
     * Returns whether the event's condition lets an ad show now; a config without "condition"
     * passes.
     */
    private boolean checkCondition(String actionKey, JSONObject config) {
        try {
            if (!config.has("condition")) {
                return true;
            }
            JSONObject condition = config.getJSONObject("condition");
            String type = condition.getString("type");
            int value = condition.getInt("value");
            if (type.equals("counter")) {
                // The count rises on every request that gets here, even ones later refused. It
                // passes when divisible by value, e.g. value 3 passes on requests 3, 6 and 9.
                int currentCount = getCurrentConditionValue(actionKey) + 1;
                setCurrentConditionValue(actionKey, currentCount);
                Utils.instance().log("[Advert checkCondition] event:%s type:%s value:%d current:%d", actionKey, type, value, currentCount);
                // A value of 0 throws ArithmeticException, which is caught below and yields false.
                return currentCount % value == 0;
            } else if (type.equals("time_in_background")) {
                boolean isOk = false;
                if (enterBackgroundDate != null) {
                    // Whole seconds since entering the background, e.g. 45,800 ms gives 45, which
                    // passes a value of 30.
                    long timeInBackground = (new Date().getTime() - enterBackgroundDate.getTime()) / 1000;
                    // Cleared whether or not the check passes, so a later request needs a new stay
                    // in the background.
                    enterBackgroundDate = null;
                    isOk = timeInBackground >= value;
                }
                return isOk;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unknown condition types and missing or malformed fields end here, refusing the ad.
        return false;
    }

    /**
     * Online settings win over local ones. A null online config or a missing key throws, and the
     * exception is swallowed so the lookup falls through. Returns null when neither config has the
     * event.
     */
    private JSONObject getConfigForEvent(String event) {
        try {
            JSONObject config = onlineConfig.getJSONObject(event);
            if (config != null) {
                return config;
            }
        } catch (Exception e) {
        }
        try {
            if (localConfig != null) {
                JSONObject config = localConfig.getJSONObject(event);
                if (config != null) {
                    return config;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private int getCurrentConditionValue(String actionKey) {
        Integer value = conditionMap.get(actionKey);
        if (value == null) {
            conditionMap.put(actionKey, 0);
            value = 0;
        }
        return value;
    }

    public static Advert instance() {
        if (inst == null) {
            inst = new Advert();
        }
        return inst;
    }

    private void setCurrentConditionValue(String actionKey, int value) {
        conditionMap.put(actionKey, value);
    }

    /**
     * A complete online entry wins, else a complete local entry. The passed defaults are used only
     * when neither config supplied every field.
     */
    private void setupService(String platform,
                              String defaultAppId,
                              String defaultBannerId,
                              String defaultInterstitialId,
                              String defaultRewardVideoId) {
        // Fields are assigned one at a time, so a failed entry can leave some of them set. The
        // local read or the default branch below then overwrites all four.
        String appId = "";
        String bannerId = "";
        String interstitialId = "";
        String rewardVideoId = "";
        boolean isLoaded = false;
        try {
            JSONObject platformConfig = onlineConfig.getJSONObject("advert_config");
            if (platformConfig.has(platform)) {
                try {
                    JSONObject config = platformConfig.getJSONObject(platform);
                    appId = config.getString("appid");
                    bannerId = config.getString("banner");
                    interstitialId = config.getString("interstitial");
                    rewardVideoId = config.getString("rewardVideo");
                    isLoaded = true;
                } catch (Exception e) {
                    Utils.instance().log("[Advert setupService] platform:%s load online config error", platform);
                }
            }
        } catch (Exception e) {
            Utils.instance().log("[Advert setupService] platform:%s online config not exist", platform);
        }
        // The local config is read only when the online one gave no complete entry
        try {
            JSONObject platformConfig = localConfig.getJSONObject("advert_config");
            if (!isLoaded && platformConfig.has(platform)) {
                try {
                    JSONObject config = platformConfig.getJSONObject(platform);
                    appId = config.getString("appid");
                    bannerId = config.getString("banner");
                    interstitialId = config.getString("interstitial");
                    rewardVideoId = config.getString("rewardVideo");
                    isLoaded = true;
                } catch (Exception e) {
                    Utils.instance().log("[Advert setupService] platform:%s load local config error", platform);
                }
            }
        } catch (Exception e) {
            Utils.instance().log("[Advert setupService] platform:%s local config not exist", platform);
        }

        // All four values are replaced at once, so nothing from a partial entry reaches the
        // service.
        if (!isLoaded) {
            Utils.instance().log("[Advert setupService] platform:%s load default config", platform);
            appId = defaultAppId;
            bannerId = defaultBannerId;
            interstitialId = defaultInterstitialId;
            rewardVideoId = defaultRewardVideoId;
        }
        // If no service for this platform is registered, this is null and setup throws.
        // setupServices catches that, which also skips any platform set up after this one.
        AdvertService service = getAdvertService(platform);

        service.setup(
                appId,
                bannerId,
                interstitialId,
                rewardVideoId,
                ADVERT_IS_DEBUG);
    }

    /**
     * Advances the chain after each attempt: OK, SKIP or running out of entries ends it and
     * reports that status. With two entries, where the first gives NO_AD and the second ERROR, the
     * index goes to 1 and then to 2. That equals the length, so ERROR is reported.
     */
    private void showAdvertCallback(int status) {
        advertsIndex++;
        if (status == ADVERT_STATUS_OK ||
                status == ADVERT_STATUS_SKIP ||
                advertsIndex == advertsConfig.length()) {
            // Cleared before reporting, so a showAdvert that follows the report is not answered
            // with PLAYING.
            advertsIsRunning = false;
            advertsIndex = 0;
            advertsConfig = null;
            GameExport.instance().advertShowResult(status);
        } else {
            showAdvertWithConfig();
        }
    }

    /**
     * Runs the entry at advertsIndex. Each branch hands a status to showAdvertCallback, either
     * directly or through the service's completion callback, and that call moves the chain on.
     */
    private void showAdvertWithConfig() {
        try {
            JSONObject config = advertsConfig.getJSONObject(advertsIndex);
            if (config != null) {
                String platform = config.getString("platform");
                String type = config.getString("type");
                Utils.instance().log("[Advert showAdvertWithConfig] platform:%s type:%s", platform, type);
                AdvertService service = getAdvertService(platform);
                if (type.equals("banner")) {
                    // A banner entry records its event for updateBanner and applies the banner
                    // settings. It counts as an immediate success, which ends the chain.
                    bannerCurrentKey = advertCurrentKey;
                    updateBanner();
                    showAdvertCallback(ADVERT_STATUS_OK);
                } else if (type.equals("interstitial")) {
                    service.showInterstitialAd(status -> {
                        showAdvertCallback(status);
                    });
                } else if (type.equals("rewardVideo")) {
                    service.showRewardedAd(status -> {
                        showAdvertCallback(status);
                    });
                } else {
                    // Unknown entry types count as no ad, so the next entry is tried.
                    showAdvertCallback(ADVERT_STATUS_NO_AD);
                }
            } else {
                showAdvertCallback(ADVERT_STATUS_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showAdvertCallback(ADVERT_STATUS_ERROR);
        }
    }

    /**
     * Only a pending foreground trigger leads to an ad request. The request is deferred through
     * runDelayedTask instead of running inside the resume call.
     */
    public void activityResume() {
        Utils.instance().log("[Advert activityResume]");
        if (isTriggerEnterForeground) {
            isTriggerEnterForeground = false;
            Utils.instance().runDelayedTask(() -> {
                showAdvert("advert_app_in_background");
            }, 0.1f);
        }
    }

    /**
     * No trigger is queued while a chain runs, so returning to the foreground during an ad does
     * not request another one.
     */
    public void appBackForeground() {
        if (!advertsIsRunning) {
            isTriggerEnterForeground = true;
        }
    }

    /**
     * Also drops a trigger that activityResume has not yet consumed.
     */
    public void appEnterBackground() {
        enterBackgroundDate = new Date();
        isTriggerEnterForeground = false;
    }

    /**
     * Matches by exact class. Any other platform string gets whatever is registered as the base
     * AdvertService class. Returns null when SdkWrapper holds no match.
     */
    public AdvertService getAdvertService(String platform) {
        if (platform.equals(ADVERT_PLATFORM_GOOGLE_ADMOB)) {
            return (AdvertService) SdkWrapper.instance().getService(AdvertGoogleAdMobService.class);
        } else if (platform.equals(ADVERT_PLATFORM_FACEBOOK)) {
            return (AdvertService) SdkWrapper.instance().getService(AdvertFacebookService.class);
        }
        return (AdvertService) SdkWrapper.instance().getService(AdvertService.class);
    }

    public int getBannerSize() {
        return bannerSize;
    }

    public int getBannerSizePixel() {
        return bannerSizePixel;
    }

    /**
     * On a parse failure the config becomes null, so event lookups and setupService skip it.
     */
    public void loadLocalConfig(String jsonString) {
        try {
            localConfig = new JSONObject(jsonString);
            Utils.instance().log("[Advert loadLocalConfig] json content: \n%s", localConfig.toString(2));
        } catch (Exception e) {
            e.printStackTrace();
            localConfig = null;
        }
    }

    public void loadOnlineConfig(String jsonString) {
        try {
            onlineConfig = new JSONObject(jsonString);
            Utils.instance().log("[Advert loadOnlineConfig] json content: \n%s", onlineConfig.toString(2));
        } catch (Exception e) {
            e.printStackTrace();
            onlineConfig = null;
        }
    }

    /**
     * Up to 720 dp of screen height gives a 50 dp banner; taller screens get 90 dp. For 1920 px at
     * density 2.75 the height is about 698 dp, so the banner is small, and 50 × 2.75 = 137.5
     * truncates to 137 px.
     */
    public void setup() {
        DisplayMetrics dm = Utils.instance().getActivity().getResources().getDisplayMetrics();
        float density = dm.density;
        float height = dm.heightPixels / density;
        if (height <= 720) {
            bannerSize = BANNER_SIZE_SMALL;
            bannerSizePixel = (int) (50 * density);
        } else {
            bannerSize = BANNER_SIZE_LARGE;
            bannerSizePixel = (int) (90 * density);
        }
    }

    /**
     * Should run after both configs are loaded, since setupService reads service IDs from them.
     * AdMob is set up before Facebook, and an exception escaping the first call skips the second.
     */
    public void setupServices() {
        try {
            // A new map on each call also resets all counter conditions.
            conditionMap = new HashMap<>();

            setupService(ADVERT_PLATFORM_GOOGLE_ADMOB,
                    ADVERT_GOOGLE_ADMOB_APP_ID,
                    ADVERT_GOOGLE_ADMOB_BANNER_ID,
                    ADVERT_GOOGLE_ADMOB_INTERSTITIAL_ID,
                    ADVERT_GOOGLE_ADMOB_REWARD_VIDEO_ID);

            setupService(ADVERT_PLATFORM_FACEBOOK,
                    ADVERT_FACEBOOK_ADS_APP_ID,
                    ADVERT_FACEBOOK_ADS_BANNER_ID,
                    ADVERT_FACEBOOK_ADS_INTERSTITIAL_ID,
                    ADVERT_FACEBOOK_ADS_REWARD_VIDEO_ID);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order: a running chain gets PLAYING and a missing event config gets ERROR. A
     * failed condition gets NO_AD, a missing "adverts" array ERROR, and an empty one NO_AD.
     * Otherwise the chain starts at entry 0. An exception here is only printed, and nothing is
     * reported.
     */
    public void showAdvert(String actionKey) {
        try {
            if (advertsIsRunning) {
                GameExport.instance().advertShowResult(ADVERT_STATUS_PLAYING);
                return;
            }

            JSONObject config = getConfigForEvent(actionKey);
            if (config == null) {
                GameExport.instance().advertShowResult(ADVERT_STATUS_ERROR);
                return;
            }

            // A counter condition has already counted this request even if a later check rejects
            // it.
            if (!checkCondition(actionKey, config)) {
                GameExport.instance().advertShowResult(ADVERT_STATUS_NO_AD);
                return;
            }

            advertsConfig = config.optJSONArray("adverts");
            if (advertsConfig == null) {
                GameExport.instance().advertShowResult(ADVERT_STATUS_ERROR);
                return;
            }
            if (advertsConfig.length() == 0) {
                GameExport.instance().advertShowResult(ADVERT_STATUS_NO_AD);
                return;
            }

            // Set before the first entry runs, because a banner entry completes synchronously and
            // showAdvertCallback then reads and resets this state.
            advertCurrentKey = actionKey;
            advertsIsRunning = true;
            advertsIndex = 0;
            showAdvertWithConfig();
            Utils.instance().log("[Advert showAdvert] event:%s", actionKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-applies the banner entries of the event last run through a banner entry. Each one sets
     * its position, and the first visible one whose service reports a ready banner is shown.
     * Invisible ones and visible ones after it are hidden. With A (visible, not ready), B
     * (visible, ready) and C (visible), B is shown, C is hidden and A is left untouched.
     */
    public void updateBanner() {
        try {
            if (bannerCurrentKey.length() == 0) {
                return;
            }
            JSONObject config = getConfigForEvent(bannerCurrentKey);
            if (config == null) {
                return;
            }
            JSONArray advertsConfig = config.getJSONArray("adverts");
            if (advertsConfig == null) {
                return;
            }
            if (advertsConfig.length() == 0) {
                return;
            }
            boolean isFound = false;
            for (int i = 0; i < advertsConfig.length(); ++i) {
                JSONObject ad = advertsConfig.getJSONObject(i);
                String type = ad.getString("type");
                if (type.equals("banner")) {
                    String platform = ad.getString("platform");
                    boolean visible = ad.getBoolean("visible");
                    String position = ad.getString("position");
                    AdvertService service = getAdvertService(platform);

                    // Any other position value leaves the service's current position unchanged.
                    if (position.equals("top")) {
                        service.setBannerAdPos(BANNER_POS_TOP);
                    } else if (position.equals("bottom")) {
                        service.setBannerAdPos(BANNER_POS_BOTTOM);
                    }

                    if (visible && !isFound) {
                        if (service.getIsBannerAdReady()) {
                            service.showBannerAd();
                            isFound = true;
                        }
                    } else {
                        service.hideBannerAd();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
