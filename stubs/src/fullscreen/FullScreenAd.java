// Stand-in for Google Mobile Ads' full-screen (interstitial) ad (not served here), under the spelling its
// caller uses: fullscreen.FullScreenAd. No ad fills: load() ends in onAdFailedToLoad through the main
// looper, so no instance ever exists.
package fullscreen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdDisplayCallback;
import ads.AdLoadError;

public abstract class FullScreenAd {

    public static void load(Activity activity, String adUnitId, n2.f_2 request, final FullScreenAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new AdLoadError("No fill."));
            }
        });
    }

    public abstract void setDisplayCallback(AdDisplayCallback callback);

    public abstract void show(Activity activity);
}
