/*
 * Launches the app the way the launcher does, from the splash through to MainActivity, and checks
 * the forecasts and settings that the service locator holds afterwards. The app is pointed at a
 * server list through TestSupport.pointAt. Entries in that list are hosts joined by "-", and "fst"
 * stands for the Firestore data directory. The tests check which entry the data came from by
 * counting the cities: four come from the stub server and one from the Firestore copy. A test that
 * starts a stub server keeps it in the server field, so stopServer shuts it down after each test.
 */
package com.seltevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.net.ServerSocket;

import app.weather2.CityInfo;
import app.weather2.DayIndex;
import app.weather2.ForecastRepository;
import app.weather2.Period;
import app.weather2.Season;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;
import com.seltevex.meteomarocarabic.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The seven days that assertWeek walks; with four periods each, that makes 28 lookups, and
     * each one must return a forecast.
     */
    private static final DayIndex[] WEEK = {DayIndex.DAY_ONE, DayIndex.DAY_TWO, DayIndex.DAY_THREE, DayIndex.DAY_FOUR,
            DayIndex.DAY_FIVE, DayIndex.DAY_SIX, DayIndex.DAY_SEVEN};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stays null in the Firestore-only test, which is why stopServer checks for null before
     * stopping.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Read after the launch, so it returns whatever the launch loaded into the app's repository.
     */
    private static ForecastRepository repository() {
        return (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
    }

    private static WeatherSettings settings() {
        return (WeatherSettings) ServiceLocator.get(WeatherSettings.class.getName());
    }

    /** Casablanca (city 1) has its 7 days with the four periods. */
    private static void assertWeek(ForecastRepository repository) {
        // A missing day or period fails with a message naming that day and period.
        CityInfo casablanca = repository.findCity("1");
        for (DayIndex day : WEEK) {
            for (Period period : new Period[]{Period.NIGHT, Period.MORNING, Period.NOON, Period.EVENING}) {
                assertNotNull(day + " " + period, casablanca.getDayForecast(day).getForecast(period));
            }
        }
        // The launch must also have loaded a map keyed "Morocco".
        assertNotNull(repository.getMaps().get("Morocco"));
    }

    @Test
    public void launchLoadsTheServersForecastsAndOpensMain() throws Exception {
        // Both server entries name the same stub host, so the first entry answers.
        server = TestSupport.startServer();
        MainActivity main = TestSupport.launch();

        assertEquals(4, repository().getAllCities().size());
        assertWeek(repository());
        assertTrue(settings().isDataLoaded());
        assertTrue(main.findViewById(R.id.home_screen).isShown());
    }

    @Test
    public void firestoreFillsTheForecastsWhenBothServersAreRefused() throws Exception {
        // Each call binds and closes a fresh port, so both server entries refuse connections and
        // the app falls through to the Firestore entry.
        TestSupport.pointAt(refusedHost() + "-" + refusedHost() + "-fst");
        TestSupport.launch();

        assertEquals(1, repository().getAllCities().size()); // the Firestore copy holds Casablanca only
        assertWeek(repository());
        assertEquals(3, settings().getAlertLevel()); // its app configuration has alert level 3
    }

    @Test
    public void firestoreFirstThenTheServersInTheirOrder() throws Exception {
        // Built directly rather than through startServer, so pointAt can set a custom order:
        // Firestore first, then a refused host, then the stub.
        server = new StubServer(new File("stubs/data/server"));
        TestSupport.pointAt("fst-" + refusedHost() + "-" + server.host());
        // This Firestore directory holds only the app configuration. The system property is set
        // after pointAt, because pointAt resets stub.firestore.dir to the stock directory.
        File firestore = folder.newFolder(), config = new File(firestore, "appconfiguration");
        config.mkdir(); // no countryforecast document: the Firestore read fails
        Files.copy(new File("stubs/data/firestore/appconfiguration/MorrocoWeatherArabicB.json").toPath(),
                new File(config, "MorrocoWeatherArabicB.json").toPath());
        System.setProperty("stub.firestore.dir", firestore.getPath());
        TestSupport.launch();

        assertEquals(4, repository().getAllCities().size()); // from the third entry, after the refused second
    }

    @Test
    public void appConfigurationIsApplied() throws Exception {
        server = TestSupport.startServer();
        TestSupport.launch();
        WeatherSettings settings = settings();

        assertFalse(settings.isPremium()); // alaunch "0": no AdMob launch ad
        assertFalse(settings.isOnline()); // flaunch "0": no Audience Network launch ad
        assertEquals(5, settings.getAdLaunchTimeout()); // launch-ad timeout
        assertTrue(settings.isNightMode()); // adarticles "1"
        assertEquals(Season.SUMMER, settings.getSeason());
        assertEquals("stub-interstitial", settings.getAdUnitId()); // bigaddid, the AdMob unit
        assertEquals(2, settings.getAlertLevel()); // alertlevel "2"
    }

    /**
     * Binding port 0 picks a free port, and the try block closes it again, so nothing listens
     * there. A connection to it is refused unless another process takes the port in the meantime.
     */
    private static String refusedHost() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return "127.0.0.1:" + socket.getLocalPort();
        }
    }
}
