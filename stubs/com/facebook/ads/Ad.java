package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad: what AdView and NativeAd report to the listener.
 */
public interface Ad {
}
