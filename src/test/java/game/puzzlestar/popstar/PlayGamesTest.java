/*
 * Exercises GooglePlayGamesService through AppExport and direct calls: sign-in, leaderboards,
 * achievements, cloud saves and screen recording. Screens open with startActivityForResult. The
 * helpers take the started screen, check its request code and feed a result back, and
 * TestSupport.idle then lets the service send its message to the game. The request codes are
 * 0xff00 for sign-in, 0xff01 for saved games and 0xff02 for achievements. The leaderboard list
 * uses 0xff03, a single leaderboard 0xff04 and the capture overlay 0xff05.
 */
package game.puzzlestar.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.a_2;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.r;
import com.google.android.gms.games.s;

import game.puzzlestar.popstar.service.GooglePlayGamesService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    private UnityPlayerActivity activity;

    /**
     * Keeps the launched activity so that the helpers can read and answer its started screens.
     */
    private GooglePlayGamesService launch() {
        activity = TestSupport.launch().get();
        return (GooglePlayGamesService) SdkWrapper.instance().getService(GooglePlayGamesService.class);
    }

    /** The screen started last, which must have been started for that request code. */
    private Intent started(int requestCode) {
        // Consumes the started screen, so two calls return two different starts.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private void answer(Intent screen, Intent data) {
        // Delivers RESULT_OK with the given data as if the screen had closed. Then idles so the
        // service's reply reaches the game.
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, data);
        TestSupport.idle();
    }

    /** Signs in through the sign-in screen, as a player would on first start. */
    private GooglePlayGamesService signedIn() {
        GooglePlayGamesService games = launch();
        // Registers a screen for ACTION_SIGN_IN before setup, so that the sign-in request can be
        // started and answered.
        TestSupport.provideScreen(a_2.ACTION_SIGN_IN);
        AppExport.googlePlayGamesSetup(true);
        TestSupport.idle();
        Intent screen = started(0xff00);
        // The reply copies the sign-in intent and adds an account name, which completes the
        // sign-in.
        answer(screen, new Intent(screen).putExtra(a_2.EXTRA_ACCOUNT, "player"));
        return games;
    }

    private static List<String> messages(String... methods) {
        List<String> list = Arrays.asList(methods);
        // Arrays.asList is fixed-size but allows replaceAll. Each name becomes NativeCtrl.<name>
        // followed by a space, the form of a message with an empty payload.
        list.replaceAll(m -> "NativeCtrl." + m + " ");
        return list;
    }

    @Test
    public void signInScreenSignsInAndTheCachedAccountIsUsedNextTime() {
        signedIn();
        // Each submit reports once. The best score stays 120 after the lower 80.
        AppExport.leaderboardsSubmitScore("board", 120);
        TestSupport.idle();
        AppExport.leaderboardsSubmitScore("board", 80);
        TestSupport.idle();
        assertEquals(messages("AppLeaderboardsSubmitSocreResult", "AppLeaderboardsSubmitSocreResult"), TestSupport.gameMessages());
        assertEquals(Long.valueOf(120), LeaderboardsClient.getBestScore("board"));

        // A new start finds the account on the device with the games scope granted.
        GooglePlayGamesService next = new GooglePlayGamesService();
        // A new service instance finds the cached account, so no sign-in screen is started. The
        // 200 submit goes straight through and replaces the best of 120.
        next.setup(true);
        next.leaderboardsSubmitScore("board", 200);
        TestSupport.idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Long.valueOf(200), LeaderboardsClient.getBestScore("board"));
    }

    @Test
    public void cancelledSignInFailsEveryWaitingCallerOnce() {
        launch();
        TestSupport.provideScreen(a_2.ACTION_SIGN_IN);
        // Setup, show and submit are called before idling, and together they leave two sign-in
        // screens started, both on 0xff00.
        AppExport.googlePlayGamesSetup(false);
        AppExport.leaderboardsShow();
        AppExport.leaderboardsSubmitScore("unsigned", 1);
        TestSupport.idle();
        Intent first = started(0xff00);
        Intent second = started(0xff00);

        // Answering with an intent that carries no account fails the sign-in. Each waiting caller
        // then gets exactly one result message, and the score is never recorded.
        answer(first, new Intent());
        answer(second, new Intent());
        assertEquals(messages("AppLeaderboardsShowResult", "AppLeaderboardsSubmitSocreResult"), TestSupport.gameMessages());
        assertNull(LeaderboardsClient.getBestScore("unsigned"));
    }

    @Test
    public void leaderboardScreensReportWhenTheyCloseOrCannotOpen() {
        signedIn();
        // No screen is provided yet for either leaderboard action, so both show requests report at
        // once because their screens cannot open.
        AppExport.leaderboardsShow();
        AppExport.leaderboardsShowSpecific("weekly");
        TestSupport.idle();
        assertEquals(messages("AppLeaderboardsShowResult", "AppLeaderboardsShowSpecificResult"), TestSupport.gameMessages());

        TestSupport.provideScreen(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS);
        TestSupport.provideScreen(LeaderboardsClient.ACTION_SHOW_LEADERBOARD);
        AppExport.leaderboardsShow();
        TestSupport.idle();
        Intent all = started(0xff03);
        AppExport.leaderboardsShowSpecific("weekly");
        TestSupport.idle();
        Intent weekly = started(0xff04);
        assertEquals("weekly", weekly.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        // While both screens are open, no new result has been sent, so the two messages are still
        // the earlier ones.
        assertEquals(2, TestSupport.gameMessages().size());

        // Closing each screen sends its result, in the order the screens are answered.
        answer(all, null);
        answer(weekly, null);
        assertEquals(messages("AppLeaderboardsShowResult", "AppLeaderboardsShowSpecificResult",
                "AppLeaderboardsShowResult", "AppLeaderboardsShowSpecificResult"), TestSupport.gameMessages());
    }

    @Test
    public void achievementsScreenAndUnlockReachTheGame() {
        GooglePlayGamesService games = signedIn();
        TestSupport.provideScreen(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS);
        // The achievements screen reports only once it is answered. The unlock then reports and is
        // recorded.
        games.showAchievements();
        TestSupport.idle();
        answer(started(0xff02), null);
        games.unlockAchievements("first_win");
        TestSupport.idle();

        assertEquals(messages("AppAchievementsShowResult", "AppAchievementsUnlockResult"), TestSupport.gameMessages());
        assertTrue(AchievementsClient.isUnlocked("first_win"));
    }

    @Test
    public void savedDataLoadsBackAndAConflictIsResolvedBeforeCommit() {
        GooglePlayGamesService games = signedIn();
        // Each save and load is idled separately, so the save has committed before the load reads
        // it back.
        games.saveGameData("slot", "level=3");
        TestSupport.idle();
        games.loadGameData("slot");
        TestSupport.idle();
        assertEquals(Arrays.asList(
                "NativeCtrl.AppCloudSaveDataResult {\"fileName\":\"slot\",\"isSuccess\":true}",
                "NativeCtrl.AppCloudLoadDataResult {\"fileName\":\"slot\",\"data\":\"level=3\",\"isFileExist\":true}"),
                TestSupport.gameMessages());
        // The commit also stores metadata: the description is set to the file name and a cover
        // image is attached.
        assertEquals("slot", r.getCommittedMetadata("slot").getDescription());
        assertNotNull(r.getCommittedMetadata("slot").getCoverImage());

        // Two saves at once: the second opens in conflict, is resolved, then committed.
        games.saveGameData("slot", "level=4");
        // The two saves are issued with no idle between them, so the second overlaps the first.
        // Both report the same message, and the later data, level=5, is what the load returns.
        games.saveGameData("slot", "level=5");
        TestSupport.idle();
        games.loadGameData("slot");
        TestSupport.idle();
        List<String> received = TestSupport.gameMessages();
        assertEquals(received.get(2), received.get(3));
        assertTrue(received.get(4).contains("\"data\":\"level=5\""));

        TestSupport.provideScreen(r.ACTION_SHOW_SAVED_GAMES);
        // The saved games screen reports with an empty payload when it closes. That report is
        // index 5, after the first save and load, the two saves and the second load.
        games.showSavedGameData();
        TestSupport.idle();
        answer(started(0xff01), null);
        assertEquals("NativeCtrl.AppCloudShowSavedGameDataResult ", TestSupport.gameMessages().get(5));
    }

    @Test
    public void recordingStartsTheOverlayAndLogsItsStates() {
        GooglePlayGamesService games = signedIn();
        TestSupport.provideScreen(s.ACTION_SHOW_CAPTURE_OVERLAY);
        games.startRecording();
        TestSupport.idle();
        // Recording starts the capture overlay screen under its own request code.
        assertEquals(s.ACTION_SHOW_CAPTURE_OVERLAY, started(0xff05).getAction());

        // Overlay state changes are written to the app log by constant name. The value passed here
        // is expected to log as CAPTURE_OVERLAY_STATE_SHOWN.
        s.reportOverlayState(1);
        TestSupport.idle();
        assertEquals(Arrays.asList("[GooglePlayGamesService onCaptureOverlayStateChanged] CAPTURE_OVERLAY_STATE_SHOWN"),
                TestSupport.appLog("[GooglePlayGamesService onCaptureOverlayStateChanged]"));
    }
}
