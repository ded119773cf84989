// Stand-in for Google Mobile Ads' banner AdView (not served here; also used from XML): an empty view
// that never fills. c(request) = loadAd ends in the listener's onAdFailedToLoad through the main looper;
// a() = destroy. Its request, listener and size types are n2.f_2, n2.c_2 and app.ads.AdSize2.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import ads.AdLoadError;
import app.ads.AdSize2;
import n2.c_2;
import n2.f_2;

public class AdView extends View {

    private c_2 listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize2 size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** loadAd(request) */
    public void c(f_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(new AdLoadError("No fill."));
                }
            }
        });
    }

    /** destroy() */
    public void a() {
        listener = null;
    }
}
