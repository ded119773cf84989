/*
 * Checks the detailed text forecast of the favourite city, opened either from the options menu or
 * by starting MainActivity with the detailed-forecast intent action. Expected texts are built with
 * WeatherUtils.buildForecastDescription from the stub data's values, so the checks compare against
 * the app's own formatter rather than literal strings. The server's request log tells data already
 * in the repository from data fetched again. For city 23, a directory named by the
 * stub.firestore.dir system property supplies Firestore documents. Each test starts its own
 * server, and stopServer stops it only when one was set.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.apps.views.FavorisLayout;
import com.seltevex.MainActivity;
import com.seltevex.TestSupport;
import com.seltevex.meteomarocarabic.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;
import app.weathermap.WeatherWidget;
import stubserver.StubServer;

/** The detailed text forecast of the favourite city (city 1 of the stub data). */
@RunWith(RobolectricTestRunner.class)
public class DetailForecastTest {

    /**
     * Assigned inside each test, so it stays null if a test fails before starting one.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Day 1 at noon: sunny, 20° (06h: 13°), wind 15 km/h from the south-west; its night is day 2 at 00h: 13°. */
    private static void assertDayOne(MainActivity main) {
        // The day text takes noon's values with the 06h temperature as the second figure. The
        // night text takes day 2's 00h values, so both figures are 13.
        assertEquals(WeatherUtils.buildForecastDescription(WeatherUtils.conditionFromText("sunny"), 20, 13, 15, 225,
                "12:00:00", "AR"), ((TextView) main.findViewById(R.id.day1day)).getText().toString());
        assertEquals(WeatherUtils.buildForecastDescription(WeatherUtils.conditionFromText("mostlyclear"), 13, 13, 20,
                270, "00:00:00", "AR"), ((TextView) main.findViewById(R.id.day1night)).getText().toString());
    }

    @Test
    public void theMenuShowsTheLaunchedCityFromTheRepository() throws Exception {
        server = TestSupport.startServer();
        MainActivity main = TestSupport.launch();
        // Request count before the detail opens; an equal count afterwards shows that the detail
        // read the repository instead of the server.
        int requests = server.requests().size();
        shadowOf(main).clickMenuItem(R.id.menu_detailed_forecast);
        ShadowLooper.idleMainLooper();

        assertDayOne(main);
        assertTrue(((TextView) main.findViewById(R.id.day4date)).getText().toString().endsWith(" 2025-03-13"));
        assertEquals(requests, server.requests().size());
    }

    @Test
    public void aCityMissingFromTheRepositoryComesFromTheServer() throws Exception {
        // Built directly on the server data directory. No home is launched before, so the detail
        // opened at start-up must ask the server for city 1.
        server = new StubServer(new File("stubs/data/server"));
        ((WeatherSettings) ServiceLocator.get(WeatherSettings.class.getName())).setServerHost(server.host());
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION")).setup().get();
        TextView day4 = main.findViewById(R.id.day4night);
        // The last text view filling up marks the end of the load.
        TestSupport.until(() -> day4.getText().length() > 0, 20000);

        assertDayOne(main);
        // The first request the server saw is the cityforecast call for city 1.
        assertEquals("cityforecast", server.requests().get(0).params.get("api"));
        assertEquals("1", server.requests().get(0).params.get("cityid"));

        // Raising the font-size preference after the load resizes the text live: the body goes to
        // 30 sp and the date to 35 sp, 5 sp larger.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("moobilesoftarticlefontsize", 30).commit();
        float sp = main.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(30 * sp, day4.getTextSize(), 0.01);
        assertEquals(35 * sp, ((TextView) main.findViewById(R.id.day4date)).getTextSize(), 0.01);
    }

    /** City 24's forecast begins at noon: its first day has no morning, so that day's text stays empty. */
    @Test
    public void aFirstDayWithoutAMorningLeavesItsDayTextEmpty() throws Exception {
        server = TestSupport.startServer();
        MainActivity first = TestSupport.launch();
        // The first home switches the favourite to 24; the home opened next on the detail loads
        // it.
        PreferenceManager.getDefaultSharedPreferences(first).edit().putString("MoroccoArabicCityidString", "24")
                .putString("morrocodisplayedfavoriscity", "الحسيمة").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION")).setup().get();
        TextView day4 = main.findViewById(R.id.day4night);
        TestSupport.until(() -> day4.getText().length() > 0, 20000);
        // With no morning in the first day, day 1's text stays empty, while day 2 gets noon's
        // values.
        assertEquals("", ((TextView) main.findViewById(R.id.day1day)).getText().toString());
        assertEquals(WeatherUtils.buildForecastDescription(WeatherUtils.conditionFromText("rain"), 17, 19, 25, 270,
                "12:00:00", "AR"), ((TextView) main.findViewById(R.id.day2day)).getText().toString());
    }

    /** Favourite 23 with a Firestore copy without forecasts: the strip, then the detail, fall back to it and show nothing. */
    @Test
    public void aFirestoreCopyWithoutForecastsLeavesTheStripAndTheDetailEmpty() throws Exception {
        server = TestSupport.startServer();
        // A temporary Firestore root whose cityforecast/23.json document has an empty JSON object
        // as its data string.
        File store = Files.createTempDirectory("firestore").toFile();
        new File(store, "cityforecast").mkdir();
        Files.writeString(new File(store, "cityforecast/23.json").toPath(), "{\"data\":\"{}\"}");
        System.setProperty("stub.firestore.dir", store.getPath());
        // Stored in the application's preferences before launch, so the home starts on city 23.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("MoroccoArabicCityidString", "23").putString("morrocodisplayedfavoriscity", "شفشاون").commit();
        MainActivity main = TestSupport.launch();
        // The strip's request carries a countrycode and the detail's does not, so each settle call
        // waits for a different one.
        settle(r -> r.params.containsKey("countrycode")); // the strip's request
        shadowOf(main).clickMenuItem(R.id.menu_detailed_forecast);
        settle(r -> !r.params.containsKey("countrycode")); // the detail's
        // With neither server nor Firestore giving forecasts, day 1's text stays empty.
        assertEquals("", ((TextView) main.findViewById(R.id.day1day)).getText().toString());
    }

    /** Waits for such a request for city 23's forecast, then 3 s for its answer and the Firestore read. */
    private void settle(Predicate<StubServer.Request> request) {
        // Polls the request log for a city-23 cityforecast request that also passes the given
        // predicate.
        TestSupport.until(() -> server.requests().stream().anyMatch(r -> "cityforecast".equals(r.params.get("api"))
                && "23".equals(r.params.get("cityid")) && request.test(r)), 20000);
        // Then spins for 3 s of wall time so the answer and the fallback read can finish; the 10 s
        // limit of that wait is above the 3 s it needs.
        long end = System.nanoTime() + 3_000_000_000L;
        TestSupport.until(() -> System.nanoTime() > end, 10000);
    }

    /** City 23 is only in Firestore (stubs/data/firestore/cityforecast): the server answers it without forecasts. */
    @Test
    public void aCityTheServerLacksComesFromFirestoreOnlineAndOffline() throws Exception {
        server = TestSupport.startServer();
        MainActivity first = TestSupport.launch();
        PreferenceManager.getDefaultSharedPreferences(first).edit().putString("MoroccoArabicCityidString", "23")
                .putString("morrocodisplayedfavoriscity", "شفشاون").commit();
        // reopened from the detailed-forecast notification: the home's strip and the detail (no country code) ask
        // the server for 23
        Robolectric.buildActivity(MainActivity.class, new Intent("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION")).setup();
        // The strip belongs to the first home; its first widget switching to city 23 shows that
        // the change of favourite reached it.
        FavorisLayout strip = TestSupport.find(first.findViewById(R.id.home_screen), FavorisLayout.class).get(0);
        WeatherWidget day = TestSupport.find(strip, WeatherWidget.class).get(0);
        TestSupport.until(() -> day.getModel() != null && "23".equals(day.getModel().getId())
                && server.requests().stream().anyMatch(r -> "cityforecast".equals(r.params.get("api"))
                        && !r.params.containsKey("countrycode")), 20000);

        // With the server stopped, the next home's detail must take city 23 from data it already
        // read.
        server.stop();
        MainActivity offline = Robolectric.buildActivity(MainActivity.class,
                new Intent("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION")).setup().get();
        TextView day4 = offline.findViewById(R.id.day4night);
        TestSupport.until(() -> day4.getText().length() > 0, 5000);
        // Expected day 1 is rain, 20 and 5, with wind 20 from direction 0.
        assertEquals(WeatherUtils.buildForecastDescription(WeatherUtils.conditionFromText("rain"), 20, 5, 20, 0,
                "12:00:00", "AR"), ((TextView) offline.findViewById(R.id.day1day)).getText().toString());
    }
}
