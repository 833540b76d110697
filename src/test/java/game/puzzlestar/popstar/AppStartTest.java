/*
 * Launches the activity once and checks what startup builds: the views stacked in the content
 * frame, the registration of each service in SdkWrapper, the Umeng initialisation, and the banners
 * added once the remote config fetch has set up both ad networks.
 */
package game.puzzlestar.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import game.puzzlestar.popstar.service.AdvertFacebookService;
import game.puzzlestar.popstar.service.AdvertGoogleAdMobService;
import game.puzzlestar.popstar.service.CrashlyticsService;
import game.puzzlestar.popstar.service.GooglePlayGamesService;
import game.puzzlestar.popstar.service.RatingService;
import game.puzzlestar.popstar.service.RemoteConfigService;
import game.puzzlestar.popstar.service.SdkClass;
import game.puzzlestar.popstar.service.UmengService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchSetsUpPlayerServicesSplashAndAds() {
        UnityPlayerActivity activity = TestSupport.launch().get();

        // The content frame holds three views in order. First is the Unity player, second the
        // RelativeLayout overlay that Utils hands out for banners, and third, on top, the splash
        // image, which is still visible after launch.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(content.getChildAt(1) instanceof RelativeLayout);
        assertTrue(Utils.instance().getViewGroup() == content.getChildAt(1));
        ImageView splash = (ImageView) content.getChildAt(2);
        assertEquals(R.drawable.splash_screen, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, splash.getVisibility());

        // Each listed service class must be registered. getService accepts only SdkClass
        // subclasses, hence the unchecked cast, and the class name serves as the failure message.
        Class<?>[] services = {RemoteConfigService.class, RatingService.class, AdvertGoogleAdMobService.class,
                AdvertFacebookService.class, GooglePlayGamesService.class, CrashlyticsService.class, UmengService.class};
        for (Class<?> type : services) {
            assertNotNull(type.getSimpleName(), SdkWrapper.instance().getService((Class<? extends SdkClass>) type));
        }
        // UmengService.onCreate ran
        assertEquals("init key:YOUR_UMENG_APP_KEY channel:default deviceType:1", TestSupport.log("Umeng").get(0));
        // After the remote config fetch both ad networks were set up and their banners added.
        assertEquals(2, Utils.instance().getViewGroup().getChildCount());
    }
}
