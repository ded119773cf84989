// Stand-in for Facebook Audience Network's AdError (not served here): here always "no fill".
package com.facebook.ads;

public class AdError {

    static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
