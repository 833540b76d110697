// Stand-in for the Umeng analytics SDK's session tracking (b.b.a.c_2): each pause and resume is
// written to android.util.Log (tag "Umeng").
package b.b.a;

import android.content.Context;
import android.util.Log;

public class c_2 {

    /** The session pauses. */
    public static void a(Context context) {
        Log.i("Umeng", "session pause: " + context.getClass().getSimpleName());
    }

    /** The session resumes. */
    public static void b(Context context) {
        Log.i("Umeng", "session resume: " + context.getClass().getSimpleName());
    }
}
