/*
 * Drives RatingService through AppExport. Covers auto-mode prompts counted by plays, the dialog's
 * texts and buttons, manual opening, the star threshold for opening the store, config reloading
 * and openAppStore. A store opening is observed as a started activity. launch registers a store
 * app that handles market links so that this start can happen.
 */
package game.puzzlestar.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RatingBar;
import android.widget.TextView;

import game.puzzlestar.popstar.service.RatingService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    private UnityPlayerActivity activity;

    private RatingService launch() {
        activity = TestSupport.launch().get();
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        // Until this runs, no app answers market links, and the openAppStore test shows that
        // nothing is started then.
        TestSupport.provideScreen("com.android.vending", market);
        return (RatingService) SdkWrapper.instance().getService(RatingService.class);
    }

    private boolean storeOpened() {
        // Consumes the started activity, so each call checks at most one store opening.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return false;
        }
        assertEquals("market://details?id=game.puzzlestar.popstar", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
        return true;
    }

    private static int dialogsShown() {
        return ShadowDialog.getShownDialogs().size();
    }

    /** Plays once in auto mode and tells whether a prompt appeared. */
    private static boolean play() {
        int before = dialogsShown();
        AppExport.openRating(true);
        TestSupport.idle();
        // A play counts as a prompt only if the number of shown dialogs grew during it.
        return dialogsShown() > before;
    }

    private static void rate(int stars) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_service_star_bar)).setRating(stars);
        // Clicks Rate after setting the stars; what happens next depends on the star count.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void autoModePromptsEveryFrequencyPlaysDislikersLessOftenAndNeverAfterAReview() {
        launch();
        // rating_setting.json: frequency 3, frequency_dislike 6
        assertEquals(Arrays.asList(false, false, true), Arrays.asList(play(), play(), play()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate this game", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.rating_service_desc), ((TextView) dialog.findViewById(R.id.rating_service_desc_text)).getText().toString());
        assertEquals("Rate", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        // Two stars fall below the store threshold, so only a thank-you toast appears and the
        // player becomes a disliking player.
        rate(2);
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
        assertFalse(storeOpened());
        // a disliking player: next prompt six plays later
        assertEquals(Arrays.asList(false, false, false, false, false, true),
                Arrays.asList(play(), play(), play(), play(), play(), play()));

        // Five stars open the store and mark the game as reviewed, after which auto mode never
        // prompts. The 12 plays cover two full dislike intervals of 6.
        rate(5);
        assertTrue(storeOpened());
        for (int i = 0; i < 12; i++) {
            assertFalse(play());
        }
    }

    @Test
    public void manualOpenShowsThePromptOrTheStoreOrTheGameUi() {
        RatingService rating = launch();
        // A manual open prompts at once, without waiting for the play count.
        AppExport.openRating(false);
        assertEquals(1, dialogsShown());

        // With ratecontrol off, a manual open goes straight to the store instead of the prompt.
        rating.loadConfig("{\"ratecontrol\": false}");
        AppExport.openRating(false);
        assertTrue(storeOpened());

        rating.loadConfig("{\"use_game_ui\": true, \"game_ui_type\": 2}");
        AppExport.openRating(false);
        assertEquals(Arrays.asList("NativeCtrl.AppRatingOpenGameUI "), TestSupport.gameMessages());
        // The game UI path sends a message to the game and shows no dialog, so the count stays at
        // 1 from the first open.
        assertEquals(1, dialogsShown());
    }

    @Test
    public void resultOpensTheStoreFromTheThresholdAndConfigKeepsDefaults() {
        RatingService rating = launch();
        rating.loadConfig("{\"open_store_star_count\": 2}");
        // Malformed JSON is ignored and the threshold of 2 stays, so 2 stars still open the store.
        rating.loadConfig("{not json");
        AppExport.ratingResult(2);
        assertTrue(storeOpened());
        // Reaching the threshold stores the reviewed flag under this key.
        assertTrue(Storage.instance().getBoolean("RatingServiceAutoModeIsReviewed", false));

        // a missing key goes back to its default, 4 stars
        rating.loadConfig("{}");
        // Three stars are below the default threshold of 4, so the store stays closed and only the
        // thank-you toast shows.
        AppExport.ratingResult(3);
        assertFalse(storeOpened());
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
        // not in auto mode, so the player is not marked as disliking
        assertFalse(Storage.instance().getBoolean("RatingServiceIsDislikePlayer", false));
    }

    @Test
    public void openAppStoreOpensThisAppsStorePageWhenAStoreIsThere() {
        activity = TestSupport.launch().get();
        // No store is registered after this first launch, so nothing starts.
        AppExport.openAppStore();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // This second launch registers the store and replaces activity, so storeOpened reads the
        // new activity.
        launch();
        AppExport.openAppStore();
        assertTrue(storeOpened());
    }
}
