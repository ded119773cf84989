/*
 * Unit checks, under Robolectric, of the weather core reached through ServiceLocator. They cover
 * server JSON parsed with Gson and imported into ForecastRepository, forecast dates derived from
 * the selected date, units and a flag read from default shared preferences, ad request extras
 * chosen by consent, and action dispatch on MainActivity. Each test fetches WeatherSettings by
 * class name, so a value set through one lookup is read back through another.
 */
package app.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.apps.managers.Forecasts;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.gson.Gson;
import com.seltevex.MainActivity;
import com.seltevex.meteomarocarabic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;

/** The shared core: the repository fed from the server's JSON, the forecast date, settings, back navigation. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * One city with two days, each holding a single hourly slot. Gson reads the single-quoted
     * names and values because fromJson parses leniently. Day two has no following day, so nothing
     * supplies its night.
     */
    private static final String CITY = "{'forecasts':[{'cityid':'7','name':'Fes','gmtlag':1,'data':["
            + "{'date':'2025-03-10','day':'DAY1','sunrise':'07:10','sunset':'19:00','cds':["
            + "{'hr':'06','cd':'rain','tp':'11','hm':'90','sp':'30','dir':'180','p':'70','qpf':'2.5'}]},"
            + "{'date':'2025-03-11','day':'DAY2','sunrise':'07:09','sunset':'19:01','cds':["
            + "{'hr':'00','cd':'clear','tp':'4','hm':'60','sp':'5','dir':'0','p':'0','qpf':'0'}]}]}]}";

    private static WeatherSettings settings() {
        return ServiceLocator.get(WeatherSettings.class.getName());
    }

    @Test
    public void cityForecastJsonFillsTheRepository() {
        ForecastRepository repository = ServiceLocator.get(ForecastRepository.class.getName());
        Forecasts forecasts = new Gson().fromJson(CITY, Forecasts.class);
        // Only the first city of the list is imported; the test then looks it up by its id.
        repository.importDayForecast(forecasts.getForecasts().get(0));

        CityInfo city = repository.findCity("7");
        ForecastEntry morning = city.getForecastFor(DayIndex.DAY_ONE, Period.MORNING);
        assertEquals(WeatherCondition.RAIN, morning.getCondition());
        assertEquals(11, morning.getTemperature()); // "tp"
        assertEquals(70, morning.getPrecipitationChance()); // "p"
        // a day's night is the next day's 00 slot
        assertEquals(WeatherCondition.CLEAR, city.getForecastFor(DayIndex.DAY_ONE, Period.NIGHT).getCondition());
        // The summary of day two equals its sunrise, 07:09 in the JSON.
        assertEquals("07:09", city.getDayForecast(DayIndex.DAY_TWO).getSummary());
        assertNull(city.getForecastFor(DayIndex.DAY_TWO, Period.NIGHT));
    }

    @Test
    public void forecastDatesCountFromTheServerDate() {
        // DAY_THREE is two days after the selected date, so 2024-02-28 plus two crosses the leap
        // day and lands on 2024-03-01.
        settings().setSelectedDate("2024-02-28");
        assertEquals("2024-03-01", WeatherUtils.getForecastDate(DayIndex.DAY_THREE, settings()));
    }

    @Test
    public void unitsFollowTheSettingsAtOnceAndAfterARestart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings().attachActivity(main);
        // commit writes synchronously, and idling the main looper lets any queued reaction run.
        // The settings must then already report F and MPH without being attached again.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("temperature", "f").putString("wind", "mph").putBoolean("favorisdisplay", false).commit();
        ShadowLooper.idleMainLooper();
        assertEquals(TemperatureUnit.F, settings().getTemperatureUnit());
        assertEquals(SpeedUnit.MPH, settings().getSpeedUnit());

        // A new WeatherSettings attached to the same activity plays the part of a restart: it has
        // only the stored preferences to read, including the favorisdisplay flag written above.
        WeatherSettings restarted = new WeatherSettings();
        restarted.attachActivity(main);
        assertEquals(TemperatureUnit.F, restarted.getTemperatureUnit());
        assertEquals(false, restarted.isFavorisShown());
    }

    @Test
    public void adRequestsAreNonPersonalizedWithoutConsent() {
        WeatherSettings settings = settings();
        settings.setRequestLocationInEeaOrUnknown(true); // the consent update: a user in the EEA
        settings.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        // Non-personalized consent must put npa, as the string 1, into the AdMob extras bundle;
        // with personalized consent no AdMob extras bundle is attached at all.
        assertEquals("1", settings.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        settings.setConsentStatus(ConsentStatus.PERSONALIZED);
        assertNull(settings.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void backGoesHomeAndOtherActionsOpenTheirScreenWhenNoAdFills() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WeatherSettings settings = settings();
        settings.attachActivity(main);
        // With ads on and the first action trigger at 1, an action could wait on an interstitial;
        // once its load fails, dispatch must start the requested screen directly.
        settings.setAdsEnabled(true);
        settings.setActionAdTrigger1(1);
        ShadowLooper.idleMainLooper(); // the interstitial fails to load

        Intent article = new Intent(main, MainActivity.class);
        settings.dispatchAction(ScreenAction.ARTCILE_SELECTION, article, main);
        assertEquals(article, shadowOf(main).getNextStartedActivity());

        // Hiding the home first makes the visibility check prove that BACK_PRESSED itself showed
        // it again.
        main.findViewById(R.id.home_screen).setVisibility(View.GONE);
        settings.dispatchAction(ScreenAction.BACK_PRESSED, null, main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_screen).getVisibility());
    }
}
