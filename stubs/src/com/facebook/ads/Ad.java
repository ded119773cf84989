// Stand-in for Facebook Audience Network (com.facebook.ads, not served here): an ad, as listeners see it.
package com.facebook.ads;

public interface Ad {
}
