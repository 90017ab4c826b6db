/*
 * Stand-in for the Google Mobile Ads request (not served here): it carries nothing, as no ad
 * server answers it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
