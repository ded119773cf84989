// Stand-in for Google Mobile Ads' AdMob adapter class (not served here): the key under which an AdRequest
// carries its AdMob extras (the "npa" bundle of a non-personalized request).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
