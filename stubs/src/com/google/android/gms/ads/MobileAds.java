// Stand-in for Google Mobile Ads' MobileAds (not served here). There is no ad server to start: no ad
// ever fills.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
