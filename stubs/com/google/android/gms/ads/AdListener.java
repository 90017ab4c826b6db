/*
 * Stand-in for the Google Mobile Ads listener (not served here).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
