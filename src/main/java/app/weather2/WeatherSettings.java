/*
 * Holds the app's user and runtime settings for the weather screens, and acts as the hub that
 * other screens read and write through the WeatherScreen interface. attachActivity must run first:
 * it stores the MainActivity that notifyListeners, loadAds and the preference reads depend on,
 * applies saved preferences and registers this object for later preference changes. Setters that
 * affect the display call notifyListeners, which runs every registered ScreenCallback on the UI
 * thread. searchCities fills the shared city list from the HTTP index endpoint and, when enabled,
 * also from a Firestore document. dispatchAction counts weighted user actions and, on back
 * presses, decides whether to show a preloaded AdMob interstitial before returning to the main
 * fragment.
 */
package app.weather2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.facebook.ads.InterstitialAd;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;

import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;
import app.weathermap.MapDataType;
import ui.fragments.NetworkState;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered as a SharedPreferences listener in attachActivity and getLocale, so edits to the
 * watched keys flow back into these fields through onSharedPreferenceChanged.
 */
public class WeatherSettings implements WeatherScreen, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Sent as the token form field by getHeaders; set through setToken2.
     */
    String token;
    private MainActivity activity;
    private Intent pendingIntent;
    private com.google.android.gms.ads.interstitial.InterstitialAd rewardedAd;
    /**
     * Weighted count of user actions since the last interstitial was shown; dispatchAction and
     * getActionOrdinal add to it, and showing an ad resets it to zero.
     */
    private int menuCount = 0;
    private int alertLevel = 0;
    /**
     * Sent as the fid form field by getHeaders until setFid replaces it.
     */
    String fid = "dummyfid";
    JsonArray localArticles;
    JsonArray regionArticles;
    JsonArray worldArticles;
    private DayIndex defaultDay = DayIndex.DAY_ONE;
    /**
     * Stays NONE until setSelectedDay is called.
     */
    private DayIndex selectedDay = DayIndex.NONE;
    public static int adEveryN = 4;
    private int forecastHour;
    private int timeoutSec = 10;
    public String apiBase = "http://weather-api.example/api/";
    public String indexUrl = "";
    public String commentsUrl = "";
    public String articleUrl = "";
    public String weatherDetailUrl = "";
    public String addCommentUrl = "";
    public String likeUrl = "";
    public static String mapsUrl = "";
    public static String locationsUrl = "";

    /**
     * These keys are public static, so every instance shares them; citiesKey names both the
     * Firestore collection and the api parameter of the city search, and cityForecastKey selects
     * the stricter check in matchesCity.
     */
    public static String forecastKey = "countryforecast";
    public static String localArticlesKey = "countrylocalarticles";
    public static String regionArticlesKey = "countryregionarticles";
    public static String worldArticlesKey = "countryworldarticles";
    public static String citiesKey = "countrycities";
    public static String cityForecastKey = "cityforecast";
    public static String cityHourlyKey = "cityhourlyforecast";
    public static String appConfigKey = "appconfiguration";
    public static String technicalMapsKey = "countrytechnicalmaps";

    private String apiPath = "api/alertsmap.php?tk=YOUR_API_TOKEN";
    private boolean adsDisabled = false;
    private int forecastDays = 7;
    private String mapToken = "";
    /**
     * Action count a back press needs to show an ad once one interstitial has already been shown;
     * before that, actionAdTrigger1 applies.
     */
    private int actionAdTrigger2 = 6;
    private String mapBounds = "20;-17;36;-1";
    private AdConfig adConfig;
    private NetworkState networkState = NetworkState.NONE;
    List<String> filterList;
    private String selectedDate;
    private boolean notifications = false;
    private String deviceId = "";
    private TemperatureUnit temperatureUnit = TemperatureUnit.C;
    private SpeedUnit windUnit = SpeedUnit.KMPH;
    private boolean enabledFlag = true;
    /**
     * Plain ArrayList iterated by notifyListeners on the UI thread; an observer that adds or
     * removes callbacks from inside onUpdate would make that for-each loop throw
     * ConcurrentModificationException.
     */
    private Collection<ScreenCallback> observers = new ArrayList<ScreenCallback>();
    private String cachedValue = "";
    private int lastSelectedId = -1;
    private boolean alertDisplayed = true;
    private long lastUpdate = 0;
    /**
     * Kept as a string because attachActivity reads it straight from preferences, where the
     * default is "1".
     */
    private String cityId = "1";
    private CityInfo currentCityInfo;
    private boolean favorisShown = true;
    private boolean showingResult = false;
    private String statusText = "";
    private String unusedText = "";
    private boolean loggedIn = false;
    /**
     * searchCities overwrites this with the search text, and both city loaders keep only entries
     * whose names contain it; an empty value keeps every entry.
     */
    private String countryCode = "92";
    private boolean autoRefreshFlag = true;
    private String displayedCity = "Riyad";
    private boolean bannerVisible = false;

    /**
     * Instance field initializers run before this body, wherever they sit in the class. The map
     * created here therefore replaces the one from the dayPeriods declaration, and serverHost,
     * which has no initializer, gets its first value here. weatherDetailUrl is not built here and
     * stays empty until setServerHost runs.
     */
    public WeatherSettings() {
        // default settings
        serverHost = "weather-api.example";
        serverHost = "weather-api.example";
        indexUrl = "http://" + serverHost + "/api/indexstore.php";
        commentsUrl = "http://" + serverHost + "/api/comments/commentslist.php?p=comments214list";
        articleUrl = "http://" + serverHost + "/api/articledetails.php?p=articles58descpt";
        addCommentUrl = "http://" + serverHost + "/api/comments/addcom.php";
        likeUrl = "http://" + serverHost + "/api/likes/add_like.php";
        mapsUrl = "http://" + serverHost + "/api/maps.php";
        locationsUrl = "http://" + serverHost + "/api/locations.php?city=";
        // All seven days start on NIGHT; setDataListener and setPeriodForDay change them later.
        dayPeriods = new HashMap<DayIndex, Period>();
        dayPeriods.put(DayIndex.DAY_ONE, Period.NIGHT);
        dayPeriods.put(DayIndex.DAY_TWO, Period.NIGHT);
        dayPeriods.put(DayIndex.DAY_THREE, Period.NIGHT);
        dayPeriods.put(DayIndex.DAY_FOUR, Period.NIGHT);
        dayPeriods.put(DayIndex.DAY_FIVE, Period.NIGHT);
        dayPeriods.put(DayIndex.DAY_SIX, Period.NIGHT);
        dayPeriods.put(DayIndex.DAY_SEVEN, Period.NIGHT);
        // The repository is looked up once here; onSharedPreferenceChanged looks it up again
        // before each city id check.
        cityRepository = (ForecastRepository) ServiceLocator.INSTANCE.get(ForecastRepository.class.getName());
    }
    private boolean proUser = false;
    private boolean animatedIcons = false;
    private boolean celsiusFlag = true;
    /**
     * Thirty seconds expressed in milliseconds; setUpdateTime replaces it.
     */
    private long updateInterval = 30 * 1000L;
    private boolean cacheFlag = false;
    private int scrollPosition = 0;
    private String alertText = "";
    private boolean adsReady = false;
    private boolean premiumFlag = false;
    private MapDataType displayMode = MapDataType.WEATHER_CONDITION;
    /**
     * Maps a key to the set of items added by putCredentials and removed by saveLocation;
     * matchesCity looks these sets up by city name.
     */
    private HashMap<String, Set<String>> categoryItems = new HashMap<>();
    private int pageLimit = 15;
    private Season season = Season.WINTER;
    /**
     * Set by setAdsEnabled; dispatchAction considers interstitials only while it is true.
     */
    private boolean interstitialPending = false;
    private String serverHost;
    private int zoomLevel = 0;
    private boolean locationFlag = false;
    private boolean firestoreEnabled = false;
    private boolean cacheEnabled = true;
    private boolean offlineEnabled = true;
    private int adLaunchTimeout = 20;
    private String adUnitId = "YOUR_ADMOB_AD_UNIT_ID";
    private boolean dataLoaded = false;

    /**
     * Posts to the UI thread so callbacks can touch views. It needs an attached activity, so any
     * setter that notifies may only be called after attachActivity.
     */
    private void notifyListeners() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ScreenCallback callback : observers) {
                    callback.onUpdate();
                }
            }
        });
    }

    /**
     * Reads the city list from a single Firestore document whose data field holds a JSON array as
     * text, then rebuilds cities and notifies observers. It runs only when isFirestoreEnabled is
     * true; a failed task is logged and leaves cities unchanged.
     */
    private void fetchCitiesFromFirestore(final String query) {
        if (isFirestoreEnabled()) {
            FirebaseFirestore.getInstance().collection(citiesKey).document("MorrocoWeatherArabicB").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        DocumentSnapshot snapshot = task.getResult();
                        if (snapshot != null) {
                            if (snapshot.getData() != null) {
                                // The list is replaced rather than cleared, so a caller still
                                // holding the previous list from getCities keeps its old contents.
                                cities = new ArrayList<>();
                                String json = (String) snapshot.getData().get("data");
                                Gson jsonParser = new Gson();
                                JsonArray parse = (JsonArray) jsonParser.fromJson(json, JsonArray.class);
                                Iterator it = parse.iterator();
                                while (it.hasNext()) {
                                    final JsonElement next = (JsonElement) it.next();
                                    final JsonObject postJson = next.getAsJsonObject();
                                    String name = postJson.get("name").getAsString();
                                    String name1 = postJson.get("name").getAsString();
                                    // The localized name wins when present and non-empty, while
                                    // name1 keeps the plain name so the query can match either
                                    // one. Each entry must carry a name_AR member here: Gson's get
                                    // returns null for a missing member, and getAsString would
                                    // then throw.
                                    if (!"".equals(postJson.get("name_AR").getAsString())) name = postJson.get("name_AR").getAsString();

                                    // String.contains with an empty argument is true, so an empty
                                    // query never skips an entry. With the query "Rab", an entry
                                    // whose plain and localized names both lack "Rab" is skipped.
                                    if (query != "" && (name1 == null || (!name1.contains(query))) && (name == null || (!name.contains(query)))) {
                                        continue;
                                    }

                                    postJson.get("nearby").getAsString();
                                    CityWeather cityWeather = new CityWeather();

                                    // The nearby, nearbycityid, name, countryname, countryname_AR
                                    // and postal_code members are all required here for the same
                                    // reason.
                                    cityWeather.setIcon(postJson.get("nearby").getAsString());
                                    cityWeather.setBadgeId(postJson.get("nearbycityid").getAsString());
                                    String cityName = postJson.get("name").getAsString();
                                    if (!"".equals(postJson.get("name_AR").getAsString())) cityName = postJson.get("name_AR").getAsString();

                                    cityWeather.setCityName(cityName);

                                    String country = postJson.get("countryname").getAsString();
                                    if (!"".equals(postJson.get("countryname_AR").getAsString())) country = postJson.get("countryname_AR").getAsString();
                                    cityWeather.setCountryCode(country);
                                    cityWeather.setLabel(postJson.get("postal_code").getAsString());
                                    // countryCode holds the same search text at this point,
                                    // because searchCities stores it before calling this method,
                                    // so this test repeats the name filter against the localized
                                    // and plain names.
                                    if ("".equals(countryCode) || cityName.contains(countryCode)) cities.add(cityWeather);
                                    else
                                    if ((postJson.get("name").getAsString() != null && postJson.get("name").getAsString().contains(countryCode))
                                            || (postJson.get("name").getAsString() != null && postJson.get("name").getAsString().contains(countryCode))) cities.add(cityWeather);
                                }
                                // Runs on the Task callback thread; notifyListeners moves the
                                // observer work onto the UI thread.
                                notifyListeners();
                                Log.d("Firestore", snapshot.getId() + " Firestore=> " + json);
                            }
                        }
                    } else {
                        Log.w("", "Error getting documents.", task.getException());
                    }
                }
            });
        }
    }

    @Override
    public int getForecastDays() {
        return forecastDays;
    }

    /**
     * Adds item to the set stored under key and creates the set on first use; a set holds no
     * duplicates, so repeating the call changes nothing.
     */
    @Override
    public void putCredentials(String item, String key) {
        Set<String> set = categoryItems.get(key);
        if (set == null) {
            Set<String> hashSet = new HashSet<>();
            hashSet.add(item);
            categoryItems.put(key, hashSet);
            return;
        }
        set.add(item);
    }

    private boolean inEeaOrUnknown = false;

    /**
     * Read by getAdRequest to decide whether the consent status must be checked.
     */
    public void setRequestLocationInEeaOrUnknown(boolean value) {
        inEeaOrUnknown = value;
    }

    private String alertBriefTitle = "";

    /**
     * Null until a city search succeeds; searchCities and fetchCitiesFromFirestore both replace
     * it, and the response that arrives last wins.
     */
    private ArrayList<CityWeather> cities;

    @Override
    public ArrayList<CityWeather> getCities() {
        return cities;
    }

    @Override
    public List<String> getCityNames() {
        return filterList;
    }

    public void setFid(String value) {
        fid = value;
    }

    /**
     * Counts interstitials shown through dispatchAction; once it reaches adLimit, no more are
     * shown.
     */
    private int adsShown = 0;
    private boolean interstitialShown = false;

    /**
     * Records the action in menuCount, then either shows a loaded interstitial or performs the
     * navigation: back presses return to the main fragment, and other actions start the given
     * intent. Every path returns 1.
     */
    @Override
    public int dispatchAction(final ScreenAction screenAction, final Intent intent, final Activity activity) {
        // showAllowed is true for every action except map mode and period selection, which need an
        // "A" in filterTags; a back press therefore always has it.
        boolean showAllowed = (!screenAction.equals(ScreenAction.MAP_MODE_SELECTION) && !screenAction.equals(ScreenAction.PERIOD_SELECTION)) || getFilterTags().contains("A");
        if (screenAction.equals(ScreenAction.MAP_MODE_SELECTION) || screenAction.equals(ScreenAction.PERIOD_SELECTION)) {
            getFilterTags().contains("F");
        }
        // Kept in a field so the navigation below, which runs after all the ad checks, can start
        // it.
        pendingIntent = intent;
        // Weights: article selection adds 2, alert menu selection adds 3 and the other listed
        // actions add 1. A back press adds nothing, so it only checks the count built up before
        // it.
        switch (screenAction) {
            case PERIOD_SELECTION:
                menuCount = menuCount + 1;
                break;
            case MAP_SLIDING:
                menuCount = menuCount + 1;
                break;
            case MAP_MODE_SELECTION:
                menuCount = menuCount + 1;
                break;
            case ARTCILE_SELECTION:
                menuCount = menuCount + 2;
                break;
            case ALERT_MENU_SELECTION:
                menuCount = menuCount + 3;
                break;
            case MENU_SELECTION:
                menuCount = menuCount + 1;
                break;
        }

        int i = menuCount;
        final int limit = getActionAdTrigger1();
        // Ads are considered only when setAdsEnabled(true) has been called and the action is a
        // back press.
        if (interstitialPending) {
            if (ScreenAction.BACK_PRESSED.equals(screenAction)) {
                boolean shown = interstitialShown;
                int max = limit;
                // Example with the defaults: before any ad the limit is actionAdTrigger1 = 3, so
                // after an article selection (+2) and a menu selection (+1) the next back press
                // qualifies. After the first ad the limit becomes actionAdTrigger2 = 6.
                if (shown) max = getActionAdTrigger2();

                if (i >= max) {
                    // count >= limit
                    if (adsShown < getAdLimit()) {
                        // rewardedAd is null until the AdMob load started by loadAds succeeds, and
                        // it becomes null again after an ad is shown or a load fails.
                        if (getRewardedAd() != null) {
                            getRewardedAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Navigation after an ad happens here, on dismissal, because
                                    // the branch below returns without calling showMainFragment.
                                    if (WeatherSettings.this.activity != null) {
                                        WeatherSettings.this.activity.showMainFragment();
                                    }
                                    // Code to be executed when the interstitial ad is dismissed.
                                    Log.d("TAG", "The ad was dismissed.");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Clearing the reference as soon as the ad shows keeps the
                                    // same ad from being shown twice.
                                    rewardedAd = null;
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                            if (showAllowed && getRewardedAd() != null) {
                                getRewardedAd().show(this.activity);
                                if (!interstitialShown)
                                    interstitialShown = true;
                                // Resetting the counter and loading the next ad right after the
                                // show starts the cycle again; the new ad replaces rewardedAd when
                                // its load callback fires.
                                menuCount = 0;
                                adsShown = adsShown + 1;
                                loadAds();
                            }
                            // Returns without navigating; onAdDismissedFullScreenContent takes the
                            // user back to the main fragment.
                            return 1;
                        }
                        // continue with back action
                        if (ScreenAction.BACK_PRESSED.equals(screenAction)) {
                            if (this.activity != null) {
                                this.activity.showMainFragment();
                            }
                        } else if (this.activity != null && pendingIntent != null) {
                            this.activity.startActivity(pendingIntent);
                        }

                        return 1;
                    }
                    // The ad limit has been reached, so navigation happens without an ad.
                    if (ScreenAction.BACK_PRESSED.equals(screenAction)) {
                        if (this.activity != null) {
                            this.activity.showMainFragment();
                        }
                    } else if (this.activity != null && pendingIntent != null) {
                        this.activity.startActivity(pendingIntent);
                    }

                    return 1;
                }
            }
        }

        // continue with back action
        if (ScreenAction.BACK_PRESSED.equals(screenAction)) {
            if (this.activity != null) {
                this.activity.showMainFragment();
            }
        } else if (this.activity != null && pendingIntent != null) {
            this.activity.startActivity(pendingIntent);
        }

        return 1;
    }

    private int refreshCount = 0;

    private boolean isNotifyOnAlerts = false;

    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    /**
     * Returns enabledFlag, which starts true.
     */
    @Override
    public boolean isNotificationsEnabled() {
        return enabledFlag;
    }

    public void setFavorisShown(boolean shown) {
        favorisShown = shown;
        notifyListeners();
    }

    /**
     * Switches the map data type, applies the period rule for that type and refreshes each of the
     * seven days, then notifies observers once.
     */
    @Override
    public void setDataListener(MapDataType mapDataType) {
        displayMode = mapDataType;
        // Tide and ephemeris data move days one to four to MORNING, while days five to seven keep
        // their periods. Choosing another type later does not put these four days back to NIGHT.
        if (displayMode.equals(MapDataType.TIDE) || displayMode.equals(MapDataType.EPHEMERIS)) {
            this.dayPeriods.put(DayIndex.DAY_ONE, Period.MORNING);
            this.dayPeriods.put(DayIndex.DAY_TWO, Period.MORNING);
            this.dayPeriods.put(DayIndex.DAY_THREE, Period.MORNING);
            this.dayPeriods.put(DayIndex.DAY_FOUR, Period.MORNING);
        }
        updateDayView(DayIndex.DAY_ONE, this.dayPeriods.get(DayIndex.DAY_ONE), WeatherUtils.getForecastDate(DayIndex.DAY_ONE, this));
        updateDayView(DayIndex.DAY_TWO, this.dayPeriods.get(DayIndex.DAY_TWO), WeatherUtils.getForecastDate(DayIndex.DAY_TWO, this));
        updateDayView(DayIndex.DAY_THREE, this.dayPeriods.get(DayIndex.DAY_THREE), WeatherUtils.getForecastDate(DayIndex.DAY_THREE, this));
        updateDayView(DayIndex.DAY_FOUR, this.dayPeriods.get(DayIndex.DAY_FOUR), WeatherUtils.getForecastDate(DayIndex.DAY_FOUR, this));
        updateDayView(DayIndex.DAY_FIVE, this.dayPeriods.get(DayIndex.DAY_FIVE), WeatherUtils.getForecastDate(DayIndex.DAY_FIVE, this));
        updateDayView(DayIndex.DAY_SIX, this.dayPeriods.get(DayIndex.DAY_SIX), WeatherUtils.getForecastDate(DayIndex.DAY_SIX, this));
        updateDayView(DayIndex.DAY_SEVEN, this.dayPeriods.get(DayIndex.DAY_SEVEN), WeatherUtils.getForecastDate(DayIndex.DAY_SEVEN, this));
        notifyListeners();
    }

    @Override
    public void setKeepScreenOn(boolean value) {
        celsiusFlag = value;
    }

    public void setAnimatedIcons(boolean animated) {
        animatedIcons = animated;
        notifyListeners();
    }

    /**
     * The constructor replaces this with a map holding all seven days, so getPeriodForDay returns
     * null only for a DayIndex outside those seven, such as NONE.
     */
    private HashMap<DayIndex, Period> dayPeriods = new HashMap<>();

    @Override
    public Period getPeriodForDay(DayIndex dayIndex) {
        return dayPeriods.get(dayIndex);
    }

    public void setDeviceId(String value) {
        deviceId = value;
    }

    /**
     * Calls onUpdate at once, on the caller's thread, so a new observer draws the current state
     * before any later UI-thread notification.
     */
    @Override
    public void addCallback(ScreenCallback callback) {
        observers.add(callback);
        callback.onUpdate();
    }

    @Override
    public void removeCallback(ScreenCallback callback) {
        observers.remove(callback);
    }

    @Override
    public void setSelectedDate(String value) {
        selectedDate = value;
    }

    /**
     * commit writes synchronously on the calling thread, and a null context skips the write;
     * getResourceString reads mainserver back.
     */
    public void saveServers(Context context, String mainServer, String fallbackServer) {
        if (context != null) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putString("fallbackserver", fallbackServer);
            edit.putString("mainserver", mainServer);
            edit.commit();
        }
    }

    @Override
    public JsonArray getLocalArticles() {
        return localArticles;
    }

    @Override
    public void setSelectedDay(DayIndex dayIndex) {
        selectedDay = dayIndex;
        notifyListeners();
    }

    public void setFilterList(List<String> list) {
        filterList = list;
    }

    @Override
    public void setMapBounds(String value) {
        mapBounds = value;
    }

    @Override
    public void setNotifyOnAlerts(boolean value) {
        isNotifyOnAlerts = value;
    }

    /**
     * Returns showAlerts, which setShowAlerts writes.
     */
    @Override
    public boolean isNightMode() {
        return showAlerts;
    }

    /**
     * Notifies even when the unit is unchanged; the preference paths call it only after checking
     * for a change.
     */
    public void setTemperatureUnit(TemperatureUnit unit) {
        if (temperatureUnit != unit) {
            temperatureUnit = unit;
        }
        notifyListeners();
    }

    @Override
    public DayIndex getSelectedDay() {
        return selectedDay;
    }

    @Override
    public void setAutoLocation(boolean value) {
        adsReady = value;
    }

    public void setFirestoreEnabled(boolean enabled) {
        firestoreEnabled = enabled;
    }

    @Override
    public void setAlertLevel(int value) {
        alertLevel = value;
    }

    @Override
    public MapDataType getCurrentForecast() {
        return displayMode;
    }

    public void setToken2(String value) {
        token = value;
    }

    private int maxAdsPerPage = 20;

    @Override
    public void setUrl(String value) {
        apiPath = value;
    }

    /**
     * Stores the search text in countryCode, then starts one or two asynchronous loads: the
     * Firestore read when the first filterList entry is "fst", and always the HTTP POST to
     * indexUrl. filterList must not be empty once set, since get(0) is called whenever it is
     * non-null.
     */
    @Override
    public void searchCities(String value) {
        countryCode = value;
        if (filterList != null && "fst".equals(filterList.get(0))) fetchCitiesFromFirestore(value);

        // getHeaders returns a new map on each call, so adding the id and api fields here does not
        // affect other requests.
        Map<String, List<String>> f = getHeaders();
        try {
            f.put("id", Arrays.asList(new String[]{"MorrocoWeatherArabicB"}));
            f.put("api", Arrays.asList(new String[]{citiesKey}));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ion sends the map as form fields with a 10000 ms timeout and parses the reply as a JSON
        // array. The callback acts only when no exception is reported, so a failed request leaves
        // cities and observers untouched.
        Ion.with(MeteoMaroc.getAppContext()).load("POST", indexUrl).setTimeout(10000).setBodyParameters(f).asJsonArray().setCallback(new FutureCallback<JsonArray>() {
            @Override
            public void onCompleted(Exception e, JsonArray postsJson) {
                if (e == null) {
                    {
                        // A successful reply with a null array still yields an empty list and a
                        // notification.
                        cities = new ArrayList<>();

                        if (postsJson != null) {
                            for (int i = 0; i < postsJson.size(); i++) {
                                final JsonObject postJson = (postsJson.get(i).getAsJsonObject());
                                postJson.get("nearby").getAsString();
                                CityWeather cityWeather = new CityWeather();
                                cityWeather.setIcon(postJson.get("nearby").getAsString());
                                cityWeather.setBadgeId(postJson.get("nearbycityid").getAsString());
                                String cityName = postJson.get("name").getAsString();
                                // Here the localized members are null-checked, so name_AR and
                                // countryname_AR may be absent; the other members read in this
                                // loop are required.
                                if (postJson.get("name_AR") != null && !"".equals(postJson.get("name_AR").getAsString())) cityName = postJson.get("name_AR").getAsString();

                                cityWeather.setCityName(cityName);

                                String country = postJson.get("countryname").getAsString();
                                if (postJson.get("countryname_AR") != null && !"".equals(postJson.get("countryname_AR").getAsString())) country = postJson.get("countryname_AR").getAsString();
                                cityWeather.setCountryCode(country);
                                cityWeather.setLabel(postJson.get("postal_code").getAsString());
                                // Example: with the search text "Fes", an entry whose localized
                                // name lacks it is still kept when its plain name contains it; an
                                // empty search text keeps every entry.
                                if ("".equals(countryCode) || cityName.contains(countryCode)) cities.add(cityWeather);
                                else
                                if ((postJson.get("name").getAsString() != null && postJson.get("name").getAsString().contains(countryCode)) || (postJson.get("name").getAsString() != null && postJson.get("name").getAsString().contains(countryCode))) cities.add(cityWeather);

                            }

                        }

                        notifyListeners();
                    }
                }
            }
        });
    }

    public void setSpeedUnit(SpeedUnit speedUnit) {
        windUnit = speedUnit;
        notifyListeners();
    }

    @Override
    public void setAdUnit(String value) {
        adUnitId = value;
    }

    @Override
    public void setAdsEnabled(boolean enabled) {
        interstitialPending = enabled;
    }

    @Override
    public void setSeaLayerShown(boolean value) {
        seaLayerShown = value;
        notifyListeners();
    }

    @Override
    public String getAlertBriefDescription() {
        return alertBriefDescription;
    }

    @Override
    public String getCityId() {
        return cityId;
    }

    /**
     * Returns the ARGB int parsed from a fixed #AARRGGBB string.
     */
    @Override
    public int getAdLaunchCount() {
        return Color.parseColor("#cc9c162d");
    }

    /**
     * Registers this object for preference changes on each call and returns the stored user id;
     * when none is stored, the key text itself comes back as the default. It needs an attached
     * activity for the preferences lookup.
     */
    @Override
    public String getLocale() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferences.registerOnSharedPreferenceChangeListener(this);
        String result = preferences.getString("moroccoweatherarabicusrid", "moroccoweatherarabicusrid");
        return result;
    }

    @Override
    public SpeedUnit getSpeedUnit() {
        return windUnit;
    }

    @Override
    public int getAlertLevel() {
        return alertLevel;
    }

    /**
     * Order matters: the activity is stored first because loadAds and the preference lookups below
     * use it. Saved values are applied only when they differ from the current ones, and each
     * setter that applies one notifies observers.
     */
    @Override
    public void attachActivity(MainActivity mainActivity) {
        activity = mainActivity;
        loadAds();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferences.registerOnSharedPreferenceChangeListener(this);
        String id = preferences.getString("MoroccoArabicCityidString", "1");
        setCityId(id);
        String city = preferences.getString("morrocodisplayedfavoriscity", "الدار البيضاء");
        setDisplayedCity(city);
        boolean currentID = id != null;
        // A stored id that contains ";" is reset to "1" with the default city name unless
        // isNewUser is true, and isNewUser comes from setChecked.
        if (id.contains(";") & currentID & !isNewUser()) {
            setCityId("1");
            setDisplayedCity("الدار البيضاء");
        }

        boolean animated = preferences.getBoolean("animatedicons", true);
        if (animated != isAnimatedIcons()) setAnimatedIcons(animated);

        boolean shown = preferences.getBoolean("favorisdisplay", true);
        if (shown != isFavorisShown()) setFavorisShown(shown);
        boolean displayed = preferences.getBoolean("alertdisplay", true);
        if (displayed != isAlertDisplayed()) setAlertDisplayed(displayed);

        // Only "f" selects Fahrenheit and any other stored value means Celsius; the wind value
        // below works the same way with "mph".
        String temperature = preferences.getString("temperature", "c");
        TemperatureUnit unit = TemperatureUnit.C;
        if (temperature.equals("f")) unit = TemperatureUnit.F;
        if (!temperatureUnit.equals(unit)) setTemperatureUnit(unit);

        String speedUnit = preferences.getString("wind", "kmph");
        SpeedUnit speedunit1 = SpeedUnit.KMPH;
        if (speedUnit.equals("mph")) speedunit1 = SpeedUnit.MPH;
        if (!windUnit.equals(speedunit1)) setSpeedUnit(speedunit1);
    }

    @Override
    public boolean isFavorisShown() {
        return favorisShown;
    }

    @Override
    public void setRateDialogShown(boolean value) {
        premiumFlag = value;
    }

    @Override
    public String getApiPath() {
        return apiPath;
    }

    @Override
    public String getCityName() {
        return cachedValue;
    }

    private int facebookPriority = 1;

    /**
     * Defaults: AdMob 0, Facebook 1, any other provider 2.
     */
    @Override
    public int getAdProviderIndex(AdProvider adProvider) {
        switch (adProvider) {
            case ADMOB:
                return admobPriority;
            case FACEBOOK:
                return facebookPriority;
            default:
                return defaultPriority;
        }
    }

    /**
     * Returns isNotifyOnAlerts, which setNotifyOnAlerts writes.
     */
    @Override
    public boolean isSearchVisible() {
        return isNotifyOnAlerts;
    }

    @Override
    public void setActionAdTrigger2(int value) {
        actionAdTrigger2 = value;
    }

    private int admobPriority = 0;

    /**
     * Removes item from the set under key. An emptied set stays in the map, so matchesCity then
     * finds a set that lacks the code.
     */
    @Override
    public void saveLocation(String item, String key) {
        Set<String> set = categoryItems.get(key);
        if (set != null) {
            set.remove(item);
        }
    }

    private int defaultPriority = 2;

    @Override
    public void setCityId(String value) {
        cityId = value;
        notifyListeners();
    }

    /**
     * Returns the ARGB int parsed from a fixed #AARRGGBB string.
     */
    @Override
    public int getTimeOffset() {
        return Color.parseColor("#CC06294A");
    }

    /**
     * When no date was set, or it is empty, falls back to today's date in the device's default
     * time zone, formatted as a four-digit year, month and day joined by hyphens.
     */
    @Override
    public String getSelectedDate() {
        String date = selectedDate;
        boolean empty = date == null || "".equals(date);
        if (!empty) {
            return selectedDate;
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }

    @Override
    public void setOfflineMode(boolean value) {
        offlineEnabled = value;
    }

    @Override
    public void setDisplayMaps(boolean value) {
        cacheEnabled = value;
    }

    private int adRankA = 0;

    @Override
    public int getForecastHour() {
        return forecastHour;
    }

    private int adRankB = 1;

    @Override
    public void setShowAlerts(boolean value) {
        showAlerts = value;
    }

    private int adRankC = 2;

    @Override
    public void setLastSyncTime(long time) {
        lastUpdate = time;
        notifyListeners();
    }

    @Override
    public NetworkState getLocationProvider() {
        return networkState;
    }

    @Override
    public void setWorldArticles(JsonArray jsonArray) {
        worldArticles = jsonArray;
    }

    /**
     * Rebuilds every endpoint from the new host, including weatherDetailUrl, which the constructor
     * leaves empty. mapsUrl and locationsUrl are static, so the last call from any instance sets
     * them for all instances.
     */
    @Override
    public void setServerHost(String host) {
        this.serverHost = host;
        indexUrl = "http://" + serverHost + "/api/indexstore.php";
        commentsUrl = "http://" + serverHost + "/api/comments/commentslist.php?p=comments214list";
        articleUrl = "http://" + serverHost + "/api/articledetails.php?p=articles58descpt";
        addCommentUrl = "http://" + serverHost + "/api/comments/addcom.php";
        likeUrl = "http://" + serverHost + "/api/likes/add_like.php";
        weatherDetailUrl = "http://" + serverHost + "/api/weatherdetail.php?p=articles58descpt";
        mapsUrl = "http://" + serverHost + "/api/maps.php";
        locationsUrl = "http://" + serverHost + "/api/locations.php?city=";
    }

    private String bigAdPriority = "AAFA";

    @Override
    public void setDisplayedCity(String value) {
        displayedCity = value;
        notifyListeners();
    }

    /**
     * Returns timeoutSec, which starts at 10.
     */
    @Override
    public int getVersion() {
        return timeoutSec;
    }

    /**
     * Returns cacheEnabled, which setDisplayMaps writes.
     */
    @Override
    public boolean isPremium() {
        return cacheEnabled;
    }

    @Override
    public DayIndex getCurrentDay() {
        return defaultDay;
    }

    @Override
    public void setRegionArticles(JsonArray jsonArray) {
        regionArticles = jsonArray;
    }

    @Override
    public void setDataLoaded(boolean value) {
        dataLoaded = value;
    }

    @Override
    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Action count a back press needs before the first interstitial can be shown.
     */
    private int actionAdTrigger1 = 3;

    @Override
    public void setMapToken(String value) {
        mapToken = value;
    }

    /**
     * Adds the same weights to menuCount as dispatchAction but never shows an ad or navigates; it
     * always returns 1.
     */
    @Override
    public int getActionOrdinal(ScreenAction s) {
        switch (s) {
            case MENU_SELECTION:
                menuCount = menuCount + 1;
                break;
            case ALERT_MENU_SELECTION:
                menuCount = menuCount + 3;
                break;
            case ARTCILE_SELECTION:
                menuCount = menuCount + 2;
                break;
            case MAP_SLIDING:
                menuCount = menuCount + 1;
                break;
            case MAP_MODE_SELECTION:
                menuCount = menuCount + 1;
                break;
            case PERIOD_SELECTION:
                menuCount = menuCount + 1;
                break;
        }
        return 1;
    }

    @Override
    public String getBigAdPriority() {
        return bigAdPriority;
    }

    @Override
    public void setActionAdTrigger1(int value) {
        actionAdTrigger1 = value;
    }

    @Override
    public boolean isAnimatedIcons() {
        return animatedIcons;
    }

    @Override
    public String getAlertBriefTitle() {
        return alertBriefTitle;
    }

    /**
     * Returns offlineEnabled, which setOfflineMode writes.
     */
    @Override
    public boolean isOnline() {
        return offlineEnabled;
    }

    /**
     * Reads the main server host saved by saveServers and falls back to the default host literal.
     */
    @Override
    public String getResourceString(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("mainserver", "weather-api.example");
    }

    @Override
    public JsonArray getRegionArticles() {
        return regionArticles;
    }

    /**
     * Maximum number of interstitials dispatchAction will show.
     */
    private int adLimit = 2;

    @Override
    public int getAdLaunchTimeout() {
        return adLaunchTimeout;
    }

    @Override
    public Season getSeason() {
        return season;
    }

    @Override
    public AdConfig getAdConfig() {
        return adConfig;
    }

    @Override
    public CityInfo getCityInfo() {
        return currentCityInfo;
    }

    @Override
    public TemperatureUnit getTemperatureUnit() {
        return temperatureUnit;
    }

    /**
     * Set by setAdFree; when it is true, loadAds also loads the Facebook interstitial.
     */
    private boolean useCache = true;

    @Override
    public void setAdFree(boolean value) {
        useCache = value;
    }

    /**
     * When the user is in the EEA or the location is unknown, and consent is anything other than
     * PERSONALIZED, adds the npa=1 extra that asks AdMob for non-personalized ads; otherwise it
     * builds a plain request.
     */
    @Override
    public AdRequest getAdRequest() {
        if (isRequestLocationInEeaOrUnknown()) {
            if (!getConsentStatus().equals(ConsentStatus.PERSONALIZED)) {
                Bundle bundle = new Bundle();
                bundle.putString("npa", "1");
                return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            }
        }

        return new AdRequest.Builder().build();
    }

    /**
     * Returns showingResult, which setTutorialShown writes.
     */
    @Override
    public boolean isTablet() {
        return showingResult;
    }

    /**
     * Returns premiumFlag, which setRateDialogShown writes.
     */
    @Override
    public boolean isRtl() {
        return premiumFlag;
    }

    @Override
    public void setLocalArticles(JsonArray jsonArray) {
        localArticles = jsonArray;
    }

    @Override
    public String getDisplayedCity() {
        return displayedCity;
    }

    /**
     * Returns pageLimit, which starts at 15.
     */
    @Override
    public int getMapZoom() {
        return pageLimit;
    }

    @Override
    public void setAdLaunchTimeout(int value) {
        adLaunchTimeout = value;
    }

    @Override
    public JsonArray getWorldArticles() {
        return worldArticles;
    }

    @Override
    public void setForecastDays(int value) {
        forecastDays = value;
    }

    public int getActionAdTrigger1() {
        return actionAdTrigger1;
    }

    /**
     * Needs an attached activity, since it first looks up a view through it. Stores the period for
     * one day, refreshes that day and notifies observers.
     */
    @Override
    public void setPeriodForDay(DayIndex dayIndex, Period period) {
        WebView webView = (WebView) activity.findViewById(com.seltevex.meteomarocarabic.R.id.webview);
        dayPeriods.put(dayIndex, period);
        updateDayView(dayIndex, period, WeatherUtils.getForecastDate(dayIndex, this));
        notifyListeners();
    }

    @Override
    public String getMapToken() {
        return mapToken;
    }

    public int getActionAdTrigger2() {
        return actionAdTrigger2;
    }

    ForecastRepository cityRepository;

    /**
     * Returns true when categoryItems has no set under cityName or that set lacks code; for
     * cityForecastKey, the repository must also find no city for cityName. Example: after
     * putCredentials("x", "city1"), matchesCity("x", "city1") is false and matchesCity("y",
     * "city1") is true.
     */
    @Override
    public boolean matchesCity(String code, String cityName) {
        if (cityForecastKey.equals(code)) {
            return cityRepository.findCity(cityName) == null && (categoryItems.get(cityName) == null || categoryItems.get(cityName) != null && !categoryItems.get(cityName).contains(code));
        } else
            return (categoryItems.get(cityName) == null || categoryItems.get(cityName) != null && !categoryItems.get(cityName).contains(code));

    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public com.google.android.gms.ads.interstitial.InterstitialAd getRewardedAd() {
        return rewardedAd;
    }

    /**
     * Handles only the watched keys. Each branch applies the new value through its setter only
     * when it differs, so writing the same value again does not notify observers.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String value;
        if (key.equals("morrocodisplayedfavoriscity")) {
            value = sharedPreferences.getString("morrocodisplayedfavoriscity", "الدار البيضاء");
            if (value != null && !value.equals(getDisplayedCity())) {
                setDisplayedCity(value);
                return;
            }
            return;
        } else
            if (key.equals("MoroccoArabicCityidString")) {
                value = sharedPreferences.getString("MoroccoArabicCityidString", "1");
                // The repository is fetched again so the current registration is used. The new id
                // is applied only when the repository knows it and its name differs from the
                // displayed city, so an unknown id is ignored.
                cityRepository = (ForecastRepository) ServiceLocator.INSTANCE.get(ForecastRepository.class.getName());
                CityInfo entry = cityRepository.findCity(value);
                if (value != null && entry != null && entry.getName() != null && !entry.getName().equals(getDisplayedCity())) {
                    setCityId(value);
                    return;
                }
                return;
            }
            else if (key.equals("favorisdisplay")) {
            boolean shown = sharedPreferences.getBoolean("favorisdisplay", true);
            if (shown != favorisShown) {
                setFavorisShown(shown);
                return;
            }
            return;
        }
           else if (key.equals("animatedicons")) {
            boolean animated = sharedPreferences.getBoolean("animatedicons", true);
            if (animated != isAnimatedIcons()) {
                setAnimatedIcons(animated);
                return;
            }
            return;
        }
        else if (key.equals("alertdisplay")) {
                boolean displayed = sharedPreferences.getBoolean("alertdisplay", true);
                if (displayed != isAlertDisplayed()) {
                    setAlertDisplayed(displayed);
                    return;
                }
                return;
            }
        else if (key.equals("temperature")) {
            String temperature = sharedPreferences.getString("temperature", "c");
            TemperatureUnit unit = TemperatureUnit.C;
            if (temperature.equals("f")) {
                unit = TemperatureUnit.F;
            }
            if (!temperatureUnit.equals(unit)) {
                setTemperatureUnit(unit);
            }
        } else
            if (key.equals("wind")) {
            String speed = sharedPreferences.getString("wind", "kmph");
            SpeedUnit wind = SpeedUnit.KMPH;
            if (speed.equals("mph")) {
                wind = SpeedUnit.MPH;
            }
            if (!windUnit.equals(wind)) {
                setSpeedUnit(wind);
            }
        }
    }

    @Override
    public void setAlertBriefTitle(String value) {
        alertBriefTitle = value;
    }

    /**
     * Builds the common form fields sent with index requests, each as a one-element list because
     * Ion's body parameters take a list per name. If getPackageInfo or the encoding fails, the
     * exception is printed and the fields added so far are returned.
     */
    @Override
    public Map<String, List<String>> getHeaders() {
        Map<String, List<String>> hashMap = new HashMap<>();
        try {
            PackageInfo packageInfo = MeteoMaroc.getAppContext().getPackageManager().getPackageInfo(MeteoMaroc.getAppContext().getPackageName(), 0);
            hashMap.put("pd", Arrays.asList(new String[]{getDeviceId()}));
            hashMap.put("appversion", Arrays.asList(new String[]{String.valueOf(packageInfo.versionCode)}));
            hashMap.put("applanguage", Arrays.asList(new String[]{"AR"}));
            hashMap.put("appname", Arrays.asList(new String[]{"MorrocoWeatherArabicB"}));
            hashMap.put("mapid", Arrays.asList(new String[]{"3"}));

            hashMap.put("country", Arrays.asList(new String[]{URLEncoder.encode("Morocco", "UTF-8")}));
            hashMap.put("countryid", Arrays.asList(new String[]{Integer.toString(1)}));
            hashMap.put("token", Arrays.asList(new String[]{token}));
            hashMap.put("fid", Arrays.asList(new String[]{getFid()}));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hashMap;
    }

    public String getFid() {
        return fid;
    }

    @Override
    public boolean isSeaLayerShown() {
        return seaLayerShown;
    }

    /**
     * Requires both the flag from setFirestoreEnabled and API level 20 or higher.
     */
    @Override
    public boolean isFirestoreEnabled() {
        return firestoreEnabled && Build.VERSION.SDK_INT > 19;
    }

    @Override
    public void setForecastHour(int value) {
        forecastHour = value;
    }

    /**
     * Returns adsDisabled, which setChecked writes; attachActivity uses it to decide whether to
     * reset a stored id.
     */
    @Override
    public boolean isNewUser() {
        return adsDisabled;
    }

    public String getFilterTags() {
        return filterTags;
    }

    @Override
    public void setAdConfig(AdConfig config) {
        adConfig = config;
    }

    /**
     * Hiding clears statusText; both cases notify observers.
     */
    @Override
    public void setTutorialShown(boolean shown) {
        showingResult = shown;
        if (!shown) {
            statusText = "";
        }
        notifyListeners();

    }

    public int getAdLimit() {
        return adLimit;
    }

    @Override
    public MainActivity getActivity() {
        return activity;
    }

    @Override
    public String getAlertText() {
        return alertText;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void setAlertText(String value) {
        alertText = value;
    }

    @Override
    public void setSeason(Season value) {
        season = value;
    }

    /**
     * Notifies only when the day actually changes.
     */
    @Override
    public void setCurrentDay(DayIndex dayIndex) {
        if (!defaultDay.equals(dayIndex)) {
            defaultDay = dayIndex;
            notifyListeners();
        }
    }

    /**
     * Returns proUser, which starts false.
     */
    @Override
    public boolean isAutoRefresh() {
        return proUser;
    }

    public boolean isAlertDisplayed() {
        return alertDisplayed;
    }

    @Override
    public void setBigAdPriority(String value) {
        bigAdPriority = value;
    }

    @Override
    public void setAlertBriefDescription(String value) {
        alertBriefDescription = value;
    }

    public boolean isUseCache() {
        return useCache;
    }

    @Override
    public void setUpdateTime(long time) {
        updateInterval = time;
    }

    /**
     * Returns maxAdsPerPage, which starts at 20.
     */
    @Override
    public int getScrollPosition() {
        return maxAdsPerPage;
    }

    /**
     * Starts two asynchronous interstitial loads: an AdMob one whose result lands in rewardedAd,
     * and a Facebook one that loads only when isUseCache is true. It needs an attached activity,
     * because both ad objects take it as their context.
     */
    public void loadAds() {

        new Handler();

        interstitialAd = new InterstitialAd(activity, "YOUR_FACEBOOK_PLACEMENT_ID");
        // The AdConfig comes from the object registered in ServiceLocator under this class's name,
        // which need not be this instance.
        AdConfig config = ((WeatherScreen) ServiceLocator.INSTANCE.get(WeatherSettings.class.getName())).getAdConfig();
        // A missing config, or a null or empty interstitial id, falls back to the fixed unit id
        // literal.
        String id2 = (config == null || config.getIntersitiel() == null || "".equals(config.getIntersitiel())) ? "YOUR_ADMOB_AD_UNIT_ID" : config.getIntersitiel();
        AdRequest build = getAdRequest();
        final InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the ad loading error.
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loadedAd) {
                // dispatchAction checks this field on back presses, so an ad can be shown only
                // after this callback has run.
                rewardedAd = loadedAd;
            }

        };
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, id2,
                build, adLoadCallback);
        if (isUseCache()) {
            interstitialAd.loadAd();
        }

    }

    @Override
    public boolean isFullScreen() {
        // Returns bannerVisible, which starts false.
        return bannerVisible;
    }

    @Override
    public String getMapBounds() {
        return mapBounds;
    }

    public void setAlertDisplayed(boolean displayed) {
        alertDisplayed = displayed;
        notifyListeners();

    }

    @Override
    public void setChecked(boolean value) {
        adsDisabled = value;
    }

    @Override
    public View getDayView(DayIndex dayIndex) {
        return null;
    }

    @Override
    public boolean isRequestLocationInEeaOrUnknown() {
        return inEeaOrUnknown;
    }

    public void setConsentStatus(ConsentStatus status) {
        consentStatus = status;

    }

    /**
     * Recreated on every loadAds call.
     */
    private InterstitialAd interstitialAd;
    private String alertBriefDescription = "";
    private String filterTags = "";
    private boolean seaLayerShown = false;
    private boolean showAlerts = false;

    private void updateDayView(DayIndex day, Period period, String date) {
    }
}
