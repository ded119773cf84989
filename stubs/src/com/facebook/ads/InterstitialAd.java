// Stand-in for Facebook Audience Network's InterstitialAd (not served here): it never fills; loadAd()
// ends in the listener's onError through the main looper, so it is never loaded and never shows.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows only a loaded ad, and none loads here. */
    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
