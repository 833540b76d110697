// Stand-in for Facebook Audience Network's settings (com.facebook.ads.AdSettings).
package com.facebook.ads;

public class AdSettings {

    private static boolean debugBuild = false;

    public static void setDebugBuild(boolean debugBuild) {
        AdSettings.debugBuild = debugBuild;
    }
}
