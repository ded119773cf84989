// Stand-in for the Google consent SDK's form listener (see ConsentForm): c() = onConsentFormLoaded,
// d() = onConsentFormOpened.
package com.google.ads.consent;

public abstract class ConsentFormListener {

    /** onConsentFormLoaded */
    public void c() {
    }

    /** onConsentFormOpened */
    public void d() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
