/*
 * Robolectric tests of the home's tiles, with a StubServer running around each test. Tiles are
 * either the home's defaults or saved beforehand as JSON WidgetSettings under a widget key in
 * default shared preferences, then found among MainActivity's fragments by type and KEY_CITY_ID
 * argument. Tests wait with until for a tile's chart to receive data, then compare chart series,
 * scale and list rows with the stub data, or drive the tile's popup menu to delete or update a
 * tile.
 */
package com.apps.views;

import static com.seltevex.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.mainpage.WidgetSettings;
import com.apps.mainpage.WidgetTileView;
import com.apps.mainpage.WidgetType;
import com.google.gson.Gson;
import com.seltevex.MainActivity;
import com.seltevex.TestSupport;
import com.seltevex.UpdateWidgetActivity;
import com.seltevex.meteomarocarabic.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;
import garnolix.HourlyFragment;
import garnolix.HumidityWidget;
import garnolix.SevenDayWidget;
import stubserver.StubServer;

/** The home's tiles (hour by hour, high/low, humidity) on the stub data, and the tile menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TilesTest {

    private StubServer server;

    @Before
    public void startServer() throws IOException {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app from its launcher: the splash fills the repository from the stub server, then the home shows. */
    private static MainActivity home() throws Exception {
        return TestSupport.launch();
    }

    /** A tile as WidgetConfigFragment saves it. */
    private static void saveTile(int id, String type, String cityId) {
        // The key is widget followed by the id; saving before home() lets the home build the tile
        // at launch.
        WidgetSettings tile = new WidgetSettings();
        tile.setWidgetId(id);
        tile.setTypeCode(type);
        tile.setCityId(cityId);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("widget" + id, new Gson().toJson(tile)).commit();
    }

    private static void menu(Fragment tile, int item) {
        view(tile, R.id.editbutton).performClick();
        // The popup is taken as the latest one Robolectric saw, and its listener is called
        // directly with the item, as a tap on that entry would.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    private static <T extends Fragment> T tile(MainActivity main, Class<T> type, String cityId) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type whose KEY_CITY_ID argument matches, or null
            // when there is none, which the deletion test waits for.
            if (type.isInstance(f) && cityId.equals(f.getArguments().getString("KEY_CITY_ID"))) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static <T extends View> T view(Fragment tile, int id) {
        return tile.getView().findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        // Only positions the RecyclerView has laid out have a view holder, which is why a test
        // requests layout before reading rows.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTileShowsTheStubDataOfItsCity() throws Exception {
        MainActivity main = home();
        HourlyFragment hourly = tile(main, HourlyFragment.class, "1");
        AdvancedHourlyChartView hours = view(hourly, R.id.hourlyChartV);
        // Up to 10 s for the chart's data, then a layout pass so the hour rows are bound before
        // they are read.
        until(() -> hours.temperatures != null, 10000);
        main.findViewById(R.id.tile_grid).requestLayout();
        until(() -> true, 100);

        // cityhourlyforecast_1: 24 hours from 05:00, night until 07:00 and from 19:00
        RecyclerView rows = view(hourly, R.id.hourlyRv);
        // 26 rows: the 24 hours plus two more, one of them the sunrise at row 2, which sits before
        // the 07:00 row though it reads 07:16.
        assertEquals(26, rows.getAdapter().getItemCount());
        assertEquals("05:00", text(rows, 0, R.id.dayTv));
        assertEquals(main.getString(R.string.sunrise_string), text(rows, 2, R.id.text));
        assertEquals("07:16", text(rows, 2, R.id.hour));
        assertEquals("07:00", text(rows, 3, R.id.dayTv));
        assertEquals(24, hours.temperatures.length);
        // Index 8 counts from 05:00 to 13:00, whose temperature is 18.
        assertEquals(18f, hours.temperatures[8], 0f);
        // Counted from 05:00, index 2 is 07:00 and index 15 is 20:00.
        assertEquals(2, hours.startIndex);
        assertEquals(15, hours.endIndex);

        // countryforecast, city 1: noon and morning temperatures of its 7 days
        SevenDayWidget highLow = tile(main, SevenDayWidget.class, "1");
        HourlyChartView high = view(highLow, R.id.hourlyChartV);
        // The first chart draws noons with mornings as its second series, and the second chart
        // draws the mornings alone. Each morning is 7 below its noon, 13 against 20 on day one.
        assertArrayEquals(new float[]{20, 21, 17, 18, 20, 22, 21}, high.temperatures, 0f);
        assertArrayEquals(new float[]{13, 14, 10, 11, 13, 15, 14}, high.secondTemperatures, 0f);
        assertArrayEquals(new float[]{13, 14, 10, 11, 13, 15, 14}, ((HourlyChartView) view(highLow, R.id.hourlyChartV2)).temperatures, 0f);
        // The tile box is three levels above the fragment's view.
        WidgetTileView box = (WidgetTileView) highLow.getView().getParent().getParent().getParent();
        assertEquals(box.getRealHeight(), box.getHeight()); // its two charts' extra height included
        RecyclerView days = view(highLow, R.id.hourlyRv);
        assertEquals(7, days.getAdapter().getItemCount());
        // The first day reads as day/month, 10/3, on a Monday.
        assertEquals("10/3", text(days, 0, R.id.dayTv));
        assertEquals(main.getString(R.string.monday_string), text(days, 0, R.id.timeTv));

        HumidityWidget humidity = tile(main, HumidityWidget.class, "1");
        HourlyChartView wet = view(humidity, R.id.hourlyChartV);
        assertArrayEquals(new float[]{50, 50, 50, 50, 50, 50, 50}, wet.temperatures, 0f);
        // one scale from the lowest daily precipitation (0) to the highest humidity
        assertEquals(0f, wet.baseValue, 0f);
        // Worked: the highest humidity, 50, minus the lowest precipitation, 0, gives a range of 50
        // from base 0.
        assertEquals(50f, wet.range, 0f);
    }

    @Test
    public void aCityUnknownToTheRepositoryIsFetchedFromTheStubServer() throws Exception {
        // City 21 is absent from the repository, so building this tile at launch must ask the
        // server for it.
        saveTile(8, "humiditycity", "21");
        HumidityWidget humidity = tile(home(), HumidityWidget.class, "21");
        HourlyChartView chart = view(humidity, R.id.hourlyChartV);
        until(() -> chart.temperatures != null, 10000);
        // cityforecast_21: noon humidity of its 7 days
        assertArrayEquals(new float[]{70, 70, 70, 70, 70, 70, 70}, chart.temperatures, 0f);
        // The stub server's request log proves the fetch: an api parameter of cityforecast with
        // cityid 21.
        assertTrue(server.requests().stream().anyMatch(r -> "cityforecast".equals(r.params.get("api")) && "21".equals(r.params.get("cityid"))));
    }

    @Test
    public void highAndLowShareOneScaleWhenAMorningIsWarmerThanEveryNoon() throws Exception {
        saveTile(8, "highlowtemperature", "24");
        SevenDayWidget highLow = tile(home(), SevenDayWidget.class, "24");
        HourlyChartView high = view(highLow, R.id.hourlyChartV), low = view(highLow, R.id.hourlyChartV2);
        until(() -> high.temperatures != null, 10000);
        // cityforecast_24: noons 11..18, a 19° morning before the cold front (the first day has no morning: 13)
        assertArrayEquals(new float[]{13, 19, 8, 7, 8, 9, 10}, low.temperatures, 0f);
        // Every value of both series of both charts must fall within base to base plus range,
        // including the 19° morning that is warmer than the noons of 11 to 18.
        for (HourlyChartView chart : new HourlyChartView[]{high, low}) {
            for (float[] series : new float[][]{chart.temperatures, chart.secondTemperatures}) {
                for (float value : series) {
                    assertTrue(value + " in " + chart.baseValue + "+" + chart.range,
                            value >= chart.baseValue && value <= chart.baseValue + chart.range);
                }
            }
        }
    }

    /** Offline, the hourly tile reads Firestore; a copy without forecasts leaves the tile empty. */
    @Test
    public void anHourlyTileWhoseFirestoreCopyHasNoForecastsStaysEmpty() throws Exception {
        MainActivity main = home();
        // A temporary store laid out as a collection folder and a document file; its data field
        // holds a JSON text with no forecasts.
        File store = Files.createTempDirectory("firestore").toFile();
        new File(store, "cityhourlyforecast").mkdir();
        Files.writeString(new File(store, "cityhourlyforecast/3.json").toPath(), "{\"data\":\"{}\"}");
        // The property points the stub's Firestore reads at that folder; stopping the server then
        // leaves the app offline.
        System.setProperty("stub.firestore.dir", store.getPath());
        server.stop();
        // The tile is saved after launch. The wait runs until the settings stop matching city 3
        // under cityHourlyKey, the point the test takes as the read being over.
        saveTile(9, "hourlycity", "3");
        WeatherSettings settings = ServiceLocator.get(WeatherSettings.class.getName());
        until(() -> !settings.matchesCity(WeatherSettings.cityHourlyKey, "3"), 10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((AdvancedHourlyChartView) view(tile(main, HourlyFragment.class, "3"), R.id.hourlyChartV)).temperatures);
    }

    @Test
    public void deleteRemovesASavedTileFromTheHome() throws Exception {
        saveTile(9, "hourlycity", "3");
        MainActivity main = home();
        ViewGroup grid = main.findViewById(R.id.tile_grid);
        // Four grid children with the saved tile; its fragment must sit in the fourth, under that
        // child's first view.
        assertEquals(4, grid.getChildCount());
        HourlyFragment saved = tile(main, HourlyFragment.class, "3");
        View holder = (View) saved.getView().getParent();
        assertTrue(holder.getParent().getParent() == ((ViewGroup) grid.getChildAt(3)).getChildAt(0));

        menu(saved, R.id.delete);
        // Deletion is awaited for up to 5 s; afterwards the saved preference is gone and the grid
        // has one child fewer.
        until(() -> tile(main, HourlyFragment.class, "3") == null, 5000);
        assertNull(PreferenceManager.getDefaultSharedPreferences(main).getString("widget9", null));
        assertEquals(3, grid.getChildCount());
    }

    @Test
    public void updateOnAMapTileSavesTheChangedTile() throws Exception {
        MainActivity main = home();
        menu(tile(main, HourlyFragment.class, "1"), R.id.update);
        // The default tile of city 1, never saved by the test, opens UpdateWidgetActivity marked
        // as default.
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateWidgetActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("KEY_WIDGET_IS_DEFAULT", false));

        // the same screen for a map tile: the city chosen in the list is saved with the tile
        update.putExtra("KEY_WIDGET_TYPE", "mapadditional").putExtra("KEY_WIDGET_ID", 4).putExtra("KEY_WIDGET_IS_DEFAULT", false);
        UpdateWidgetActivity screen = Robolectric.buildActivity(UpdateWidgetActivity.class, update).setup().get();
        // The fragment in content_frame shows the city list, so its view is the ListView itself.
        ListView cities = (ListView) screen.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        int tangier = ((ArrayAdapter<String>) cities.getAdapter()).getPosition("طنجة");
        // Clicking the row at that label's adapter position must save tile 4 with city 5 and the
        // MAP_ADDITIONAL type, and close the screen.
        cities.performItemClick(null, tangier, tangier);
        WidgetSettings saved = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(main).getString("widget4", null), WidgetSettings.class);
        assertEquals("5", saved.getCityId());
        assertEquals(WidgetType.MAP_ADDITIONAL, saved.getType());
        assertTrue(screen.isFinishing());
    }
}
