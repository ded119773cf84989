// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (not served here), under the spelling its
// caller uses: fullscreen.FullScreenAdLoadCallback.
package fullscreen;

import ads.AdLoadError;

public abstract class FullScreenAdLoadCallback {

    public void onAdFailedToLoad(AdLoadError error) {
    }

    public void onAdLoaded(FullScreenAd ad) {
    }
}
