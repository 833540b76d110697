/*
 * Checks the remote config fetch: its timeout and interval, that a fetch loads the online advert,
 * rating and game settings and schedules the next fetch, and that game config falls back to the
 * local file. Server values are set after launch, so they reach the game only on the next fetch.
 */
package game.puzzlestar.popstar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.f;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private static int logCount(String prefix) {
        return TestSupport.appLog(prefix).size();
    }

    @Test
    public void fetchLoadsOnlineSettingsAndSchedulesTheNext() {
        TestSupport.launch();
        assertEquals(30, f.e().getSettings().fetchTimeoutSeconds);
        assertEquals(300, f.e().getSettings().minimumFetchIntervalSeconds);
        assertEquals(1, logCount("[AdvertGoogleAdMobService setup]"));

        f.e().setServerValue("advert_setting", "{\"advert_revive\": {\"adverts\": []}}");
        f.e().setServerValue("rating_setting", "{\"ratecontrol\": false}");
        // The next fetch is due 300 seconds after the first. At 299 seconds it has not run, so
        // setup has still run only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(299));
        assertEquals(1, logCount("[AdvertGoogleAdMobService setup]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Advert.setupServices after every fetch
        assertEquals(2, logCount("[AdvertGoogleAdMobService setup]"));
        AppExport.adsShowAdvert("advert_revive");
        TestSupport.idle();
        // The online advert_revive has an empty list, so the show answers 2 instead of the local
        // config's 1.
        assertEquals("NativeCtrl.AppAdvertShowResult 2", TestSupport.gameMessages().get(0));
        // rate control off: a manual open goes to the store
        AppExport.openRating(false);
        assertEquals(1, logCount("[RatingService openStore]"));
    }

    @Test
    public void gameConfigIsOnlineWhenSetElseLocal() {
        TestSupport.launch();
        // Before any server value exists, the local game config text is returned.
        assertEquals("{    \"version\": 1,    \"hint_price\": 10}", AppExport.getGameConfig());

        f.e().setServerValue("game_setting", "{\"version\": 2}");
        // Game config follows the online value once the fetch at 300 seconds has loaded it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals("{\"version\": 2}", AppExport.getGameConfig());
    }
}
