/*
 * Stand-in for the Facebook Audience Network banner size (not served here).
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
