/*
 * Stand-in for the Facebook Audience Network error (not served here): what a load that never
 * fills reports.
 */
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
