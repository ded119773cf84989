// Stand-in for Facebook Audience Network's banner AdSize (not served here). No ad fills, so a size is
// only a name here.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

    private AdSize() {
    }
}
