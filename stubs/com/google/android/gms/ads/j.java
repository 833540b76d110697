// Stand-in for the AdMob SDK entry (com.google.android.gms.ads.j), part of a plain ad network with
// no server: init calls back, and a load fills its ad unit with a blank ad while the device has a
// network connection, else it fails with error code 2 (network error). Callbacks run posted on the
// main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.IntConsumer;

public class j {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public interface InitListener {
        void onInitializationComplete(String status);
    }

    public static void a(Context context, InitListener listener) {
        post(() -> listener.onInitializationComplete("ready"));
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Posts onLoaded when the device is online, else onFailed with the network error code. */
    public static void load(Context context, Runnable onLoaded, IntConsumer onFailed) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            post(onLoaded);
        } else {
            post(() -> onFailed.accept(ERROR_CODE_NETWORK_ERROR));
        }
    }
}
