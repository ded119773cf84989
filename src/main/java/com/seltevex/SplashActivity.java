/*
 * Shows the splash screen while it gathers remote settings, forecast data and a consent decision,
 * then opens MainActivity once data is ready and any interstitial is over. onCreate starts
 * anonymous sign-in, an ID-token request and a Remote Config fetch. Whichever of the token and
 * config steps settles second calls initConsentAndAds, and an 8-second timer covers the case where
 * one of them stalls. That method picks the server list, requests app settings and forecasts, and
 * runs the consent check that ends in loadInterstitialAd. Forecast and ad callbacks share the
 * boolean flags on the activity and all lead into launchMainActivity, which does nothing once
 * navigatedToMain is set.
 */
package com.seltevex;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.managers.Cd;
import com.apps.managers.Datum;
import com.apps.managers.Forecast;
import com.apps.managers.MapData;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.seltevex.meteomarocarabic.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import ui.fragments.AvailabilityStatus;

import com.koushikdutta.async.future.FutureCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.koushikdutta.ion.Ion;

import com.google.gson.Gson;

import com.koushikdutta.ion.builder.Builders;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.gson.reflect.TypeToken;

import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;

import app.weather2.AdConfig;
import app.weather2.AdProvider;
import app.weather2.CityForecastImpl;
import app.weather2.CityInfo;
import app.weather2.ForecastEntry;
import app.weather2.ForecastRepository;
import app.weather2.Period;
import app.weather2.PeriodForecast;
import app.weather2.Season;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;

/**
 * Lifecycle hooks feed the shared flags: onStop marks the screen as no longer visible, so neither
 * show method puts an ad over another screen. onBackPressed and onDestroy release both ad objects.
 */
public class SplashActivity extends Activity {

    /**
     * Used once in onCreate to start anonymous sign-in.
     */
    private FirebaseAuth auth;
    /**
     * Server entries in priority order. Each entry is either a host name that receives a POST to
     * /api/indexstore.php or the marker "fst" for the Firestore copy. onCreate fills in defaults,
     * and initConsentAndAds replaces the list with the Remote Config value.
     */
    List<String> servers;

    /**
     * Audience Network interstitial created in loadInterstitialAd and destroyed in onBackPressed
     * and onDestroy.
     */
    InterstitialAd interstitialAd;

    /**
     * Stays null until the token step settles. It becomes an empty string when there is no
     * signed-in user or the token request fails, and the Firebase ID token otherwise. The Remote
     * Config callback and InitRunnable both test it.
     */
    String userToken;
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Built only when the consent status is UNKNOWN for a request from the EEA. The 10-second ad
     * timer skips loading while this form is on screen.
     */
    ConsentForm consentForm;

    /**
     * Google Mobile Ads interstitial, whatever its name says. It is set when loaded and cleared
     * once shown, on back and on destroy.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd rewardedAd;

    /**
     * Set when the first HTTP attempt in the fallback chain fails, whichever slot that attempt
     * used.
     */
    private boolean firstServerFailed = false;
    /**
     * Set when the second HTTP attempt fails. Together with firstServerFailed and firestoreLoaded,
     * launchMainActivity reads it as "every source has been tried".
     */
    private boolean secondServerFailed = false;
    /**
     * Becomes true once any Firestore forecast read completes, whether it succeeded or not.
     */
    private boolean firestoreLoaded = false;
    /**
     * Set by the ad-launch timeout. After that, any later forecast success launches MainActivity
     * directly.
     */
    private boolean adTimedOut = false;
    boolean adPending = false;


    protected boolean showSplash = true;

    protected int initialDelay = 500;

    // Set true if ad is shown to avoid launching MainActivity
    private boolean adShown = false;

    /**
     * Latched just before MainActivity is started. Every launch path and both show methods check
     * it first.
     */
    private boolean navigatedToMain = false;

    /**
     * Set in onStop. Both show methods refuse to display an ad while it is true.
     */
    private boolean stopped = false;


    /**
     * Set at the very start of loadInterstitialAd. The consent callbacks and the 10-second timer
     * check it so that ads are requested only once.
     */
    private boolean adRequested = false;
    /**
     * Set when the Audience Network ad reports an error. A later forecast success can then launch
     * MainActivity for non-premium users.
     */
    private boolean adFailed = false;
    /**
     * When true, the forecast launch gate and the Audience Network error callback launch
     * MainActivity whatever the premium status.
     */
    private boolean fallbackAllowed = false;
    /**
     * Set in the Remote Config completion callback on success and on failure. The token callback
     * and InitRunnable are gated on it.
     */
    boolean remoteConfigFetched = false;

    /**
     * Set when either interstitial is dismissed or the Audience Network ad is clicked. A later
     * forecast success then launches MainActivity.
     */
    private boolean adDismissed = false;

    /**
     * Fallback source for app settings. It reads the config document from the appConfigKey
     * collection, parses its "data" string as AdConfig JSON and applies it with
     * applyRemoteSettings. A failed read or a document without data leaves the settings unchanged,
     * and nothing here triggers navigation.
     */
    private void fetchFirestoreConfig() {
        FirebaseFirestore.getInstance()
                .collection(WeatherSettings.appConfigKey)
                .document("MorrocoWeatherArabicB")
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        WeatherScreen status = ServiceLocator.get(WeatherSettings.class.getName());
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            // getData() returns null when the document does not exist, so a
                            // missing document is skipped quietly.
                            if (document.getData() != null) {
                                String json = (String) document.getData().get("data");
                                AdConfig config = new Gson().fromJson(json, AdConfig.class);

                                applyRemoteSettings(config, status);
                            }
                        }
                    }
                });
    }

    /**
     * Opens the private preferences file named after MainActivity's simple class name, so both
     * activities work on the same file.
     */
    private SharedPreferences getPreferences(Context context) {
        return getSharedPreferences(
                MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    // Tries the servers in order; "fst" stands for the Firestore copy of the forecasts.
    private void fetchMapData(final Map<String, List<String>> params, String... servers) {
        // The three slots set the order. Slot 0 is tried first, and slots 1 and 2 are tried only
        // after the previous source has failed. An empty string in a slot means there is no
        // further source.
        final WeatherScreen status = ServiceLocator.get(WeatherSettings.class.getName());
        // Firestore-first path. It is taken only when slot 0 is the marker and Firestore is
        // enabled in the settings.
        if ("fst".equals(servers[0]) && status.isFirestoreEnabled()) {
            FirebaseFirestore.getInstance()
                    .collection(WeatherSettings.forecastKey)
                    .document("MorrocoWeatherArabicB")
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            // Success needs both a completed task and an existing document.
                            // Anything else falls through to the HTTP slots below.
                            if (task.isSuccessful() && task.getResult().getData() != null) {
                                DocumentSnapshot document = task.getResult();
                                if (document.getData() != null) {
                                    String json = (String) document.getData().get("data");
                                    // The document's "data" field holds the same MapData JSON that
                                    // the HTTP endpoint returns, so both sources feed
                                    // saveForecasts the same way.
                                    MapData mapData = new Gson().fromJson(json, MapData.class);
                                    saveForecasts(mapData);

                                    Log.d("Firestore", document.getId() + " Firestore=> " + json);
                                    status.setDataLoaded(true);
                                    // firestoreLoaded is set before the gate below because
                                    // launchMainActivity reads it.
                                    firestoreLoaded = true;
                                    // This launch gate repeats after every successful load. If no
                                    // ad is on screen, a non-premium user (or any user with
                                    // fallbackAllowed) moves on when the ad has failed or the
                                    // device is offline. Example: a non-premium user who is online
                                    // and whose ad has not failed gets no launch here; the ad
                                    // callbacks or the timeout launch instead.
                                    if (!navigatedToMain && !adShown) {
                                        if (fallbackAllowed || !status.isPremium()) {
                                            if (adFailed || !status.isOnline()) {
                                                launchMainActivity();
                                            }
                                        }
                                    }
                                    // If the ad already timed out or was dismissed while data was
                                    // still loading, no other callback will navigate, so this one
                                    // does. launchMainActivity ignores repeat calls.
                                    if (adTimedOut || adDismissed) {
                                        launchMainActivity();
                                    }
                                }
                            } else {
                                Log.w("", "Error getting documents.", task.getException());
                                // Firestore counts as answered even when the read fails, so
                                // launchMainActivity can see that every source was tried.
                                firestoreLoaded = true;
                                status.setDataLoaded(false);
                                if (!"".equals(servers[1])) {
                                    // Slot 1 over HTTP: a POST with the id and api parameters and
                                    // a 10-second timeout. Ion parses the reply into MapData
                                    // through Gson.
                                    Builders.Any.B builder = Ion
                                            .with(MeteoMaroc.getAppContext())
                                            .load("POST", "http://" + servers[1] + "/api/indexstore.php")
                                            .setTimeout(10000);

                                    builder.setBodyParameters(params).as(new TypeToken<MapData>() {
                                    }).setCallback(new FutureCallback<MapData>() {
                                        @Override
                                        public void onCompleted(Exception e, MapData response) {
                                            // A transport error and an empty or unparseable reply
                                            // are both treated as failure.
                                            if (e != null || response == null) {
                                                status.setDataLoaded(false);
                                                firstServerFailed = true;
                                                // Last slot in this path. If it fails too, both
                                                // server flags and firestoreLoaded are true, so the
                                                // next launchMainActivity call from the ad callbacks
                                                // or the timeout goes ahead without data.
                                                if (!"".equals(servers[2])) {
                                                    Builders.Any.B builder = Ion
                                                            .with(MeteoMaroc.getAppContext())
                                                            .load("POST", "http://" + servers[2] + "/api/indexstore.php")
                                                            .setTimeout(10000);

                                                    builder.setBodyParameters(params).as(new TypeToken<MapData>() {
                                                    }).setCallback(new FutureCallback<MapData>() {
                                                        @Override
                                                        public void onCompleted(Exception e, MapData response) {
                                                            if (e != null || response == null) {
                                                                status.setDataLoaded(false);
                                                                secondServerFailed = true;
                                                            } else {
                                                                saveForecasts(response);
                                                                status.setDataLoaded(true);
                                                                if (!navigatedToMain && !adShown) {
                                                                    if (fallbackAllowed || !status.isPremium()) {
                                                                        if (adFailed || !status.isOnline()) {
                                                                            launchMainActivity();
                                                                            // return skips the second check below, which would
                                                                            // only repeat the same launch call.
                                                                            return;
                                                                        }
                                                                    }
                                                                }
                                                                if (adTimedOut || adDismissed) {
                                                                    launchMainActivity();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            } else {
                                                // Slot 1 delivered data. It is stored and passes
                                                // through the same launch gate as the Firestore
                                                // success above.
                                                saveForecasts(response);
                                                status.setDataLoaded(true);

                                                if (!navigatedToMain && !adShown) {
                                                    if (fallbackAllowed || !status.isPremium()) {
                                                        if (adFailed || !status.isOnline()) {
                                                            launchMainActivity();
                                                            return;
                                                        }
                                                    }
                                                }
                                                if (adTimedOut || adDismissed) {
                                                    launchMainActivity();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
        } else {
            // HTTP-first path: slot 0 is posted to as a host name.
            Builders.Any.B builder = Ion
                    .with(MeteoMaroc.getAppContext())
                    .load("POST", "http://" + servers[0] + "/api/indexstore.php")
                    .setTimeout(10000);

            builder.setBodyParameters(params).as(new TypeToken<MapData>() {
            }).setCallback(new FutureCallback<MapData>() {
                @Override
                public void onCompleted(Exception e, MapData response) {
                    if (e != null || response == null) {
                        status.setDataLoaded(false);
                        firstServerFailed = true;
                        // Slot 0 failed. What comes next depends on whether slot 1 is the
                        // Firestore marker.
                        if ("fst".equals(servers[1])) {
                            // Order here is Firestore, then slot 2 over HTTP, and if that also
                            // fails, one more Firestore read through loadFirestoreMapData.
                            if (status.isFirestoreEnabled()) {
                                FirebaseFirestore.getInstance()
                                        .collection(WeatherSettings.forecastKey)
                                        .document("MorrocoWeatherArabicB")
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.getData() != null) {
                                                        String json = (String) document.getData().get("data");
                                                        MapData mapData = new Gson().fromJson(json, MapData.class);
                                                        saveForecasts(mapData);

                                                        Log.d("Firestore", document.getId() + " Firestore=> " + json);
                                                        status.setDataLoaded(true);
                                                        firestoreLoaded = true;
                                                        if (!navigatedToMain && !adShown) {
                                                            if (fallbackAllowed || !status.isPremium()) {
                                                                if (adFailed || !status.isOnline()) {
                                                                    launchMainActivity();
                                                                }
                                                            }
                                                        }
                                                        if (adTimedOut || adDismissed) {
                                                            launchMainActivity();
                                                        }
                                                    }
                                                } else {
                                                    Log.w("", "Error getting documents.", task.getException());
                                                    // Firestore counts as answered before slot 2 is
                                                    // tried, so if slot 2 fails as well, all three flags
                                                    // are set.
                                                    firestoreLoaded = true;
                                                    status.setDataLoaded(false);
                                                    if (!"".equals(servers[2])) {
                                                        Builders.Any.B builder = Ion
                                                                .with(MeteoMaroc.getAppContext())
                                                                .load("POST", "http://" + servers[2] + "/api/indexstore.php")
                                                                .setTimeout(10000);

                                                        builder.setBodyParameters(params).as(new TypeToken<MapData>() {
                                                        }).setCallback(new FutureCallback<MapData>() {
                                                            @Override
                                                            public void onCompleted(Exception e, MapData response) {
                                                                if (e != null || response == null) {
                                                                    status.setDataLoaded(false);
                                                                    secondServerFailed = true;
                                                                    // Every HTTP source has now failed. A final
                                                                    // Firestore read is the last chance to get data.
                                                                    loadFirestoreMapData();
                                                                } else {
                                                                    saveForecasts(response);
                                                                    status.setDataLoaded(true);
                                                                    if (!navigatedToMain && !adShown) {
                                                                        if (fallbackAllowed || !status.isPremium()) {
                                                                            if (adFailed || !status.isOnline()) {
                                                                                launchMainActivity();
                                                                                return;
                                                                            }
                                                                        }
                                                                    }
                                                                    if (adTimedOut || adDismissed) {
                                                                        launchMainActivity();
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        });

                            } else {
                                // Firestore is disabled, so the marker is skipped and slot 2 is
                                // tried over HTTP.
                                Builders.Any.B builder = Ion
                                        .with(MeteoMaroc.getAppContext())
                                        .load("POST", "http://" + servers[2] + "/api/indexstore.php")
                                        .setTimeout(10000);

                                builder.setBodyParameters(params).as(new TypeToken<MapData>() {
                                }).setCallback(new FutureCallback<MapData>() {
                                    @Override
                                    public void onCompleted(Exception e, MapData response) {
                                        if (e != null || response == null) {
                                            status.setDataLoaded(false);
                                            secondServerFailed = true;
                                            loadFirestoreMapData();
                                        } else {
                                            saveForecasts(response);
                                            status.setDataLoaded(true);
                                            if (!navigatedToMain && !adShown) {
                                                if (fallbackAllowed || !status.isPremium()) {
                                                    if (adFailed || !status.isOnline()) {
                                                        launchMainActivity();
                                                        return;
                                                    }
                                                }
                                            }
                                            if (adTimedOut || adDismissed) {
                                                launchMainActivity();
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            // Slot 1 is a host name. It is tried over HTTP, and if it fails,
                            // loadFirestoreMapData makes the last attempt.
                            Builders.Any.B builder = Ion
                                    .with(MeteoMaroc.getAppContext())
                                    .load("POST", "http://" + servers[1] + "/api/indexstore.php")
                                    .setTimeout(10000);

                            builder.setBodyParameters(params).as(new TypeToken<MapData>() {
                            }).setCallback(new FutureCallback<MapData>() {
                                @Override
                                public void onCompleted(Exception e, MapData response) {
                                    if (e != null || response == null) {
                                        status.setDataLoaded(false);
                                        secondServerFailed = true;
                                        loadFirestoreMapData();
                                    } else {
                                        saveForecasts(response);
                                        status.setDataLoaded(true);
                                        if (!navigatedToMain && !adShown) {
                                            if (fallbackAllowed || !status.isPremium()) {
                                                if (adFailed || !status.isOnline()) {
                                                    launchMainActivity();
                                                    return;
                                                }
                                            }
                                        }
                                        if (adTimedOut || adDismissed) {
                                            launchMainActivity();
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // Slot 0 delivered data, so it is stored and the usual launch gate is
                        // applied.
                        saveForecasts(response);
                        status.setDataLoaded(true);
                        if (!navigatedToMain && !adShown) {
                            if (fallbackAllowed || !status.isPremium()) {
                                if (adFailed || !status.isOnline()) {
                                    launchMainActivity();
                                    return;
                                }
                            }
                        }
                        if (adTimedOut || adDismissed) {
                            launchMainActivity();
                        }
                    }
                }
            });
        }
    }

    /**
     * Warns when offline, then starts fetching the forecasts.
     */
    private AvailabilityStatus checkConnectionAndVersion() {
        // Being offline only shows a toast. The fetch still starts, and its failure callbacks
        // handle the missing connection.
        if (!isNetworkAvailable(MeteoMaroc.getAppContext())) {
            Toast.makeText(SplashActivity.this, getString(R.string.no_connection), Toast.LENGTH_LONG).show();
        }
        try {
            Context mContext = MeteoMaroc.getAppContext();
            final WeatherScreen status = ServiceLocator.get(WeatherSettings.class.getName());
            status.setServerHost(status.getResourceString(mContext));

            // Looks up the app's own package info. If this or anything before it throws, the
            // exception is swallowed and fetchWithServers never runs. The method returns SUCCESS
            // in every case.
            mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            fetchWithServers(servers);
        } catch (Exception exception) {
        }
        return AvailabilityStatus.SUCCESS;
    }

    /**
     * Builds the POST parameters and maps the server list onto the three slots of fetchMapData.
     */
    private void fetchWithServers(List<String> servers) {
        Context mContext = MeteoMaroc.getAppContext();
        final WeatherScreen status = ServiceLocator.get(WeatherSettings.class.getName());
        status.setServerHost(status.getResourceString(mContext));

        // getHeaders supplies the base parameters, and id and api are added to that same map.
        Map<String, List<String>> params = status.getHeaders();
        // URLEncoder.encode declares UnsupportedEncodingException even for UTF-8, hence the catch.
        // If it throws, the keys not yet added are missing from the request.
        try {
            params.put("id", Arrays.asList(URLEncoder.encode("MorrocoWeatherArabicB", "UTF-8")));
            params.put("api", Arrays.asList(URLEncoder.encode(WeatherSettings.forecastKey, "UTF-8")));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Missing slots are padded with "", which fetchMapData reads as "no further source".
        // Entries past the third are ignored, and an empty list starts no fetch at all. Example:
        // [a, fst] becomes (a, fst, "").
        if (servers.size() >= 1) {
            switch (servers.size()) {
                case 1:

                    fetchMapData(params, servers.get(0), "", "");
                    break;
                case 2:

                    fetchMapData(params, servers.get(0), servers.get(1), "");
                    break;
                default:

                    fetchMapData(params, servers.get(0), servers.get(1), servers.get(2));
                    break;
            }
        }
    }

    /**
     * Last-resort Firestore read used after the HTTP attempts in a chain have failed. It does
     * nothing when Firestore is disabled. On failure it only marks Firestore as answered, and
     * since both server flags are already set, that lets the next launchMainActivity call go
     * ahead.
     */
    private void loadFirestoreMapData() {
        WeatherScreen status = ServiceLocator.get(WeatherSettings.class.getName());
        if (status.isFirestoreEnabled()) {

            FirebaseFirestore.getInstance()
                    .collection(WeatherSettings.forecastKey)
                    .document("MorrocoWeatherArabicB")
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            WeatherScreen status = ServiceLocator.get(WeatherSettings.class.getName());
                            if (task.isSuccessful()) {
                                DocumentSnapshot document = task.getResult();
                                if (document.getData() != null) {
                                    String json = (String) document.getData().get("data");
                                    MapData mapData = new Gson().fromJson(json, MapData.class);
                                    saveForecasts(mapData);

                                    Log.d("Firestore", document.getId() + " Firestore=> " + json);
                                    status.setDataLoaded(true);
                                    firestoreLoaded = true;
                                    if (!navigatedToMain && !adShown) {
                                        if (fallbackAllowed || !status.isPremium()) {
                                            if (adFailed || !status.isOnline()) {
                                                launchMainActivity();
                                            }
                                        }
                                    }
                                    if (adTimedOut || adDismissed) {
                                        launchMainActivity();
                                    }
                                }
                            } else {
                                Log.w("", "Error getting documents.", task.getException());
                                firestoreLoaded = true;
                                status.setDataLoaded(false);
                            }
                        }
                    });
        }
    }

    /**
     * Copies an AdConfig onto the shared settings; most flags are strings where "1" means true.
     * getAdArticles, getSeason and getFLaunch are dereferenced directly, so they must not be null.
     * It is called from both the HTTP settings request and the Firestore fallback.
     */
    private void applyRemoteSettings(AdConfig map, WeatherScreen status) {
        status.setAdConfig(map);
        status.setSelectedDate(map.getDate());
        // getHour must be a decimal integer string. Anything else throws NumberFormatException out
        // of the calling callback.
        status.setForecastHour(Integer.parseInt(map.getHour()));
        Date currentDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // getAd sets both screen-on and the update interval. Null or "no" means screen off and
        // hourly updates, and "infinite" means screen on and hourly updates. Any other value is a
        // number of seconds that must parse as an int, e.g. "30" gives 30 * 1000 = 30000 ms.
        String ratio = map.getAd();
        if (ratio == null || ratio.equals("no")) {
            status.setKeepScreenOn(false);
            status.setUpdateTime(AlarmManager.INTERVAL_HOUR); // update every hour
        } else {
            if (ratio.equals("infinite")) {
                status.setKeepScreenOn(true);

                status.setUpdateTime(AlarmManager.INTERVAL_HOUR);
            } else {
                status.setKeepScreenOn(true);
                status.setUpdateTime(Integer.parseInt(ratio) * 1000);
            }

        }
        if ("1".equals(map.getAdSmall())) {
            status.setAutoLocation(true);
        } else {
            status.setAutoLocation(false);
        }
        if ("1".equals(map.getAdBig())) {
            status.setRateDialogShown(true);
        } else {
            status.setRateDialogShown(false);
        }
        if (map.getAdArticles().equals("1")) {
            status.setShowAlerts(true);
        } else {
            status.setShowAlerts(false);

        }
        status.setActionAdTrigger1(map.getActionAdTrigger1());
        status.setActionAdTrigger2(map.getActionAdTrigger2());

        // Any value other than WINTER, ignoring case, sets SUMMER.
        if (map.getSeason().equalsIgnoreCase("WINTER")) {
            status.setSeason(Season.WINTER);
        } else {
            status.setSeason(Season.SUMMER);
        }

        if ("1".equals(map.getFanBig())) {
            status.setAdFree(true);
        } else {
            status.setAdFree(false);
        }
        if ("1".equals(map.getALaunch())) {
            status.setDisplayMaps(true);
        } else {
            status.setDisplayMaps(false);
        }

        if (map.getFLaunch().equals("1")) {
            status.setOfflineMode(true);
        } else {
            status.setOfflineMode(false);
        }
        status.setAdLaunchTimeout(map.getAdLaunchTimeout());

        // The ad unit is replaced only by a non-empty id. Otherwise the current one is kept.
        if (map.getBigAddId() != null && !"".equals(map.getBigAddId())) {
            status.setAdUnit(map.getBigAddId());
        }
        status.setBigAdPriority(map.getBigAdPriority());
        status.setAlertText(map.getAlertText());
        if ("1".equals(map.getWaves())) {
            status.setAdsEnabled(true);
        } else {
            status.setAdsEnabled(false);
        }
        status.setAlertBriefTitle(map.getAlertBriefTitle());
        status.setAlertBriefDescription(map.getAlertBriefDescription());

        if ("1".equals(map.getGmaps())) {
            status.setChecked(true);
        } else {
            status.setChecked(false);
        }
        // This can only turn alert notifications on. A value other than "1" leaves the current
        // setting as it is.
        if ("1".equals(map.getIm())) {
            status.setNotifyOnAlerts(true);
        }

        // The optional fields below are applied only when present, so a partial config keeps the
        // earlier values.
        if (map.getGmapsLimits() != null) {
            status.setMapBounds(map.getGmapsLimits());
        }
        if (map.getDaysNumber() != null) {
            status.setForecastDays(map.getDaysNumber());
        }
        if (map.getMtk() != null) {
            status.setMapToken(map.getMtk());
        }
        if (map.getAtk() != null) {
            status.setUrl(map.getAtk());
        }

        // The alert level is set only if isInteger accepts it. For example, "3" sets 3, while
        // "high" or null is skipped.
        if (map.getAlertLevel() != null && isInteger(map.getAlertLevel())) {
            status.setAlertLevel(Integer.parseInt(map.getAlertLevel()));
        }
    }

    /**
     * A network that is still connecting counts as available. No active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    /**
     * Integer.parseInt decides. Null, an empty string, non-digits and values outside the int
     * range, such as "2147483648", all return false.
     */
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return false;
        }
        // only got here if we didn't return false
        return true;
    }

    /**
     * Main start step, run after Remote Config settles. It chooses the servers, starts the
     * settings and forecast requests, arms a 10-second ad timer and runs the consent check that
     * leads to loadInterstitialAd.
     */
    final void initConsentAndAds(WeatherSettings status, ConsentInformation consentInformation) {
        status.setDeviceId(remoteConfig.getString("maindatapd"));

        Context mContext = MeteoMaroc.getAppContext();

        // The server list is one Remote Config string of entries separated by hyphens, e.g.
        // "a-b-fst" becomes [a, b, fst], so host names cannot contain hyphens. An empty value
        // falls back to the built-in three-entry list.
        String srvs = remoteConfig.getString("MorrocoWeatherArabicB_SRVS");
        if (srvs != null && !"".equals(srvs)) {
            servers.clear();
            servers = new ArrayList<>(Arrays.asList(srvs.split("-")));

        } else {
            servers.clear();
            servers = new ArrayList<>(Arrays.asList("ar.weather.example-fr.weather.example-fst".split("-")));
        }

        status.setFilterList(servers);
        // Firestore is enabled only when the configured string names the marker.
        status.setFirestoreEnabled(srvs.contains("fst"));
        String first;
        // first is the primary HTTP host: the first entry among the first two that is not "fst".
        // Example: [fst, a, b] gives a, and [a, b, fst] also gives a.
        if (servers.size() >= 2) {
            first = "fst".equals(servers.get(0)) ? servers.get(1) : servers.get(0);
        } else if (servers.size() == 1) {
            first = servers.get(0);
        } else {
            first = "ar.weather.example";
        }
        String second;
        // second is the backup host: slot 1, or slot 2 when "fst" sits in slot 0 or 1 and a third
        // entry exists. Example: [fst, a, b] gives b, [a, fst, b] gives b, and [a, fst] gives fst.
        if (servers.size() >= 2) {
            second = servers.get(1);
            if (servers.size() >= 3) {
                if ("fst".equals(servers.get(0)) || "fst".equals(servers.get(1))) {
                    second = servers.get(2);
                }
            }
        } else {
            second = "fr.weather.example";
        }

        status.setServerHost(first);
        status.saveServers(mContext, first, second);
        status.setFilterList(servers);

        // The settings request and the forecast fetch both start here and run in parallel. Neither
        // one waits for the other.
        fetchServerSettings();


        checkConnectionAndVersion();


        String[] publisherIds = {"pub-0000000000000000"};


        // Safety net for the ad. If neither consent callback has requested an ad within 10 seconds
        // and no consent form is on screen, the ad is loaded anyway. The timer thread posts to the
        // UI thread before it touches activity state.
        Timer timer = new Timer();
        // *** set scheduled delay ***
        timer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!adRequested) {
                            if (consentForm == null || (consentForm != null && !consentForm.isShowing())) {
                                loadInterstitialAd();
                            }
                        }
                    }
                });
            }
        }, 10 * 1000);

        // The consent result decides when ads load. Outside the EEA, or when a personalised or
        // non-personalised choice is stored, the ad loads at once. An UNKNOWN status in the EEA
        // first shows the consent form.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {


                status.setRequestLocationInEeaOrUnknown(consentInformation.isRequestLocationInEeaOrUnknown());
                status.setConsentStatus(consentStatus);
                // User's consent status successfully updated.
                if (consentInformation.isRequestLocationInEeaOrUnknown()
                        && !consentStatus.equals(ConsentStatus.PERSONALIZED)
                        && !consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                    if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                        URL privacyUrl = null;
                        try {
                            // Privacy policy page for the form, with the device language appended.
                            // If the URL is malformed, null is passed to the builder.
                            privacyUrl = new URL("http://www.weather.example/myprivacy.php?app=" + "wmaar" + "&lang=" + Locale.getDefault().getLanguage());
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        consentForm = new ConsentForm.Builder(SplashActivity.this, privacyUrl)
                                .withListener(new ConsentFormListener() {
                                    @Override
                                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                        // Consent form was closed.
                                        if (!adRequested) {
                                            // Whatever the user chose, closing the form moves on
                                            // to the ad. adRequested prevents a second load if the
                                            // timer has already fired.
                                            loadInterstitialAd();
                                        }
                                    }

                                    @Override
                                    public void onConsentFormError(String errorDescription) {
                                        // Consent form error.
                                        if (!adRequested) {
                                            // A form that fails to load must not block the splash,
                                            // so the ad is requested anyway.
                                            loadInterstitialAd();
                                        }
                                    }

                                    @Override
                                    public void onConsentFormLoaded() {
                                        // Consent form loaded successfully.
                                        if (!isFinishing()) {
                                            consentForm.show();
                                        }
                                    }

                                    @Override
                                    public void onConsentFormOpened() {
                                    }
                                })
                                .withPersonalizedAdsOption()
                                .withNonPersonalizedAdsOption()
                                .build();
                        // Only loads the form. onConsentFormLoaded above shows it once it is
                        // ready.
                        consentForm.load();
                    }
                } else if (!adRequested) {
                    loadInterstitialAd();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                if (!adRequested) {
                    // A failed consent lookup still moves on to the ad.
                    loadInterstitialAd();
                }
                // Consent information failed to update.
            }
        });

    }

    /**
     * Single exit to MainActivity. It proceeds only when forecast data is loaded, or when both
     * server flags and firestoreLoaded are set (&& binds tighter than ||). Example: both servers
     * failed, Firestore not yet answered and no data loaded means it returns without navigating.
     */
    private void launchMainActivity() {
        WeatherScreen status = ServiceLocator.get(WeatherSettings.class.getName());
        if (!navigatedToMain) {
            if (firstServerFailed && secondServerFailed && firestoreLoaded || status.isDataLoaded()) {
                // The splash is finished before MainActivity starts, so Back from MainActivity
                // does not return here.
                finish();
                try {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    // Passes on the launching intent's action and its "actionname" extra, so
                    // MainActivity sees how the app was opened.
                    intent.setAction(getIntent().getAction());

                    if (getIntent().getExtras() != null) {
                        intent.putExtra("actionname", getIntent().getExtras().getString("actionname"));
                    }
                    // Latched before startActivity so that callbacks arriving later treat
                    // navigation as done. It stays true even if the start throws.
                    navigatedToMain = true;
                    startActivity(intent);
                } catch (Exception ex) {
                    // A failed start is caught, so a late ad or network callback cannot crash the
                    // app.
                    final Writer result = new StringWriter();
                    final PrintWriter printWriter = new PrintWriter(result);
                    ex.printStackTrace(printWriter);
                }
            }
        }
    }

    /**
     * Turns a MapData payload into CityForecastImpl records in the shared ForecastRepository; a
     * null payload is ignored. Numbers arrive as strings and are parsed directly, so a malformed
     * number or a missing latitude, longitude or required slot field throws out of the caller's
     * callback.
     */
    private void saveForecasts(MapData response) {
        if (response != null) {
            WeatherScreen status = ServiceLocator.get(WeatherSettings.class.getName());
            // The payload's hour and date override any values set earlier from the settings
            // config.
            status.setForecastHour(response.getHour());
            status.setSelectedDate(response.getDate());
            ForecastRepository repository = ServiceLocator.get(ForecastRepository.class.getName());
            for (Forecast forecast : response.getForecasts()) {
                CityInfo city = new CityForecastImpl();


                city.setName(forecast.getName());
                city.setId(forecast.getCityid());
                // Map coordinates default to 0 when missing. Precipitation and wind gust below are
                // left unset instead.
                if (forecast.getX() != null) {
                    city.setMapX(Float.parseFloat(forecast.getX()));
                } else {
                    city.setMapX(0);
                }
                if (forecast.getY() != null) {
                    city.setMapY(Float.parseFloat(forecast.getY()));
                } else {
                    city.setMapY(0);
                }
                if (forecast.getWx() != null) {
                    city.setPrecipitation(Float.parseFloat(forecast.getWx()));
                }
                if (forecast.getWy() != null) {
                    city.setWindGust(Float.parseFloat(forecast.getWy()));
                }

                city.setLatitude(Double.parseDouble(forecast.getLatitude()));
                city.setLongitude(Double.parseDouble(forecast.getLongitude()));


                city.getDayIndex(forecast.getGmtlag());
                // The city is registered before its days are built, so findCity below finds it by
                // the same id.
                repository.addCity(city.getId(), city);


                // Each Datum is one day, and its cds list holds that day's time slots.
                for (Datum data : forecast.getData()) {
                    PeriodForecast periodForecast = new PeriodForecast();
                    periodForecast.setSummary(data.getSunrise());
                    periodForecast.setTitle(data.getSunset());
                    for (Cd cd : data.getCds()) {
                        ForecastEntry forecastEntry = new ForecastEntry();
                        forecastEntry.setCondition(WeatherUtils.conditionFromText(cd.getCd()));

                        // tp, hm, sp, dir and p must be integer strings, and qpf must be a float
                        // string.
                        forecastEntry.setTemperature(Integer.parseInt(cd.getTp()));
                        forecastEntry.setIconName(data.getDay());
                        forecastEntry.setHumidity(Integer.parseInt(cd.getHm()));
                        forecastEntry.setWindSpeed(Integer.parseInt(cd.getSp()));
                        // Wind direction arrives in degrees and is turned into a direction value
                        // by WeatherUtils.
                        forecastEntry.setWindDirection(WeatherUtils.windDirectionFromDegrees(Integer.parseInt(cd.getDir())));
                        forecastEntry.setPrecipitationChance(Integer.parseInt(cd.getP()));
                        forecastEntry.setPrecipitation(Float.parseFloat(cd.getQpf()));
                        String alrt = cd.getAlrt();
                        // Keywords are matched as substrings and each one sets its own flag, so a
                        // single alert string can set several flags.
                        if (alrt != null) {
                            if (alrt.contains("wind")) {

                                forecastEntry.setWindy(true);
                            }
                            if (alrt.contains("rain")) {

                                forecastEntry.setStorming(true);
                            }
                            if (alrt.contains("thunder")) {

                                forecastEntry.setRaining(true);
                            }
                        }
                        String wh = cd.getWh();
                        // wh and wt are optional and set only when present.
                        if (wh != null)
                            forecastEntry.setDewPoint(Float.valueOf(wh));
                        String wt = cd.getWt();
                        if (wt != null)
                            forecastEntry.setMinTemp(Integer.valueOf(wt));
                        String period = cd.getHr();
                        // Only the hours 06, 00, 18 and 12 are stored in the day's PeriodForecast.
                        // Any other hour is parsed but then dropped. Example: hr "09" fills no
                        // slot.
                        if (period != null) {
                            if (period.equalsIgnoreCase("06")) {
                                forecastEntry.setDayPart(Period.MORNING);

                                periodForecast.setForecast(Period.MORNING, forecastEntry);
                            } else if (period.equalsIgnoreCase("00")) {
                                forecastEntry.setDayPart(Period.NIGHT);
                                periodForecast.setForecast(Period.NIGHT, forecastEntry);
                            } else if (period.equalsIgnoreCase("18")) {
                                forecastEntry.setDayPart(Period.EVENING);
                                periodForecast.setForecast(Period.EVENING, forecastEntry);
                            } else if (period.equalsIgnoreCase("12")) {
                                forecastEntry.setDayPart(Period.NOON);
                                periodForecast.setForecast(Period.NOON, forecastEntry);
                            }
                        }
                    }


                    CityInfo city1 = repository.findCity(forecast.getCityid());

                    // Attaches the finished day to the city under its day name and date.
                    city1.setPeriodData(data.getDay(), data.getDate(), periodForecast);


                    // The whole payload is also kept in the repository's map, keyed by country.
                    repository.getMaps().put(response.getCountry(), response);
                }


            }
        }
    }


    /**
     * Requests the splash interstitials and arms the launch timeout. Premium users also get a
     * Google Mobile Ads interstitial that is shown as soon as it loads. The Audience Network
     * listener picks which ad to show when its own ad loads, and the timeout makes sure the splash
     * moves on either way.
     */
    private void loadInterstitialAd() {
        // Set first so the 10-second timer and the consent callbacks cannot request a second time.
        adRequested = true;
        final WeatherScreen status = ServiceLocator.get(WeatherSettings.class.getName());
        final Context mContext = MeteoMaroc.getAppContext();

        interstitialAd = new InterstitialAd(mContext, "YOUR_FACEBOOK_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal marks the ad as done. The launch happens now if data has already
                // arrived; otherwise the next forecast success launches.
                adDismissed = true;
                launchMainActivity();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Non-premium users move on when a forecast arrives. The launch here happens right
                // away only with fallbackAllowed.
                adFailed = true;
                if (fallbackAllowed) {
                    launchMainActivity();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // && binds tighter than ||. A premium user whose preferred network is not Audience
                // Network, or any user who is offline, goes to showAdIfReady, and only premium
                // users get there. Otherwise the Audience Network ad is shown first. Example:
                // premium, online and priority FACEBOOK lead to showInterstitialIfLoaded.
                if (!WeatherUtils.adNetworkFromCode(status.getBigAdPriority(), 0).equals(AdProvider.FACEBOOK) && status.isPremium()
                        || !status.isOnline()) {
                    if (status.isPremium()) {
                        showAdIfReady();
                    }
                } else {
                    showInterstitialIfLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                adDismissed = true;
                // A click is handled like a dismissal, so the user is not left on the splash.
                launchMainActivity();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Only premium users load the Google interstitial, using the ad request and unit id from
        // the settings.
        if (status.isPremium()) {
            AdRequest adRequest = status.getAdRequest();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, status.getAdUnitId(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Handle the error.
                    Log.i("ProgressBarActivity", adError.getMessage());

                    // A load failure moves on at once. launchMainActivity still waits for data or
                    // for all sources to fail.
                    rewardedAd = null;
                    launchMainActivity();

                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd rewardedAd1) {
                    rewardedAd = rewardedAd1;
                    // Dismissal is the normal way out after this ad has been shown.
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            Log.d("TAG", "The ad was dismissed.");

                            adDismissed = true;
                            launchMainActivity();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad has a full-screen content.
                            rewardedAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                    });
                    // The ad is shown right away unless MainActivity has already started. adShown
                    // then blocks both show methods and the forecast launch gate.
                    if (!navigatedToMain) {
                        rewardedAd.show(SplashActivity.this);
                        adShown = true;
                    }

                    Log.i("ProgressBarActivity", "onAdLoaded");
                }
            });

        }


        // Launch timeout in seconds from the settings, e.g. 5 gives 5000 ms. When it fires,
        // adTimedOut lets later forecast successes launch, and an immediate launch is tried unless
        // an ad is on screen.
        Timer timer1 = new Timer();
        // *** set scheduled delay ***
        timer1.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adTimedOut = true;
                        if (!navigatedToMain && !adShown) {
                            launchMainActivity();
                        }

                    }
                });
            }
        }, status.getAdLaunchTimeout() * 1000);

        // Offline non-premium users have no ad to wait for, so a launch is attempted at once.
        if (!status.isOnline() && !status.isPremium()) {
            launchMainActivity();
        }

    }

    /**
     * Requests app settings by POSTing id and api=appConfigKey to the settings object's indexUrl,
     * with a 10-second timeout. A parsed AdConfig is applied at once. Any failure falls back to
     * the Firestore config document when Firestore is enabled.
     */
    private void fetchServerSettings() {

        Context mContext = MeteoMaroc.getAppContext();
        final WeatherScreen status = ServiceLocator.get(WeatherSettings.class.getName());
        Map<String, List<String>> params = status.getHeaders();
        try {
            params.put("id", Arrays.asList(URLEncoder.encode("MorrocoWeatherArabicB", "UTF-8")));
            params.put("api", Arrays.asList(URLEncoder.encode(WeatherSettings.appConfigKey, "UTF-8")));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Builders.Any.B builder = Ion
                .with(mContext)
                .load("POST", ((WeatherSettings) status).indexUrl)
                .setTimeout(10000);

        builder.setBodyParameters(params).as(new TypeToken<AdConfig>() {
        }).setCallback(new FutureCallback<AdConfig>() {
            @Override
            public void onCompleted(Exception e, AdConfig response) {
                // An error and an empty reply both count as failure and take the Firestore branch.
                if (e == null && response != null) {
                    showSplash = false;
                    WeatherScreen status = ServiceLocator.get(WeatherSettings.class.getName());
                    applyRemoteSettings(response, status);
                } else {
                    WeatherScreen status = ServiceLocator.get(WeatherSettings.class.getName());
                    if (status.isFirestoreEnabled()) {
                        fetchFirestoreConfig();
                    }
                    showSplash = false;

                }
            }
        });

    }

    /**
     * Back leaves the splash. It releases the Audience Network ad and drops the Google ad before
     * finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        rewardedAd = null;
        finish();
    }

    /**
     * Starts the asynchronous start-up jobs and an 8-second fallback timer, then shows the splash
     * layout. The token and config callbacks decide between them which one calls
     * initConsentAndAds.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final WeatherSettings status = ServiceLocator.get(WeatherSettings.class.getName());
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        // MobileAds is initialised before any interstitial is requested.
        MobileAds.initialize(this);


        FirebaseInstallations.getInstance().getId()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (task.isSuccessful()) {
                            // Task completed successfully
                            String id = task.getResult();
                            // The installation id is stored only on success. A failure leaves it
                            // unset.
                            status.setFid(id);
                        }
                    }

                });


        getPreferences(MeteoMaroc.getAppContext());

        // Subscribes to the app's alert and update topics so pushes sent to them reach this
        // device.
        FirebaseMessaging.getInstance().subscribeToTopic("MorrocoWeatherArabicB_WEATHER_ALERTS");
        FirebaseMessaging.getInstance().subscribeToTopic("MorrocoWeatherArabicB_WEATHER_UPDATES");

        auth = FirebaseAuth.getInstance();
        if (auth != null) {
            // signInAnonymously completes asynchronously, so getCurrentUser below sees only a user
            // who was already signed in.
            auth.signInAnonymously();
        }
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            // Forces a fresh ID token. On success or failure the token field is set, to an empty
            // string on failure. initConsentAndAds runs here only if Remote Config has already
            // finished; otherwise the config callback runs it.
            currentUser.getIdToken(true)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                String idToken = task.getResult().getToken();
                                userToken = idToken;
                                status.setToken2(userToken);
                                if (remoteConfigFetched) {
                                    initConsentAndAds(status, consentInformation);
                                }
                            } else {
                                userToken = "";
                                if (remoteConfigFetched) {
                                    initConsentAndAds(status, consentInformation);
                                }
                            }
                        }
                    });
        } else {
            // No signed-in user. An empty token lets the Remote Config callback go ahead without
            // waiting.
            userToken = "";
        }
        // Default order before Remote Config arrives: two HTTP hosts, then Firestore.
        servers = new ArrayList<>();
        servers.add("ar.weather.example");
        servers.add("fr.weather.example");
        servers.add("fst");// firestore
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // A 1-second minimum fetch interval means each launch fetches fresh values instead of
        // reusing cached ones.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1L)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults answer getString when the fetch fails or a key is missing.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);


        // If the token or the config is still outstanding after 8 seconds, DelayedStartTask forces
        // initConsentAndAds so the splash cannot stall.
        Timer timer = new Timer();
        // *** set scheduled delay ***
        timer.schedule(new DelayedStartTask(SplashActivity.this, status, consentInformation), 8 * 1000);


        // The listener is bound to this activity, so it is removed if the activity stops first.
        // remoteConfigFetched is set whatever the outcome. initConsentAndAds runs now if the token
        // step has already set userToken; otherwise the token callback runs it.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        remoteConfigFetched = true;
                        if (userToken != null || "".equals(userToken)) {
                            initConsentAndAds(status, consentInformation);
                        }
                    }
                });

        setContentView(R.layout.splash);
        TextView label = findViewById(R.id.appname_splash);
        // The app-name label uses a font bundled in the assets.
        label.setTypeface(Typeface.createFromAsset(getAssets(), "SCDUBAI.TTF"));
    }


    @Override
    protected void onDestroy() {
        // Releases the Audience Network ad and clears both ad references before the activity goes
        // away.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        rewardedAd = null;
        super.onDestroy();


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Blocks ad display once the splash is no longer visible. Nothing in this class resets it.
        stopped = true;
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every touch is consumed, and a press also clears showSplash.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showSplash = false;
        }
        return true;
    }


    /**
     * Shows at most one interstitial, preferring the Google ad and then a loaded Audience Network
     * ad when online. It does nothing after an ad has been shown, after navigation, or while the
     * activity is stopped.
     */
    public void showAdIfReady() {
        if (!adShown && !navigatedToMain) {
            WeatherScreen status = ServiceLocator.get(WeatherSettings.class.getName());
            if (rewardedAd != null) {
                if (rewardedAd != null && !stopped) {
                    rewardedAd.show(this);
                    adShown = true;
                }
            } else if (interstitialAd != null && interstitialAd.isAdLoaded() && status.isOnline()) {
                if (!stopped) {
                    interstitialAd.show();
                    adShown = true;
                }
            }
        }
    }


    /**
     * Works like showAdIfReady but prefers a loaded Audience Network ad. It falls back to the
     * Google ad only for premium users.
     */
    public void showInterstitialIfLoaded() {
        if (!adShown && !navigatedToMain) {
            WeatherScreen status = ServiceLocator.get(WeatherSettings.class.getName());
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                if (!stopped) {
                    interstitialAd.show();
                    adShown = true;
                }

            } else if (rewardedAd != null) {
                if (rewardedAd != null && status.isPremium()) {
                    if (!stopped) {
                        rewardedAd.show(this);

                        adShown = true;
                    }
                }
            }


        }


    }

}
