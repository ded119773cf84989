// Stand-in for Google Mobile Ads' AdListener (not served here), under the spelling most callers use:
// n2.c_2, o() = onAdLoaded. No ad fills here: AdView calls onAdFailedToLoad.
package n2;

import ads.AdLoadError;

public abstract class c_2 {

    /** onAdLoaded() */
    public void o() {
    }

    public void onAdFailedToLoad(AdLoadError error) {
    }
}
