/*
 * Robolectric tests of the home map on MainActivity fed by a StubServer; each test starts its
 * server, launches the app through TestSupport, and the @After method stops the server. The
 * helpers read the map as laid out: onMap drains the main looper before collecting MapFrame
 * children of one view type, and assertMarkers compares each marker's pair of views with the city
 * the repository holds for that id. Tests press the day, period, mode and layer buttons, tap
 * markers or change settings, then check which views, drawables and settings follow.
 */
package app.weathermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.apps.maps.MapFrame;
import com.apps.maps.MapMarker;
import com.seltevex.MainActivity;
import com.seltevex.TestSupport;
import com.seltevex.meteomarocarabic.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import com.apps.managers.MapData;
import com.apps.managers.Wave;

import app.weather2.CityInfo;
import app.weather2.DayIndex;
import app.weather2.ForecastRepository;
import app.weather2.Period;
import app.weather2.WeatherCondition;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;
import stubserver.StubServer;

/**
 * A fixed 411 by 891 dp screen at xxhdpi gives the map the same pixel size in each run, which the
 * position checks in assertMarkers depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeMapTest {

    /**
     * Left null when a test fails before starting it, hence the null check on stop.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private static WeatherSettings settings() {
        return ServiceLocator.get(WeatherSettings.class.getName());
    }

    /** The map's markers of one kind, once the map has laid itself out again. */
    private static <T extends View> List<T> onMap(MainActivity main, Class<T> type) {
        // Clicks and setting changes rebuild or relayout the map through queued work; draining the
        // looper first keeps the children and their bounds current.
        shadowOf(Looper.getMainLooper()).idle();
        MapFrame map = main.findViewById(R.id.map_frame);
        List<T> found = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (type.isInstance(map.getChildAt(i))) found.add(type.cast(map.getChildAt(i)));
        }
        return found;
    }

    private static void click(MainActivity main, int control) {
        main.findViewById(control).performClick();
    }

    private static boolean shows(View view, int drawable) {
        Drawable shown = ((android.widget.ImageView) view).getDrawable();
        // Two drawables loaded from the same resource are separate objects that share one constant
        // state, so comparing constant states tells which resource an ImageView shows.
        return shown.getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
    }

    /** A canvas, saved as a parent saves it, that notes each bitmap drawn on it and the alpha it is drawn with. */
    private static final class Recorder extends Canvas {
        final List<Bitmap> bitmaps = new ArrayList<>();
        final List<Integer> alphas = new ArrayList<>();

        /**
         * The 400 by 400 backing bitmap only gives drawing a target; the save leaves one level on
         * the state stack before any view draws.
         */
        Recorder() {
            super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
            save();
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            bitmaps.add(bitmap);
            // A bitmap drawn with no paint is drawn fully opaque, so it is noted as alpha 255.
            alphas.add(paint == null ? 255 : paint.getAlpha());
            // The call still reaches Canvas so the view under test draws as it normally would.
            super.drawBitmap(bitmap, left, top, paint);
        }
    }

    private static boolean hasBackground(View view, int drawable) {
        // The same constant-state comparison as shows, applied to the background instead of the
        // image.
        return view.getBackground().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
    }

    /** Each city's pair at its place on the map, its data marker drawing the city's forecast for that date and period. */
    private static void assertMarkers(MainActivity main, String date, Period period) {
        ForecastRepository repository = ServiceLocator.get(ForecastRepository.class.getName());
        MapFrame map = main.findViewById(R.id.map_frame);
        List<MapMarker> markers = map.getMapData().getMarkers();
        assertEquals(4, markers.size()); // the stub's cities
        assertEquals(4, onMap(main, CurrentWeatherWidget.class).size());
        assertEquals(4, onMap(main, ForecastDataView.class).size());
        for (int k = 0; k < markers.size(); k++) {
            CityInfo city = repository.findCity(markers.get(k).getId());
            // Markers are expected in pairs at the head of the children, marker k at 2k and 2k+1,
            // with the data view second.
            ForecastDataView view = (ForecastDataView) map.getChildAt(2 * k + 1);
            // The view's centre must sit at the city's fractional map coordinates times the map's
            // width and height, within one pixel.
            assertEquals(city.getMapX() * map.getWidth(), (view.getLeft() + view.getRight()) / 2f, 1);
            assertEquals(city.getMapY() * map.getHeight(), (view.getTop() + view.getBottom()) / 2f, 1);
            // assertSame demands the very forecast object the repository holds for that date and
            // period, not an equal copy.
            assertSame(city.getPeriodForecast(date, period), view.forecast);
            // The icon is chosen from the condition together with a day flag that is false for a
            // night period.
            assertTrue(shows(view, WeatherUtils.getConditionIcon(view.forecast.getCondition(), !WeatherUtils.isNightPeriod(period))));
            if ("1".equals(city.getId())) { // Casablanca at 0.47, 0.21 of the map
                assertEquals(0.47f * map.getWidth(), (view.getLeft() + view.getRight()) / 2f, 1);
                assertEquals(0.21f * map.getHeight(), (view.getTop() + view.getBottom()) / 2f, 1);
            }
        }
    }

    @Test
    public void homeShowsAMarkerPairPerCityAtItsPlaceForTheChosenDayAndPeriod() throws Exception {
        server = TestSupport.startServer();
        MainActivity main = TestSupport.launch();
        TextView day = main.findViewById(R.id.calendar_menu_day_number), period = main.findViewById(R.id.circle_menu_selected_period);

        // At launch the map shows the first stub date at night, and the header shows day 10 with
        // the night label.
        assertMarkers(main, "2025-03-10", Period.NIGHT);
        assertEquals("10", day.getText().toString());
        assertEquals(main.getString(R.string.night_string), period.getText().toString());

        click(main, R.id.map_day_button); // day two, still its night
        click(main, R.id.map_period_button); // its morning
        assertMarkers(main, "2025-03-11", Period.MORNING);
        assertEquals("11", day.getText().toString());
        assertEquals(main.getString(R.string.morning_string), period.getText().toString());
    }

    @Test
    public void modesLayersAndTapsChangeWhatTheMapShows() throws Exception {
        server = TestSupport.startServer();
        MainActivity main = TestSupport.launch();
        WeatherSettings settings = settings();
        // In the weather mode the current-weather widgets are visible.
        assertEquals(View.VISIBLE, onMap(main, CurrentWeatherWidget.class).get(0).getVisibility());

        // The mode button switches to EPHEMERIS: the data views show the sunsetriseback3 drawable
        // and the current-weather widgets are hidden.
        click(main, R.id.map_mode_button);
        assertEquals(MapDataType.EPHEMERIS, settings.getCurrentForecast());
        assertTrue(shows(onMap(main, ForecastDataView.class).get(0), R.drawable.sunsetriseback3));
        assertEquals(View.GONE, onMap(main, CurrentWeatherWidget.class).get(0).getVisibility());
        ForecastRepository repository = ServiceLocator.get(ForecastRepository.class.getName());
        assertEquals("07:15", repository.findCity("1").getPeriodForecastByName("2025-03-12").getSummary()); // the ephemeris of that date

        List<AlarmView> alarms = onMap(main, AlarmView.class);
        assertEquals(3, alarms.size()); // the stub's alarms
        List<AlarmView> shown = new ArrayList<>();
        for (AlarmView alarm : alarms) if (alarm.getVisibility() == View.VISIBLE) shown.add(alarm);
        assertEquals(1, shown.size()); // only the wave alarm covers the first morning
        // Tapping the visible alarm returns the map to WEATHER_CONDITION while keeping the land
        // layer.
        shown.get(0).performClick();
        assertEquals(MapDataType.WEATHER_CONDITION, settings.getCurrentForecast());
        assertFalse(settings.isSeaLayerShown());

        click(main, R.id.map_layer_button); // the sea
        // On the sea layer the land's data views and alarms are removed, and wave and temperature
        // views take their place.
        assertTrue(onMap(main, ForecastDataView.class).isEmpty());
        assertTrue(onMap(main, AlarmView.class).isEmpty());
        List<WaveHeightView> waves = onMap(main, WaveHeightView.class);
        List<TemperatureView> temperatures = onMap(main, TemperatureView.class);
        assertEquals(3, waves.size()); // the stub's waves
        assertEquals(3, temperatures.size());
        assertEquals(View.VISIBLE, waves.get(0).getVisibility());
        assertEquals(1.2f, waves.get(0).forecast.getDewPoint(), 0.001f);
        // A wave tap selects TIDE, a temperature tap returns to WEATHER_CONDITION, and neither
        // leaves the sea layer.
        waves.get(0).performClick();
        assertEquals(MapDataType.TIDE, settings.getCurrentForecast());
        onMap(main, TemperatureView.class).get(0).performClick();
        assertEquals(MapDataType.WEATHER_CONDITION, settings.getCurrentForecast());
        assertTrue(settings.isSeaLayerShown());

        click(main, R.id.map_layer_button); // back to the land
        assertEquals(4, onMap(main, ForecastDataView.class).size());
        assertTrue(onMap(main, WaveHeightView.class).isEmpty());
    }

    @Test
    public void backFromAnotherScreenReturnsToTheHome() throws Exception {
        server = TestSupport.startServer();
        MainActivity main = TestSupport.launch();
        View home = main.findViewById(R.id.home_screen);

        // Opening the privacy screen from the options menu hides the home; back must show it again
        // and leave content_frame with no fragment.
        shadowOf(main).clickMenuItem(R.id.menu_privacy);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isShown());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isShown());
        assertEquals(null, main.getFragmentManager().findFragmentById(R.id.content_frame));
        main.onBackPressed(); // from the home, back leaves
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNullAlarmAndAWaveOfACityTheRepositoryLacksLeaveTheOtherMarkersShown() throws Exception {
        server = TestSupport.startServer();
        MainActivity main = TestSupport.launch();
        ForecastRepository repository = ServiceLocator.get(ForecastRepository.class.getName());
        MapData morocco = repository.getMaps().get("Morocco");
        // A null alarm at the head of the list and a wave for city 99, which the repository lacks,
        // are put in before the layers are rebuilt.
        morocco.getAlarms().add(0, null);
        Wave unknown = new Wave();
        unknown.setCityid("99");
        morocco.getWaves().add(0, unknown);

        click(main, R.id.map_day_button); // the land layer built again
        List<AlarmView> alarms = onMap(main, AlarmView.class);
        // Four alarm views: the three stub alarms plus one for the null entry, which is not shown.
        assertEquals(4, alarms.size());
        assertFalse(alarms.get(0).isShown());

        click(main, R.id.map_layer_button); // the sea
        // The wave of the unknown city gets no view, so both sea kinds keep the stub's three.
        assertEquals(3, onMap(main, WaveHeightView.class).size());
        assertEquals(3, onMap(main, TemperatureView.class).size());
    }

    @Test
    public void aFogDayWithoutAnimatedIconsShowsItsFog() throws Exception {
        server = TestSupport.startServer();
        // The flag is written before launch so the settings read it as the home starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("animatedicons", false).commit();
        MainActivity main = TestSupport.launch();
        ForecastRepository repository = ServiceLocator.get(ForecastRepository.class.getName());
        // The repository's own forecast object is changed, so the strip sees fog once it reads its
        // days again.
        repository.findCity("1").getPeriodForecast("2025-03-10", Period.NOON).setCondition(WeatherCondition.FOG);
        assertFalse(settings().isAnimatedIcons());

        click(main, R.id.map_period_button); // any change: the strip reads its days again
        shadowOf(Looper.getMainLooper()).idle();
        WeatherWidget first = TestSupport.find(main.getWindow().getDecorView(), WeatherWidget.class).get(0);
        Recorder canvas = new Recorder();
        first.draw(canvas);
        // The fog bitmap must be among those drawn, at alpha 255, fully opaque.
        int fog = canvas.bitmaps.indexOf(BitmapLoader.load(R.drawable.fogsmall));
        assertTrue(fog >= 0);
        assertEquals(255, (int) canvas.alphas.get(fog));
    }

    @Test
    public void viewsTheMapDiscardsOrAClosedHomeLeavesFollowTheSettingsNoMore() throws Exception {
        server = TestSupport.startServer();
        Activity splash = TestSupport.launchSplash();
        TestSupport.until(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000);
        // MainActivity is built from the intent the splash started, after waiting up to 30 s for
        // it, and the controller is kept so the home can be closed later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = home.get();

        // A data view kept from before the rebuild shows whether discarded views still react to
        // the settings.
        ForecastDataView discarded = onMap(main, ForecastDataView.class).get(0);
        click(main, R.id.map_day_button); // the map builds its markers again
        assertFalse(onMap(main, ForecastDataView.class).contains(discarded));
        click(main, R.id.map_mode_button); // ephemeris
        assertTrue(shows(onMap(main, ForecastDataView.class).get(0), R.drawable.sunsetriseback3));
        // After the switch to ephemeris only the new views show its drawable; the discarded one
        // does not.
        assertFalse(shows(discarded, R.drawable.sunsetriseback3));

        WeatherWidget second = TestSupport.find(main.getWindow().getDecorView(), WeatherWidget.class).get(1);
        assertTrue(hasBackground(second, R.drawable.blue951));
        TextView headerPeriod = main.findViewById(R.id.circle_menu_selected_period);
        String shownPeriod = headerPeriod.getText().toString();
        // With the home destroyed, its second strip widget keeps its background after the selected
        // day changes, and its header keeps the period text it showed.
        home.pause().stop().destroy();
        settings().setSelectedDay(DayIndex.fromIndex(1)); // the day of the closed strip's second widget
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasBackground(second, R.drawable.blue951));
        settings().setPeriodForDay(DayIndex.fromIndex(1), Period.EVENING); // the closed header's day
        assertEquals(shownPeriod, headerPeriod.getText().toString());
    }
}
