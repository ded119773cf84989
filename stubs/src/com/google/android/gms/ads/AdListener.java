// Stand-in for Google Mobile Ads' AdListener (not served here). No ad fills here: AdView calls
// onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
