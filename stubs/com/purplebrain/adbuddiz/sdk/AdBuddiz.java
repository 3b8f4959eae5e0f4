package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the AdBuddiz ad SDK, which is an outside ad service and not rebuilt here. It shows
 * no ad; it only logs each call, so that the app's calls into the SDK can be seen.
 */
public final class AdBuddiz {
    private static final String TAG = "AdBuddiz";

    private AdBuddiz() {
    }

    public static void setPublisherKey(String publisherKey) {
        Log.i(TAG, "setPublisherKey " + publisherKey);
    }

    public static void cacheAds(Activity activity) {
        Log.i(TAG, "cacheAds " + activity.getLocalClassName());
    }

    public static void showAd(Activity activity) {
        Log.i(TAG, "showAd " + activity.getLocalClassName());
    }
}
