// Stand-in for Google Mobile Ads' AdSize (not served here), under the spelling its callers use:
// app.ads.AdSize2. No ad fills, so a size is only a name here.
package app.ads;

public final class AdSize2 {

    public static final AdSize2 MEDIUM_RECTANGLE = new AdSize2();
    public static final AdSize2 SMART_BANNER = new AdSize2();

    private AdSize2() {
    }
}
