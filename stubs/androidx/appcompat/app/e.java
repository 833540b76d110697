// Stand-in for the app-compat activity base (androidx.appcompat.app.e): a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class e extends Activity {
}
