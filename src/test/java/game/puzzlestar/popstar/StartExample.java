package game.puzzlestar.popstar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does, then makes the calls the Unity game makes, printing the log (the
 * game's messages have tag Unity). Run on demand: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        TestSupport.launch();

        AppExport.hideSplashView();
        AppExport.adsShowAdvert("advert_revive");
        TestSupport.idle();
        AppExport.adsShowAdvert("advert_main_menu");
        TestSupport.idle();
        System.out.println("banner height: " + AppExport.adsGetBannerHeight() + " px");
        AppExport.openRating(false);
        TestSupport.idle();
        System.out.println("game config: " + AppExport.getGameConfig());
        System.out.println("the game received: " + TestSupport.gameMessages());
    }
}
