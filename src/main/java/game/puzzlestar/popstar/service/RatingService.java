/*
 * Decides when to ask the player for a star rating, shows the prompt and acts on the stars given.
 * In auto mode, open() counts plays in Storage and prompts only every cfgFrequency plays, or every
 * cfgFrequencyDislike plays once the player has rated low; once a rating has led to the store, it
 * stops prompting for good. Manual calls with rate control off go straight to the store. The
 * prompt is either a game-side UI via GameExport or a CustomDialog whose confirm button passes the
 * bar's stars through onClick into setResult. loadConfig overwrites the cfg fields, so it only
 * affects later calls to open and setResult.
 */
package game.puzzlestar.popstar.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import game.puzzlestar.popstar.CustomDialog;
import game.puzzlestar.popstar.GameExport;
import game.puzzlestar.popstar.R;
import game.puzzlestar.popstar.Storage;
import game.puzzlestar.popstar.Utils;

import org.json.JSONObject;

public class RatingService extends SdkClass implements DialogInterface.OnClickListener {
    /**
     * These fallbacks serve both as the fields' initial values and as the defaults loadConfig
     * passes for each key.
     */
    private static final boolean DEF_RATE_CONTROL = true;
    private static final int DEF_OPEN_STORE_STAR_COUNT = 4;
    private static final int DEF_FREQUENCY = 3;
    private static final int DEF_FREQUENCY_DISLIKE = 6;
    private static final boolean DEF_USE_GAME_UI = false;
    private static final int DEF_GAME_UI_TYPE = 1;

    /**
     * These keys persist across sessions; only auto mode reads them, but setResult sets
     * IS_REVIEWED after manual prompts too.
     */
    private static final String STORAGE_KEY_RATING_SERVICE_AUTO_MODE_TOTAL_PLAY_COUNT = "RatingServiceTotalPlayCount";
    private static final String STORAGE_KEY_RATING_SERVICE_AUTO_MODE_IS_REVIEWED = "RatingServiceAutoModeIsReviewed";
    private static final String STORAGE_KEY_RATING_SERVICE_AUTO_MODE_IS_DISLIKE_PLAYER = "RatingServiceIsDislikePlayer";
    private static final String STORAGE_KEY_RATING_SERVICE_AUTO_MODE_LAST_SHOW_COUNT = "RatingServiceLastShowCount";

    /**
     * Records whether the prompt in progress came from auto mode, so that setResult marks a
     * dislike only in that case.
     */
    private boolean isAutoMode = false;
    /**
     * Holds the bar of the most recently inflated dialog and stays null until open has built one;
     * onClick reads it.
     */
    private RatingBar ratingBar = null;

    private boolean cfgRateControl = RatingService.DEF_RATE_CONTROL;
    private int cfgOpenStoreStarCount = RatingService.DEF_OPEN_STORE_STAR_COUNT;
    private int cfgFrequency = RatingService.DEF_FREQUENCY;
    private int cfgFrequencyDislike = RatingService.DEF_FREQUENCY_DISLIKE;
    private boolean cfgUseGameUI = RatingService.DEF_USE_GAME_UI;
    private int cfgGameUIType = RatingService.DEF_GAME_UI_TYPE;

    public void openStore() {
        // The market URI targets this app's own package, and setPackage limits the intent to the
        // Play Store app.
        Uri uri = Uri.parse("market://details?id=" + Utils.instance().getPackageName());

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Checking resolveActivity first avoids the exception startActivity throws when no store
        // app can handle the intent, and just logs instead.
        if (intent.resolveActivity(Utils.instance().getPackageManager()) != null) {
            Utils.instance().getActivity().startActivity(intent);
        } else {
            Utils.instance().log("[RatingService openStore] start intent fail");
        }
    }

    /**
     * 加载配置
     * 配置样例(json)：
     * {
     * "ratecontrol": true,
     * "open_store_star_count": 4,
     * "frequency": 3,
     * "frequency_dislike": 6
     * }
     */
    public void loadConfig(String cfg) {
        try {
            // A malformed or null string throws here and the catch only prints the trace, so every
            // cfg field keeps its previous value.
            JSONObject jsonObj = new JSONObject(cfg);

            Utils.instance().log("[RatingService loadConfig] json content: \n%s", jsonObj.toString(2));

            // Each read gets its DEF_ constant as the fallback; besides the keys in the sample, it
            // also reads use_game_ui and game_ui_type.
            this.cfgRateControl = Utils.instance().jsonReadBool(jsonObj, "ratecontrol", RatingService.DEF_RATE_CONTROL);
            this.cfgOpenStoreStarCount = Utils.instance().jsonReadInt(jsonObj, "open_store_star_count", RatingService.DEF_OPEN_STORE_STAR_COUNT);
            this.cfgFrequency = Utils.instance().jsonReadInt(jsonObj, "frequency", RatingService.DEF_FREQUENCY);
            this.cfgFrequencyDislike = Utils.instance().jsonReadInt(jsonObj, "frequency_dislike", RatingService.DEF_FREQUENCY_DISLIKE);
            this.cfgUseGameUI = Utils.instance().jsonReadBool(jsonObj, "use_game_ui", RatingService.DEF_USE_GAME_UI);
            this.cfgGameUIType = Utils.instance().jsonReadInt(jsonObj, "game_ui_type", RatingService.DEF_GAME_UI_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //----------------[ DialogInterface.OnClickListener ]----------------
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // getRating returns a float, and the cast truncates it, so 3.5 stars counts as 3. Only
            // the confirm button reports a result; the neutral button just closes the dialog.
            setResult((int) this.ratingBar.getRating());
        }

        dialog.dismiss();
    }

    //----------------[ public functions ]----------------
    public void open(boolean autoMode) {
        // With rate control off, a manual open skips the prompt; auto mode still does the counting
        // below.
        if (!this.cfgRateControl && !autoMode) {
            this.openStore();
            return;
        }

        if (autoMode) {
            int totalCount = Storage.instance().getInt(RatingService.STORAGE_KEY_RATING_SERVICE_AUTO_MODE_TOTAL_PLAY_COUNT, 0);
            // The play count is saved before the reviewed check, so it keeps growing after the
            // prompt is retired.
            totalCount++;
            Storage.instance().setInt(RatingService.STORAGE_KEY_RATING_SERVICE_AUTO_MODE_TOTAL_PLAY_COUNT, totalCount);

            // 评价过就不再显示
            if (Storage.instance().getBoolean(RatingService.STORAGE_KEY_RATING_SERVICE_AUTO_MODE_IS_REVIEWED, false)) {
                return;
            }

            int frequency = Storage.instance().getBoolean(RatingService.STORAGE_KEY_RATING_SERVICE_AUTO_MODE_IS_DISLIKE_PLAYER, false) ? this.cfgFrequencyDislike : this.cfgFrequency;
            int showCount = Storage.instance().getInt(RatingService.STORAGE_KEY_RATING_SERVICE_AUTO_MODE_LAST_SHOW_COUNT, 0);
            // With the default frequency 3 and no earlier prompt, the first two plays return (1-0
            // and 2-0 are below 3); play 3 prompts and stores 3, so the next prompt comes at play
            // 6, or at play 9 once the player is flagged as a dislike player.
            if (totalCount - showCount < frequency) {
                return;
            }

            // The count is stored before the prompt shows, so a prompt that is cancelled still
            // restarts the interval.
            Storage.instance().setInt(RatingService.STORAGE_KEY_RATING_SERVICE_AUTO_MODE_LAST_SHOW_COUNT, totalCount);
        }

        this.isAutoMode = autoMode;

        // The game UI path returns before the dialog is built, so ratingBar is not updated and
        // onClick plays no part.
        if (this.cfgUseGameUI) {
            GameExport.instance().ratingOpenGameUI(this.cfgGameUIType);
            return;
        }

        View customView = LayoutInflater.from(Utils.instance().getActivity()).inflate(R.layout.rating_service, null);
        TextView txtDesc = customView.findViewById(R.id.rating_service_desc_text);
        txtDesc.setText(R.string.rating_service_desc);
        ratingBar = customView.findViewById(R.id.rating_service_star_bar);

        CustomDialog dialog = new CustomDialog(Utils.instance().getActivity());
        dialog.setView(customView);
        dialog.setTitle(R.string.rating_service_title);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, Utils.instance().getResString(R.string.rating_service_confrim), this);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, Utils.instance().getResString(R.string.rating_service_cancel), this);

        // 不允许点击其它地方弹回主界面
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    public void setResult(int result) {
        // With rate control off, any result counts as a review and opens the store, whatever the
        // star count.
        if (!this.cfgRateControl) {
            // 评价过就不再显示
            Storage.instance().setBoolean(RatingService.STORAGE_KEY_RATING_SERVICE_AUTO_MODE_IS_REVIEWED, true);

            this.openStore();
            return;
        }

        // With the default threshold 4, a result of 4 or 5 marks the player as reviewed and opens
        // the store; 0 to 3 only shows a thank-you toast.
        if (result >= this.cfgOpenStoreStarCount) {
            // 评价过就不再显示
            Storage.instance().setBoolean(RatingService.STORAGE_KEY_RATING_SERVICE_AUTO_MODE_IS_REVIEWED, true);

            this.openStore();
        } else {
            Utils.instance().toast(Utils.instance().getResString(R.string.rating_service_thanks));

            // 标识玩家不喜欢这个游戏
            if (this.isAutoMode) {
                // Once set, auto prompts use cfgFrequencyDislike; nothing in this class ever
                // clears the flag.
                Storage.instance().setBoolean(RatingService.STORAGE_KEY_RATING_SERVICE_AUTO_MODE_IS_DISLIKE_PLAYER, true);
            }
        }
    }

}
