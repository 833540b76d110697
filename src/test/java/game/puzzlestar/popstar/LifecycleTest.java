/*
 * Checks that the activity forwards input, configuration changes and lifecycle callbacks to its
 * Unity player and to the services, and that hideSplashView hides the splash. Also checks that a
 * return from the background requests the background advert, subject to its condition. The first
 * test swaps a RecordingPlayer into mUnityPlayer after launch, so it records only the calls made
 * from then on.
 */
package game.puzzlestar.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    /** A Unity player that notes what the activity hands it. */
    static class RecordingPlayer extends UnityPlayer {
        /**
         * Holds the names of forwarded calls in arrival order. Input events are recorded by their
         * class name, so key and touch events can be told apart.
         */
        final List<String> calls = new ArrayList<>();

        RecordingPlayer(Context context) {
            super(context);
        }

        @Override
        public boolean injectEvent(InputEvent event) {
            calls.add(event.getClass().getSimpleName());
            return true;
        }

        @Override
        public void configurationChanged(Configuration newConfig) {
            calls.add("configurationChanged");
        }

        @Override
        public void pause() {
            calls.add("pause");
        }

        @Override
        public void resume() {
            calls.add("resume");
        }
    }

    @Test
    public void callbacksAndInputReachThePlayerAndEveryService() {
        ActivityController<UnityPlayerActivity> controller = TestSupport.launch();
        UnityPlayerActivity activity = controller.get();
        RecordingPlayer player = new RecordingPlayer(activity);
        // The player is swapped in after launch, so only calls from here on appear in calls.
        activity.mUnityPlayer = player;

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Applying a landscape configuration through the controller reaches the player as
        // configurationChanged. The pause and resume that follow reach it in that order.
        controller.configurationChange(landscape);
        controller.pause().resume();
        assertEquals(Arrays.asList("KeyEvent", "MotionEvent", "configurationChanged", "pause", "resume"), player.calls);
        // Umeng's last two log lines show that the same pause and resume also reached the
        // services, in the same order.
        List<String> umeng = TestSupport.log("Umeng");
        assertTrue(umeng.get(umeng.size() - 2).startsWith("session pause"));
        assertTrue(umeng.get(umeng.size() - 1).startsWith("session resume"));

        // A result reaches the services: Play Games answers its leaderboard screen's request code.
        activity.onActivityResult(0xff03, 0, null);
        assertEquals(Arrays.asList("NativeCtrl.AppLeaderboardsShowResult "), TestSupport.gameMessages());

        // Back goes to the services only, so the activity stays.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hideSplashFadesItOut() {
        UnityPlayerActivity activity = TestSupport.launch().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View splash = content.getChildAt(2);

        AppExport.hideSplashView();
        // Idling 300 ms of virtual time lets the fade run to its end, after which the splash view
        // is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void returnFromBackgroundRequestsTheBackgroundAdvertOnce() {
        ActivityController<UnityPlayerActivity> controller = TestSupport.launch();
        // A fresh launch has never been in the background, so no background advert is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(TestSupport.gameMessages().isEmpty());

        // A cycle that goes through stop counts as a stay in the background. The resume that
        // follows requests advert_app_in_background, whose result 1 arrives after idling.
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("NativeCtrl.AppAdvertShowResult 1"), TestSupport.gameMessages());

        // A resume without a stop requests nothing.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, TestSupport.gameMessages().size());

        // time_in_background: a shorter stay in the background than the condition asks fails.
        Advert.instance().loadOnlineConfig("{\"advert_app_in_background\": {\"condition\": {\"type\": \"time_in_background\", \"value\": 3600},"
                + " \"adverts\": [{\"platform\": \"google_admob\", \"type\": \"interstitial\"}]}}");
        // No virtual time passes between stop and resume, far less than the 3600 seconds asked.
        // The condition fails and the request answers 2, the second message overall.
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("NativeCtrl.AppAdvertShowResult 2", TestSupport.gameMessages().get(1));
    }
}
