/*
 * Stand-in for the Facebook Audience Network ad type (not served here; there is no ad server).
 */
package com.facebook.ads;

public interface Ad {
}
