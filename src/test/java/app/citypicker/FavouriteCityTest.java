/*
 * Drives the home screen's favourite-city strip and both ways of choosing a city, the search
 * dialog and the map picker, against a stub server that each test starts before launching the main
 * activity and stops afterwards. Tests find the strip, its title and its day widgets by walking
 * the view tree, wait for asynchronous loads with TestSupport.until, and then check the default
 * shared preferences and the WeatherSettings instance held by the ServiceLocator. The map-picker
 * tests swap the platform geocoder for DeviceGeocoder, so the marker's name depends only on the
 * latitude at the map's centre.
 */
package app.citypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.maps.MapFrame;
import com.apps.views.FavorisLayout;
import com.google.android.gms.maps.MapView;
import com.seltevex.MainActivity;
import com.seltevex.SelectCityActivity;
import com.seltevex.TestSupport;
import com.seltevex.meteomarocarabic.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.weather2.DayIndex;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;
import app.weathermap.MapDataType;
import app.weathermap.WeatherWidget;
import stubserver.StubServer;

/** The favourite-city strip on the home, and the choice of city by search and on the map, on the stub data. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteCityTest {

    /** A device's geocoder: one address, Berkane from latitude 34 north, Fes down to 33, none south of it. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Ignores the longitude and the result limit, so latitude alone picks the answer: 34.4
         * gives Berkane with the eastern region, 33.5 gives Fes, and 32.1 gives an empty list.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            if (lat < 33) return Collections.emptyList();
            Address address = new Address(new Locale("ar"));
            // The 34 boundary is inclusive. Locality and admin area switch together, so a stored
            // name paired with the other place's region shows that the two came from different
            // answers.
            address.setLocality(lat >= 34 ? "بركان" : "فاس");
            address.setCountryCode("MA");
            address.setAdminArea(lat >= 34 ? "الشرق" : "فاس - مكناس");
            return Collections.singletonList(address);
        }
    }

    /**
     * Sends a single event whose down and event times are both the current uptime, with no meta
     * state. A down and an up sent this way carry no time gap between them.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Started before each test and stopped after it.
     */
    private StubServer server;
    /**
     * The home launched before each test; later tests build more homes but mostly read this one's
     * strip.
     */
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        // Started first so the server is up when the activity launches.
        server = TestSupport.startServer();
        main = TestSupport.launch();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Looked up by class name on each call, so every read sees the instance the locator holds at
     * that moment.
     */
    private static WeatherSettings settings() {
        return ServiceLocator.get(WeatherSettings.class.getName());
    }


    /**
     * Takes the first FavorisLayout under the home screen and fails if there is none.
     */
    private static FavorisLayout strip(MainActivity main) {
        return TestSupport.find(main.findViewById(R.id.home_screen), FavorisLayout.class).get(0);
    }

    /**
     * The title is the first TextView that TestSupport.find reaches inside the strip.
     */
    private static TextView title(FavorisLayout strip) {
        return TestSupport.find(strip, TextView.class).get(0);
    }

    /** The strip's widgets, each with the given city. */
    private static List<WeatherWidget> days(FavorisLayout strip, String cityId) {
        List<WeatherWidget> days = TestSupport.find(strip, WeatherWidget.class);
        // All or nothing: a single widget with no model, or with another city's id, empties the
        // result. A size check of 7 therefore passes only once every widget shows that city.
        for (WeatherWidget day : days) {
            if (day.getModel() == null || !cityId.equals(day.getModel().getId())) return Collections.emptyList();
        }
        return days;
    }

    @Test
    public void stripShowsTheFavouriteCitysDaysATapSelectsOneAndEphemerisShowsOverIt() {
        // City 1 is the favourite at launch and fills the strip's seven day widgets.
        FavorisLayout strip = strip(main);
        List<WeatherWidget> days = days(strip, "1");
        assertEquals(7, days.size());
        assertEquals("الدار البيضاء", title(strip).getText().toString());
        assertTrue(title(strip).isShown());

        days.get(2).performClick(); // the day is chosen when the tap's animation ends
        // Index 2 corresponds to DAY_THREE. The wait allows up to 5 s for the tap's animation to
        // end.
        TestSupport.until(() -> settings().getSelectedDay() == DayIndex.DAY_THREE, 5000);

        while (settings().getCurrentForecast() != MapDataType.EPHEMERIS) main.onMapModeClick(null);
        // After the map mode is cycled to the ephemeris, the strip gets a background. The days'
        // parent is then made invisible rather than removed.
        assertNotNull(strip.getBackground());
        assertEquals(View.INVISIBLE, ((View) days.get(0).getParent()).getVisibility());
    }

    /** Favourite 21 not loaded yet: the launched home's strip asks for it, a home opened meanwhile waits for that answer. */
    @Test
    public void aHomeOpenedWhileTheFavouriteLoadsShowsItWhenItArrives() {
        // Commit writes favourite 21 synchronously, so the home built next reads it at start-up.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("MoroccoArabicCityidString", "21")
                .putString("morrocodisplayedfavoriscity", "إفران").commit();
        // The new home's strip asks for city 21 and must show it in all seven widgets within 10 s.
        FavorisLayout strip = strip(Robolectric.buildActivity(MainActivity.class).setup().get());
        TestSupport.until(() -> days(strip, "21").size() == 7, 10000);
        // This home is built only after the first strip has city 21; its map frame's markers are
        // then counted.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, ((MapFrame) again.findViewById(R.id.map_frame)).getMapData().getMarkers().size()); // 21 has no place on the map
    }

    /** Favourite 23 only Firestore holds, shown under another spelling than its forecast's name: its ephemeris. */
    @Test
    public void aFavouriteFromFirestoreShowsItsEphemeris() {
        while (settings().getCurrentForecast() != MapDataType.EPHEMERIS) main.onMapModeClick(null);
        // The mode is already the ephemeris before favourite 23 is stored. The stored display name
        // adds a bracketed Latin spelling that the forecast's own name lacks.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("MoroccoArabicCityidString", "23")
                .putString("morrocodisplayedfavoriscity", "شفشاون (Chefchaouen)").commit();
        // The result is read from the first home's strip, so the new favourite must reach a strip
        // created before it was stored.
        Robolectric.buildActivity(MainActivity.class).setup();
        FavorisLayout strip = strip(main);
        // Allows 20 s, twice the wait used for city 21.
        TestSupport.until(() -> days(strip, "23").size() == 7, 20000);
        // Loading the new favourite must not reset the chosen map mode.
        assertEquals(MapDataType.EPHEMERIS, settings().getCurrentForecast());
        List<String> texts = new ArrayList<>();
        // Draws the strip onto a 400x100 canvas whose String overload of drawText records the text
        // instead of painting it. Texts drawn through other drawText overloads are not captured.
        strip.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // The message lists every captured text if the sunrise is missing.
        assertTrue(texts.toString(), texts.contains("07:05")); // its sunrise
    }

    @Test
    public void searchListsTheMatchingCitiesAndThePickedOneBecomesTheFavourite() {
        settings().setChecked(false); // a configuration without map picking (gmaps "0")
        // With map picking off, tapping the title starts SelectCityActivity through an intent
        // instead of opening the picker fragment.
        title(strip(main)).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is replayed into a real SelectCityActivity, whose search UI is the
        // latest dialog shown.
        SelectCityActivity search = Robolectric.buildActivity(SelectCityActivity.class, next).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.mylist2);

        // An empty query still shows no rows after 2 s of looper time.
        dialog.findViewById(R.id.searchbutton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, list.getCount());

        ((EditText) dialog.findViewById(R.id.citynameedittext)).setText("fra");
        // The query "fra" matches two cities, in the order asserted below.
        dialog.findViewById(R.id.searchbutton).performClick();
        TestSupport.until(() -> list.getCount() > 0, 10000);
        assertEquals(2, list.getCount());
        assertEquals("إفران - 53000 - المغرب", list.getItemAtPosition(0).toString());
        assertEquals("تافراوت - 85450 - المغرب", list.getItemAtPosition(1).toString());

        // Picking row 0 finishes the search screen and makes city 21 the favourite of the home
        // that is still open.
        shadowOf(list).performItemClick(0);
        assertTrue(search.isFinishing());
        FavorisLayout strip = strip(main);
        TestSupport.until(() -> days(strip, "21").size() == 7, 10000);
        assertEquals("إفران", title(strip).getText().toString());

        // the next start reads the favourite back from the default preferences
        FavorisLayout again = strip(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The settings already hold 21 from the pick; the new home's title is read from the stored
        // display name.
        assertEquals("21", settings().getCityId());
        assertEquals("إفران", title(again).getText().toString());
    }

    @Test
    public void aClosedSearchScreenNoLongerTakesSearchResults() {
        settings().setChecked(false);
        title(strip(main)).performClick();
        ActivityController<SelectCityActivity> closed =
                Robolectric.buildActivity(SelectCityActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Dialog closedDialog = ShadowDialog.getLatestDialog();
        closedDialog.dismiss(); // closing the dialog ends the screen
        // Runs the rest of the lifecycle so the first search screen is destroyed before the second
        // one opens.
        closed.pause().stop().destroy();

        // A second search screen is opened and searched. The first screen's dialog must still show
        // zero rows, so results reach only the live screen.
        title(strip(main)).performClick();
        Robolectric.buildActivity(SelectCityActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.mylist2);
        ((EditText) dialog.findViewById(R.id.citynameedittext)).setText("fra");
        dialog.findViewById(R.id.searchbutton).performClick();
        TestSupport.until(() -> list.getCount() > 0, 10000);
        assertEquals(0, ((ListView) closedDialog.findViewById(R.id.mylist2)).getCount());
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void mapPickerMarkerTapStoresThePlaceAndReturnsHome() {
        title(strip(main)).performClick(); // the stub configuration allows map picking (gmaps "1")
        // Idling runs the pending fragment transaction that puts the picker in content_frame.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof CityPickerFragment);
        assertEquals(View.GONE, main.findViewById(R.id.home_screen).getVisibility());
        MapView map = main.findViewById(R.id.mapview);
        CityPickerFragment picker = (CityPickerFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        // The picker's marker field is read directly. Its title becomes Berkane once the first
        // geocode answers, which by DeviceGeocoder means the camera target is at latitude 34 or
        // above.
        TestSupport.until(() -> picker.marker != null && "بركان".equals(picker.marker.getTitle()), 10000);

        // The down and the up, 50 ms apart at the view's centre, form a tap on the marker.
        long now = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f; // the marker is at the camera target
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // The place is stored as latitude and longitude joined by a semicolon, here 34.4 and -2.5,
        // both in the preferences and in the settings.
        assertEquals("34.4;-2.5", prefs.getString("MoroccoArabicCityidString", ""));
        assertEquals("بركان", prefs.getString("morrocodisplayedfavoriscity", ""));
        assertEquals("34.4;-2.5", settings().getCityId());
        assertEquals("بركان", settings().getDisplayedCity());
        // After the pick the home is visible again and no fragment remains in content_frame.
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_screen).getVisibility());
        assertEquals(null, main.getFragmentManager().findFragmentById(R.id.content_frame));
    }

    /** The map picker opened from the strip's title, its marker named by the first geocode. */
    private CityPickerFragment openPicker() {
        // Like the first map test, but returns the picker for later touches.
        title(strip(main)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CityPickerFragment picker = (CityPickerFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        TestSupport.until(() -> picker.marker != null && "بركان".equals(picker.marker.getTitle()), 10000);
        return picker;
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void mapPickerMarkerTappedBeforeTheNewPlaceShowsKeepsItsNameAndRegionTogether() {
        CityPickerFragment picker = openPicker();
        MapView map = main.findViewById(R.id.mapview);

        // the geocode of the new place ends before its answer reaches the UI thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With the executor override above, each background geocode runs inline during the touch,
        // while its answer stays queued on the main looper until it is idled.
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        // Dragging 300 px up moves the centre south, below 34 but not below 33.
        touch(map, MotionEvent.ACTION_MOVE, x, y - 300); // south, under latitude 34
        touch(map, MotionEvent.ACTION_UP, x, y - 300);
        touch(map, MotionEvent.ACTION_DOWN, x, y); // the marker, still named Berkane
        touch(map, MotionEvent.ACTION_UP, x, y);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // The name and the region must come from the same geocode: Berkane with the eastern
        // region, not Berkane with Fes's region.
        assertEquals("بركان", prefs.getString("morrocodisplayedfavoriscity", ""));
        assertEquals("الشرق", prefs.getString("moroccoarabicregioncode", ""));
        // Only once the queued answer runs is the marker renamed to Fes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("فاس", picker.marker.getTitle());
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void mapPickerNamesAPlaceWithoutAddressByItsCoordinates() {
        CityPickerFragment picker = openPicker();
        MapView map = main.findViewById(R.id.mapview);

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        // A 1000 px drag moves the centre far enough south that DeviceGeocoder finds nothing.
        touch(map, MotionEvent.ACTION_MOVE, x, y - 1000); // under latitude 33, no address
        touch(map, MotionEvent.ACTION_UP, x, y - 1000);
        shadowOf(Looper.getMainLooper()).idle();
        // Without an address, the title is the centre's latitude and longitude joined by a
        // semicolon; a vertical drag leaves the longitude at -2.5.
        assertEquals("32.1;-2.5", picker.marker.getTitle());
    }
}
