// Stand-in for Google Play Games' popups client (com.google.android.gms.games.e): where popups go.
package com.google.android.gms.games;

import android.view.View;

public class e {

    private int gravity = 0;
    private View view = null;

    public void a(int gravity) {
        this.gravity = gravity;
    }

    public void a(View view) {
        this.view = view;
    }
}
