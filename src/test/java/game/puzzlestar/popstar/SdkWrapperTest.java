/*
 * Checks how SdkWrapper.setup handles a project.json whose service list names a class that cannot
 * be found, with the list order RatingService, a missing class, then UmengService. The activity's
 * assets are replaced by a Mockito mock, so the file content comes from the test itself. After
 * setup, RatingService must be registered, while neither UmengService nor CrashlyticsService may
 * be.
 */
package game.puzzlestar.popstar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.content.res.AssetManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.e;

import game.puzzlestar.popstar.service.CrashlyticsService;
import game.puzzlestar.popstar.service.RatingService;
import game.puzzlestar.popstar.service.UmengService;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkWrapperTest {

    /**
     * Static because Robolectric builds the activity through its own constructor call, so the
     * subclass can only reach the mock through a shared field; it must be set before the activity
     * is built.
     */
    static AssetManager assets;

    /** An activity whose project.json names a class that does not exist. */
    public static class OtherProjectActivity extends e {
        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    @Test
    public void badClassNameKeepsTheServicesBeforeIt() throws Exception {
        TestSupport.launch();
        assets = mock(AssetManager.class);
        // The JSON lists the missing class between the two real services, so the asserts show how
        // entries after a failing one are treated.
        when(assets.open("project.json")).thenReturn(new ByteArrayInputStream(("{\"serviceClassPathAndroid\": ["
                + "\"game.puzzlestar.popstar.service.RatingService\", \"game.puzzlestar.popstar.service.NoSuchService\","
                + " \"game.puzzlestar.popstar.service.UmengService\"]}").getBytes()));
        e activity = Robolectric.buildActivity(OtherProjectActivity.class).create().get();
        // Utils is set up with the mocked-asset activity after launch, so the later
        // SdkWrapper.setup runs against this activity rather than the launched one.
        Utils.instance().setup(activity, new RelativeLayout(activity));

        SdkWrapper.instance().setup();

        assertNotNull(SdkWrapper.instance().getService(RatingService.class));
        // UmengService comes after the missing class in the list, and it must be absent.
        assertNull(SdkWrapper.instance().getService(UmengService.class));
        assertNull(SdkWrapper.instance().getService(CrashlyticsService.class));
    }
}
