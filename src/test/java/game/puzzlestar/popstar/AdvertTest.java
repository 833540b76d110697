/*
 * Drives the advert flow from the game's side through AppExport.adsShowAdvert and checks four
 * things: the status lines sent back to the game, banner placement in the Utils overlay, banner
 * height and where ad ids come from. Each test first launches the activity with
 * TestSupport.launch, and some then replace event settings with Advert.loadOnlineConfig.
 * TestSupport.gameMessages holds every message since launch, so later assertions index past the
 * earlier results instead of starting from zero.
 */
package game.puzzlestar.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.f;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AdvertTest {

    /**
     * Idles the looper after each request so that an advert's result is posted before the next
     * request. Returns all messages since launch, not only those from these events.
     */
    private static List<String> showAll(String... events) {
        for (String event : events) {
            AppExport.adsShowAdvert(event);
            TestSupport.idle();
        }
        return TestSupport.gameMessages();
    }

    /**
     * Builds the expected result messages, one per status, in the order given.
     */
    private static List<String> results(String... statuses) {
        List<String> messages = new ArrayList<>();
        for (String status : statuses) {
            messages.add("NativeCtrl.AppAdvertShowResult " + status);
        }
        return messages;
    }

    /**
     * Searches the overlay children by class, so a network's banner is found whatever order the
     * banners were added in. Fails the test if no child matches.
     */
    private static View banner(Class<?> type) {
        ViewGroup overlay = Utils.instance().getViewGroup();
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (type.isInstance(overlay.getChildAt(i))) {
                return overlay.getChildAt(i);
            }
        }
        throw new AssertionError("no banner " + type);
    }

    /**
     * Null active network info is what reads as offline. A connected Wi-Fi entry reads as online.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void eventsShowTheirAdvertsWithOneResultEach() {
        TestSupport.launch();
        // rewardVideo through AdMob; an unknown event is an error.
        assertEquals(results("1", "5"), showAll("advert_revive", "no_such_event"));
        assertTrue(TestSupport.appLog("[AdvertGoogleAdMobService RewardAd.onUserEarnedReward]").size() == 1);
    }

    @Test
    public void counterConditionPassesEveryValueThCall() {
        TestSupport.launch();
        // advert_game_over has a counter of 2.
        assertEquals(results("2", "1", "2", "1"), showAll("advert_game_over", "advert_game_over", "advert_game_over", "advert_game_over"));

        // With the counter of 2 above, calls 2 and 4 show (status 1) and calls 1 and 3 are refused
        // with 2. Here a counter of 0 is checked: the four earlier results sit at indices 0 to 3,
        // so index 4 is this event's, and it is the refusal status 2.
        Advert.instance().loadOnlineConfig("{\"zero\": {\"condition\": {\"type\": \"counter\", \"value\": 0},"
                + " \"adverts\": [{\"platform\": \"google_admob\", \"type\": \"interstitial\"}]}}");
        assertEquals("NativeCtrl.AppAdvertShowResult 2", showAll("zero").get(4));
    }

    @Test
    public void chainMovesOnUntilOkOrSkipAndSendsTheLastStatusOnce() {
        TestSupport.launch();
        Advert.instance().loadOnlineConfig("{"
                + "\"moves_on\": {\"adverts\": [{\"platform\": \"google_admob\", \"type\": \"video\"},"
                + " {\"platform\": \"facebook\", \"type\": \"interstitial\"}]},"
                + "\"ok_ends\": {\"adverts\": [{\"platform\": \"google_admob\", \"type\": \"interstitial\"},"
                + " {\"platform\": \"facebook\", \"type\": \"rewardVideo\"}]},"
                + "\"none\": {\"adverts\": [{\"platform\": \"facebook\", \"type\": \"video\"},"
                + " {\"platform\": \"google_admob\", \"type\": \"video\"}]},"
                + "\"empty\": {\"adverts\": []}, \"no_list\": {}}");

        // In moves_on the AdMob video gives way to the Facebook interstitial, so it ends with 1.
        // ok_ends stops at its first advert with 1, so the Facebook reward video never runs. In
        // none neither advert shows, giving 2, and an empty list also gives 2. An event with no
        // adverts key gives 5, the same status as an unknown event.
        assertEquals(results("1", "1", "2", "2", "5"), showAll("moves_on", "ok_ends", "none", "empty", "no_list"));
        assertEquals(1, TestSupport.appLog("[AdvertFacebookService InterstitialAd.onInterstitialDisplayed]").size());
        assertEquals(1, TestSupport.appLog("[AdvertGoogleAdMobService InterstitialAd.onAdOpened]").size());
        assertTrue(TestSupport.appLog("[AdvertFacebookService RewardedVideo.onRewardedVideoCompleted]").isEmpty());
        // the local config still serves events the online one lacks
        assertEquals("NativeCtrl.AppAdvertShowResult 1", showAll("advert_revive").get(5));
    }

    @Test
    public void requestWhileAnAdvertRunsIsBusy() {
        TestSupport.launch();
        // This request is started without idling, so it is still running when the next request
        // arrives. The second request is answered at once with 4, and the first one's 1 follows
        // only after showAll idles.
        AppExport.adsShowAdvert("advert_revive");
        assertEquals(results("4", "1"), showAll("advert_revive"));
    }

    @Test
    public void firstVisibleReadyBannerIsShownAndTheRestHidden() {
        TestSupport.launch();
        // advert_main_menu: AdMob at the bottom, then Facebook at the top, both visible.
        assertEquals(results("1"), showAll("advert_main_menu"));
        View admob = banner(f.class);
        View facebook = banner(AdView.class);
        // Both entries are marked visible, yet only the first ready one in the list is shown and
        // the other is set GONE.
        assertEquals(View.VISIBLE, admob.getVisibility());
        assertEquals(View.GONE, facebook.getVisibility());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) admob.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) facebook.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);

        // The online entry reverses visibility and swaps positions. updateBanner reapplies the
        // event's list to the existing banner views without a new show request.
        Advert.instance().loadOnlineConfig("{\"advert_main_menu\": {\"adverts\": ["
                + "{\"platform\": \"google_admob\", \"type\": \"banner\", \"visible\": false, \"position\": \"top\"},"
                + "{\"platform\": \"facebook\", \"type\": \"banner\", \"visible\": true, \"position\": \"bottom\"}]}}");
        Advert.instance().updateBanner();
        assertEquals(View.GONE, admob.getVisibility());
        assertEquals(View.VISIBLE, facebook.getVisibility());
    }

    @Test
    public void bannerLoadedLaterIsShownForTheCurrentEventAfterTheRetry() {
        // The device is offline at launch, so no banner has loaded. The event still reports 1
        // while its banner stays GONE.
        setOnline(false);
        TestSupport.launch();
        assertEquals(results("1"), showAll("advert_main_menu"));
        assertEquals(View.GONE, banner(f.class).getVisibility());

        setOnline(true);
        // Idling 30 seconds of virtual time once online lets the banner load be retried. The
        // loaded banner is then shown for advert_main_menu, still the current event, without
        // requesting it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, banner(f.class).getVisibility());
        assertEquals(View.GONE, banner(AdView.class).getVisibility());
    }

    @Test
    public void bannerHeightIs50dpOnShortScreens() {
        TestSupport.launch();
        // Robolectric's default screen is mdpi, density 1, so 50 pixels are 50dp.
        assertEquals(50, AppExport.adsGetBannerHeight());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void bannerHeightIs90dpOnTallScreens() {
        TestSupport.launch();
        // The height comes back in pixels: xxhdpi has density 3, so 90dp × 3 = 270.
        assertEquals(270, AppExport.adsGetBannerHeight());
    }

    @Test
    public void setupTakesOnlineIdsThenLocalThenDefaults() {
        TestSupport.launch();
        // The online ids cover only google_admob, so AdMob is set up with online ids while
        // Facebook falls back to its local ids.
        Advert.instance().loadOnlineConfig("{\"advert_config\": {\"google_admob\": {\"appid\": \"online-app\", \"banner\": \"online-banner\","
                + " \"interstitial\": \"online-interstitial\", \"rewardVideo\": \"online-reward\"}}}");
        Advert.instance().loadLocalConfig("{\"advert_config\": {"
                + "\"google_admob\": {\"appid\": \"local-app\", \"banner\": \"local-banner\", \"interstitial\": \"local-interstitial\", \"rewardVideo\": \"local-reward\"},"
                + "\"facebook\": {\"appid\": \"local-fb\", \"banner\": \"local-fb-banner\", \"interstitial\": \"local-fb-interstitial\", \"rewardVideo\": \"local-fb-reward\"}}}");
        // Clears the log so that only the lines from this explicit setupServices call are
        // collected, not those from launch.
        ShadowLog.clear();
        Advert.instance().setupServices();

        List<String> setup = TestSupport.appLog("[AdvertGoogleAdMobService setup]");
        setup.addAll(TestSupport.appLog("[AdvertFacebookService setup]"));
        assertEquals(Arrays.asList(
                "[AdvertGoogleAdMobService setup] appId:online-app bannerAdId:online-banner interstitialAdId:online-interstitial rewardedAdId:online-reward isDebug:false",
                "[AdvertFacebookService setup] appId:local-fb bannerAdId:local-fb-banner interstitialAdId:local-fb-interstitial rewardedAdId:local-fb-reward isDebug:false"),
                setup);
    }
}
