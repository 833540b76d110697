package game.puzzlestar.popstar;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does and reads what the game receives. The app's singletons and the
 * stand-ins' device state live in static fields, so each launch starts them afresh.
 */
public class TestSupport {

    public static ActivityController<UnityPlayerActivity> launch() {
        reset(Utils.class, "inst");
        reset(Storage.class, "inst");
        reset(SdkWrapper.class, "inst");
        reset(Advert.class, "inst");
        reset(FileUtils.class, "inst");
        reset(GameExport.class, "inst");
        reset(com.google.firebase.remoteconfig.f.class, "inst");
        reset(com.google.android.gms.auth.api.signin.a_2.class, "lastAccount");
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idle();
        return controller;
    }

    private static void reset(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged with the tag, in order. */
    public static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The app's own log lines that start with the prefix. */
    public static List<String> appLog(String prefix) {
        List<String> lines = log("game.puzzlestar.popstar");
        lines.removeIf(line -> !line.startsWith(prefix));
        return lines;
    }

    /** What the game received, as "object.method text", in order. */
    public static List<String> gameMessages() {
        return log("Unity");
    }

    /** Lets an activity answer intents with the filter's action, as a screen a run provides. */
    public static void provideScreen(String packageName, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, "Screen" + filter.getAction(0));
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(Utils.instance().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(Utils.instance().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    public static void provideScreen(String action) {
        provideScreen(Utils.instance().getPackageName(), new IntentFilter(action));
    }
}
