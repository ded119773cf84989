// Stand-in for the Google consent SDK (com.google.ads.consent, not served here): the consent server
// cannot be reached, so every update fails (onFailedToUpdateConsentInfo, through the main looper).
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static final ConsentInformation INSTANCE = new ConsentInformation();

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToUpdateConsentInfo("Could not reach the consent server");
            }
        });
    }

    /** The location stays unknown, no update ever succeeds. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
