/*
 * Stand-in for the Facebook Audience Network native ad (not served here; there is no ad server): a
 * load never fills, it reports the failure to its listener and has no content.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fails at once in this stub, with no request.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No fill"));
        }
    }

    public String getAdHeadline() {
        return null;
    }
}
