// Stand-in for the Umeng analytics SDK's setup (b.b.b.a_2): init with context, app key, channel,
// device type and push secret, and the log switch. Each call is written to android.util.Log (tag
// "Umeng").
package b.b.b;

import android.content.Context;
import android.util.Log;

public class a_2 {

    /** Initialises analytics. */
    public static void a(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("Umeng", "init key:" + appKey + " channel:" + channel + " deviceType:" + deviceType);
    }

    /** Turns the SDK's own log on or off. */
    public static void a(boolean enabled) {
        Log.i("Umeng", "log enabled:" + enabled);
    }
}
