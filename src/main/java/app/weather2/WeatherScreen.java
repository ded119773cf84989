/*
 * Declares the central contract between screens and app-wide state. It covers user preferences
 * (units, night mode, premium and ad-free status), the selected and current day with a Period per
 * day, alert texts and level, ad settings alongside an AdConfig, article buffers held as Gson
 * JsonArrays, and map bounds, zoom and token. Views register ScreenCallback listeners through
 * addCallback and removeCallback. User actions arrive through dispatchAction together with an
 * Intent and an Activity. attachActivity and getActivity tie the object to the MainActivity in
 * use.
 */
package app.weather2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.seltevex.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.android.gms.ads.AdRequest;
import com.google.gson.JsonArray;
import ui.fragments.NetworkState;
import app.weathermap.MapDataType;

public interface WeatherScreen {

    int getAlertLevel();

    void putCredentials(String name, String code);

    ArrayList<CityWeather> getCities();

    List<String> getCityNames();

    int dispatchAction(ScreenAction action, Intent intent, Activity activity);

    boolean isPremium();

    void setDataListener(MapDataType value);

    void setRateDialogShown(boolean value);

    View getDayView(DayIndex dayIndex);

    /**
     * Read side of setPeriodForDay, keyed by the same DayIndex.
     */
    Period getPeriodForDay(DayIndex dayIndex);

    void addCallback(ScreenCallback callback);

    void removeCallback(ScreenCallback callback);

    void setUrl(String value);

    JsonArray getLocalArticles();

    /**
     * Separate from setCurrentDay and getCurrentDay; the interface keeps a selected day and a
     * current day as two distinct DayIndex values.
     */
    void setSelectedDay(DayIndex value);

    void setMapBounds(String value);

    void setTutorialShown(boolean value);

    DayIndex getSelectedDay();

    void setAutoLocation(boolean value);

    void setForecastHour(int value);

    MapDataType getCurrentForecast();

    void setSelectedDate(String value);

    /**
     * Takes the same kind of string that AdConfig.getAlertBriefTitle returns;
     * setAlertBriefDescription and setAlertText match their AdConfig getters in the same way.
     */
    void setAlertBriefTitle(String value);

    void setAlertBriefDescription(String value);

    void setSeaLayerShown(boolean value);

    void setAdFree(boolean value);

    String getLocale();

    String getAlertBriefDescription();

    int getForecastDays();

    String getDisplayedCity();

    SpeedUnit getSpeedUnit();

    int getScrollPosition();

    void attachActivity(MainActivity activity);

    boolean isAnimatedIcons();

    void setChecked(boolean value);

    String getMapToken();

    String getBigAdPriority();

    int getAdProviderIndex(AdProvider adProvider);

    boolean isFavorisShown();

    /**
     * Takes a primitive int, matching AdConfig.getActionAdTrigger2; setActionAdTrigger1 pairs with
     * getActionAdTrigger1 in the same way.
     */
    void setActionAdTrigger2(int value);

    void saveLocation(String name, String locationInfo);

    void setCityId(String value);

    int getVersion();

    String getMapBounds();

    void setAdsEnabled(boolean value);

    void setShowAlerts(boolean value);

    int getAdLaunchCount();

    void setOfflineMode(boolean value);

    void setLastSyncTime(long value);

    AdRequest getAdRequest();

    void setWorldArticles(JsonArray buffer);

    void setMapToken(String value);

    void setAlertText(String value);

    int getAdLaunchTimeout();

    boolean isSeaLayerShown();

    DayIndex getCurrentDay();

    void setLocalArticles(JsonArray resultObject);

    void setKeepScreenOn(boolean value);

    boolean isTablet();

    void setAdUnit(String value);

    int getActionOrdinal(ScreenAction action);

    String getCityName();

    /**
     * Takes an int, while AdConfig.getAlertLevel returns a String, so a value from there must be
     * parsed first, for example "2" into 2.
     */
    void setAlertLevel(int value);

    boolean isRtl();

    String getApiPath();

    boolean isSearchVisible();

    String getResourceString(Context context);

    JsonArray getRegionArticles();

    int getMapZoom();

    Season getSeason();

    AdConfig getAdConfig();

    CityInfo getCityInfo();

    TemperatureUnit getTemperatureUnit();

    void setNotifyOnAlerts(boolean value);

    NetworkState getLocationProvider();

    boolean isRequestLocationInEeaOrUnknown();

    boolean isDataLoaded();

    void setRegionArticles(JsonArray buffer);

    String getAlertText();

    int getTimeOffset();

    void setForecastDays(int value);

    JsonArray getWorldArticles();

    boolean isOnline();

    void setActionAdTrigger1(int value);

    void setPeriodForDay(DayIndex dayIndex, Period value);

    String getSelectedDate();

    boolean matchesCity(String first, String second);

    String getCityId();

    void searchCities(String value);

    /**
     * Returns a name-to-values map of the same shape that HeaderBuilder.headers accepts.
     */
    Map<String, List<String>> getHeaders();

    boolean isFirestoreEnabled();

    boolean isNightMode();

    /**
     * Takes a primitive int, while AdConfig.getAdLaunchTimeout returns an Integer; passing a null
     * from there throws NullPointerException on unboxing.
     */
    void setAdLaunchTimeout(int value);

    boolean isNewUser();

    void setAdConfig(AdConfig value);

    void setDisplayMaps(boolean value);

    MainActivity getActivity();

    String getAdUnitId();

    void setBigAdPriority(String value);

    void setSeason(Season value);

    void setCurrentDay(DayIndex value);

    boolean isAutoRefresh();

    void setServerHost(String value);

    void setDisplayedCity(String value);

    void setUpdateTime(long value);

    int getForecastHour();

    boolean isNotificationsEnabled();

    String getAlertBriefTitle();

    void setDataLoaded(boolean value);

    boolean isFullScreen();
}
