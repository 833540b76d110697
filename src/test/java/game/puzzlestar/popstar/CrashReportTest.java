/*
 * Calls each CrashlyticsService method after launch and reads back the lines it logs under the
 * Crashlytics tag, checking their order and format. Also checks the stack built for a script error
 * and that testCrash throws.
 */
package game.puzzlestar.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import game.puzzlestar.popstar.service.CrashlyticsService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void eachCallReachesTheCrashReporter() {
        TestSupport.launch();
        CrashlyticsService crashlytics = (CrashlyticsService) SdkWrapper.instance().getService(CrashlyticsService.class);
        crashlytics.setUserId("u42");
        crashlytics.setBool("tutorial", true);
        crashlytics.setFloat("volume", 0.5f);
        crashlytics.setInt("level", 7);
        crashlytics.setString("mode", "endless");
        crashlytics.reportLog("level started");
        crashlytics.reportException(new IllegalStateException("bad board"));
        // A script error becomes a Throwable whose message joins the file and the message, and
        // whose stack is built from the trace text.
        crashlytics.reportJSException("game.js", "undefined is not a function", "at tick\nat loop\n");

        assertEquals(Arrays.asList("user id: u42", "key: tutorial = true", "key: volume = 0.5", "key: level = 7",
                "key: mode = endless", "log: level started", "non-fatal: java.lang.IllegalStateException: bad board",
                "non-fatal: java.lang.Throwable: javascript error  location:game.js message:undefined is not a function"), TestSupport.log("Crashlytics"));

        // one frame per line of the script's trace
        StackTraceElement[] frames = ShadowLog.getLogsForTag("Crashlytics").get(7).throwable.getStackTrace();
        // The trace has two lines plus a trailing newline, which yields exactly two frames, not
        // three. Each line becomes a frame's file name, and every frame gets the class name
        // javascript.
        assertEquals(2, frames.length);
        assertEquals("at tick", frames[0].getFileName());
        assertEquals("javascript", frames[1].getClassName());

        assertThrows(RuntimeException.class, crashlytics::testCrash);
    }
}
