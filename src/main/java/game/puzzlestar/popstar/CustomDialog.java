package game.puzzlestar.popstar;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The rating prompt. RatingService sets its view, title and buttons.
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
