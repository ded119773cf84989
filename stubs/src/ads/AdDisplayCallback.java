// Stand-in for Google Mobile Ads' FullScreenContentCallback (not served here), under the spelling its
// caller uses: ads.AdDisplayCallback. Never called here: no full-screen ad ever loads.
package ads;

public abstract class AdDisplayCallback {

    /** onAdDismissedFullScreenContent() */
    public void onAdDismissed() {
    }

    /** onAdShowedFullScreenContent() */
    public void onAdShown() {
    }
}
