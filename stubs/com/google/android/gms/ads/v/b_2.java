// Stand-in for AdMob's rewarded ad (com.google.android.gms.ads.v.b_2) of the ad network with no
// server (see com.google.android.gms.ads.j): a show reports opened, the reward earned, then
// closed, after which the ad must be loaded again.
package com.google.android.gms.ads.v;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.j;

public class b_2 {

    private final Context context;
    private final String adUnitId;
    private boolean loaded = false;

    public b_2(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void a(com.google.android.gms.ads.d_2 request, d_2 callback) {
        j.load(context, () -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        }, callback::onRewardedAdFailedToLoad);
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad, which the user watches to the end. */
    public void a(Activity activity, c_2 callback) {
        if (loaded) {
            loaded = false;
            j.post(callback::onRewardedAdOpened);
            j.post(() -> callback.onUserEarnedReward(new a_2(adUnitId, 1)));
            j.post(callback::onRewardedAdClosed);
        }
    }
}
