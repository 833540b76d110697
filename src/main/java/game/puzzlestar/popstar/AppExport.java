/*
 * Static entry points that the game calls into native code. Most calls are posted to the UI thread
 * through Utils.runOnUiThread and then forwarded to Advert, the current activity, or a service
 * looked up in SdkWrapper by exact class. The calls return at once, and any outcome reaches the
 * game later through GameExport.
 */
package game.puzzlestar.popstar;

import game.puzzlestar.popstar.service.GooglePlayGamesService;
import game.puzzlestar.popstar.service.RatingService;
import game.puzzlestar.popstar.service.RemoteConfigService;

public class AppExport {

    /**
     * Runs on the caller's thread and returns 0 until Advert.setup has measured the screen.
     */
    public static int adsGetBannerHeight() {
        return Advert.instance().getBannerSizePixel();
    }

    public static void adsShowAdvert(String eventName) {
        Utils.instance().runOnUiThread(() -> {
            Advert.instance().showAdvert(eventName);
        });
    }

    /**
     * Unlike the other calls, this runs synchronously on the caller's thread and returns the
     * config string directly.
     */
    public static String getGameConfig() {
        return ((RemoteConfigService) SdkWrapper.instance().getService(RemoteConfigService.class)).getGameConfig();
    }

    public static void googlePlayGamesSetup(boolean autoLogin) {
        Utils.instance().runOnUiThread(() -> {
            ((GooglePlayGamesService) SdkWrapper.instance().getService(GooglePlayGamesService.class)).setup(autoLogin);
        });
    }

    /**
     * The cast requires the current activity to be a UnityPlayerActivity.
     */
    public static void hideSplashView() {
        Utils.instance().runOnUiThread(() -> {
            ((UnityPlayerActivity) Utils.instance().getActivity()).hideSplash();
        });
    }

    public static void leaderboardsShow() {
        Utils.instance().runOnUiThread(() -> {
            ((GooglePlayGamesService) SdkWrapper.instance().getService(GooglePlayGamesService.class)).leaderboardsShow();
        });
    }

    public static void leaderboardsShowSpecific(String leaderboardId) {
        Utils.instance().runOnUiThread(() -> {
            ((GooglePlayGamesService) SdkWrapper.instance().getService(GooglePlayGamesService.class)).leaderboardsShowSpecific(leaderboardId);
        });
    }

    public static void leaderboardsSubmitScore(String leaderboardId, int score) {
        Utils.instance().runOnUiThread(() -> {
            ((GooglePlayGamesService) SdkWrapper.instance().getService(GooglePlayGamesService.class)).leaderboardsSubmitScore(leaderboardId, score);
        });
    }

    public static void openAppStore() {
        Utils.instance().runOnUiThread(() -> {
            ((RatingService) SdkWrapper.instance().getService(RatingService.class)).openStore();
        });
    }

    public static void openRating(boolean autoMode) {
        Utils.instance().runOnUiThread(() -> {
            ((RatingService) SdkWrapper.instance().getService(RatingService.class)).open(autoMode);
        });
    }

    /**
     * Passes the star count the player chose on to the rating service.
     */
    public static void ratingResult(int starCount) {
        Utils.instance().runOnUiThread(() -> {
            ((RatingService) SdkWrapper.instance().getService(RatingService.class)).setResult(starCount);
        });
    }
}
