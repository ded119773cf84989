// Stand-in for Facebook Audience Network's AbstractAdListener (not served here): banner callbacks.
package com.facebook.ads;

public abstract class AbstractAdListener {

    public void onAdLoaded(Ad ad) {
    }

    public void onError(Ad ad, AdError error) {
    }
}
