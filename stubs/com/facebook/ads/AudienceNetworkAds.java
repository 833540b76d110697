// Stand-in for Facebook Audience Network's entry (com.facebook.ads.AudienceNetworkAds), part of a
// plain ad network with no server: init calls back, and a load fills its placement with a blank ad
// while the device has a network connection, else it reports AdError.NETWORK_ERROR. Callbacks run
// posted on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AudienceNetworkAds {

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        private final String message;

        InitResult(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener = null;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            if (listener != null) {
                post(() -> listener.onInitialized(new InitResult("Initialized")));
            }
        }
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Posts the load's outcome to the ad's listener at that time (none once destroyed): loaded
     * while the device is online, else a network error.
     */
    static void load(Context context, Ad ad, Supplier<AdListener> listener, Runnable onLoaded) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        post(() -> {
            AdListener l = listener.get();
            if (l != null && online) {
                onLoaded.run();
                l.onAdLoaded(ad);
            } else if (l != null) {
                l.onError(ad, AdError.NETWORK_ERROR);
            }
        });
    }
}
