// Stand-in for Google Play Games' video capture client (com.google.android.gms.games.s): capture
// is supported and available, its overlay screen is an intent (see d_2), and the overlay's state
// changes, which that screen reports through reportOverlayState, reach the listeners a_2.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import b.a.b.a.h.h;

import java.util.ArrayList;
import java.util.List;

public class s {

    public static final String ACTION_SHOW_CAPTURE_OVERLAY = "com.google.android.gms.games.SHOW_CAPTURE_OVERLAY";

    public interface a_2 {
        void onCaptureOverlayStateChanged(int overlayState);
    }

    private static final List<a_2> listeners = new ArrayList<>();

    public static void reportOverlayState(int overlayState) {
        for (a_2 listener : new ArrayList<>(listeners)) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onCaptureOverlayStateChanged(overlayState));
        }
    }

    /** Registers an overlay state listener. */
    public void a(a_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Whether capture is supported. */
    public h<Boolean> j() {
        return h.forResult(true);
    }

    /** Whether a capture mode is available. */
    public h<Boolean> a(int captureMode) {
        return h.forResult(true);
    }

    /** The capture overlay screen. */
    public h<Intent> i() {
        return h.forResult(new Intent(ACTION_SHOW_CAPTURE_OVERLAY));
    }
}
