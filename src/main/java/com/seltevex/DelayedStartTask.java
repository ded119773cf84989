/*
 * Timer task that, once its delay runs out, posts an InitRunnable to the splash activity's UI
 * thread. It passes along the activity, settings and consent object it was built with.
 */
package com.seltevex;

import com.google.ads.consent.ConsentInformation;

import java.util.TimerTask;

import app.weather2.WeatherSettings;

class DelayedStartTask extends TimerTask {
    final SplashActivity activity;
    final WeatherSettings settings;
    final ConsentInformation consent;

    DelayedStartTask(SplashActivity activity, WeatherSettings settings, ConsentInformation consent) {
        this.activity = activity;
        this.settings = settings;
        this.consent = consent;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new InitRunnable(this));
    }
}
