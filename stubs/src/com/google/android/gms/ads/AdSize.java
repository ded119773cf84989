// Stand-in for Google Mobile Ads' AdSize (not served here). No ad fills, so a size is only a name here.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
