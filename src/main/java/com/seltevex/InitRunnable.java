/*
 * Fallback start step that runs on the UI thread. It calls initConsentAndAds unless Remote Config
 * has settled and a user token, possibly empty, is already known.
 */
package com.seltevex;

class InitRunnable implements Runnable {
    final DelayedStartTask delayedStart;

    InitRunnable(DelayedStartTask delayedStart) {
        this.delayedStart = delayedStart;
    }

    @Override
    public void run() {
        if (!delayedStart.activity.remoteConfigFetched || delayedStart.activity.userToken == null) {
            delayedStart.activity.initConsentAndAds(delayedStart.settings, delayedStart.consent);
        }
    }
}
