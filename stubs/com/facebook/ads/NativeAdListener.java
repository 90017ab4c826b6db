/*
 * Stand-in for the Facebook Audience Network native ad listener (not served here).
 */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
