// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). The engine itself
// is not rebuilt: the view is empty, its lifecycle and event methods do nothing, and a message to
// the game is written to android.util.Log (tag "Unity") as "object.method text".
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String text) {
        Log.i("Unity", gameObject + "." + method + " " + text);
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void destroy() {
    }

    public void lowMemory() {
    }

    public void newIntent(Intent intent) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void start() {
    }

    public void stop() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
