/*
 * Stand-in for the Google Mobile Ads interstitial (not served here; there is no ad server): a load
 * never fills, so isLoaded() stays false and the app's own path runs on.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = false;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
