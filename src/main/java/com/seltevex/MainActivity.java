package com.seltevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.apps.mainpage.WidgetSettings;
import com.apps.mainpage.WidgetTileView;
import com.apps.mainpage.WidgetType;
import com.apps.maps.MapFrame;
import com.apps.views.CircleMenuView;
import com.google.gson.Gson;
import com.seltevex.meteomarocarabic.R;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.weather2.DayIndex;
import app.weather2.Period;
import app.weather2.ScreenAction;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;
import app.weathermap.MapDataType;
import app.citypicker.CityPickerFragment;
import app.weather.ArticleListFragment;
import app.weather.EnhancedDetailWeatherFragment;
import ui.fragments.MapFragment;
import ui.fragments.PrivacyFragment;
import ui.fragments.SettingsFragment;

/**
 * The main screen: the home (layout home) fills content_frame; the other screens are framework fragments shown in
 * content_frame instead of it. The splash hands on its action and the extra "actionname".
 */
public class MainActivity extends AppCompatActivity {

    /** The interactive map's WebView while the map shows (MapFragment sets it, and null when it goes). */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((WeatherScreen) ServiceLocator.get(WeatherSettings.class.getName())).attachActivity(this);

        // The splash's extra wins over the intent's action. With neither, String.valueOf gives
        // "null" and the default case shows the home.
        String action = getIntent().getStringExtra("actionname");
        if (action == null) {
            action = getIntent().getAction();
        }
        switch (String.valueOf(action)) {
            case "OPEN_ALERT_FRAGMENT_ACTION":
                // The home first, then the alarm map; openAlarms only changes the settings.
                showMainFragment();
                openAlarms();
                break;
            case "OPEN_DETAILED_FORECAST_FRAGMENT_ACTION":
                showFragment(new EnhancedDetailWeatherFragment());
                break;
            case "OPEN_LOCAL_NEWS_FRAGMENT_ACTION":
                showFragment(new ArticleListFragment("LOCAL"));
                break;
            case "OPEN_MAIN_ACTION":
            default:
                showMainFragment();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Both menus inflate into the same Menu, the news items after the main ones.
        getMenuInflater().inflate(R.menu.main_news, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_detailed_forecast:
                showFragment(new EnhancedDetailWeatherFragment());
                return true;
            case R.id.menu_interactive_map:
                showFragment(new MapFragment());
                return true;
            case R.id.menu_privacy:
                showFragment(new PrivacyFragment());
                return true;
            case R.id.menu_settings:
                showFragment(new SettingsFragment());
                return true;
            case R.id.menu_local_news:
                showFragment(new ArticleListFragment("LOCAL"));
                return true;
            case R.id.menu_arabworld_news:
                showFragment(new ArticleListFragment("ARABWORLD"));
                return true;
            case R.id.menu_world_news:
                showFragment(new ArticleListFragment("WORLD"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /** Lets the user choose the articles' text size (sp), kept in the default preference moobilesoftarticlefontsize. */
    public void showTextSizeDialog(Activity activity) {
        final String[] sizes = getResources().getStringArray(R.array.text_sizes);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The size is stored as an int and matched against strings. indexOf gives -1 when the size
        // is not in the list, and the dialog then checks no item.
        int checked = Arrays.asList(sizes).indexOf(String.valueOf(preferences.getInt("moobilesoftarticlefontsize", 16)));
        new AlertDialog.Builder(activity).setTitle(R.string.change_text_size)
                .setSingleChoiceItems(sizes, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every entry of text_sizes must parse as an integer. apply() writes in
                        // the background.
                        preferences.edit().putInt("moobilesoftarticlefontsize", Integer.parseInt(sizes[which])).apply();
                        dialog.dismiss();
                    }
                }).show();
    }

    /** Shows the home screen: removes the fragment shown in content_frame. */
    public void showMainFragment() {
        FragmentManager manager = getFragmentManager();
        Fragment shown = manager.findFragmentById(R.id.content_frame);
        if (shown != null) {
            // Removing the fragment and showing home_screen together keep one screen visible;
            // onBackPressed tests home_screen's visibility.
            manager.beginTransaction().remove(shown).commit();
        }
        findViewById(R.id.home_screen).setVisibility(View.VISIBLE);
    }

    /** Shows a screen in content_frame instead of the home screen. */
    private void showFragment(Fragment fragment) {
        // Hidden first; replace swaps out whatever fragment content_frame held.
        findViewById(R.id.home_screen).setVisibility(View.GONE);
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /** The favourite-city title: the map picker where the configuration allows it (gmaps), else the search. */
    public void onTitleClick() {
        // New users get the picker inside this activity; everyone else opens SelectCityActivity.
        if (settings().isNewUser()) {
            showFragment(CityPickerFragment.newInstance(""));
        } else {
            startActivity(new Intent(this, SelectCityActivity.class));
        }
    }

    private WeatherScreen settings() {
        return ServiceLocator.get(WeatherSettings.class.getName());
    }

    /** Back: leaves the app from the home, else returns to the home through the settings (interstitial policy). */
    @Override
    public void onBackPressed() {
        // The visibility of home_screen is the only test of being on the home.
        if (findViewById(R.id.home_screen).getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            settings().dispatchAction(ScreenAction.BACK_PRESSED, null, this);
        }
    }

    /** Map control: the next map mode (WIND .. POP; CITY is no map mode). */
    public void onMapModeClick(View v) {
        WeatherScreen settings = settings();
        settings.getActionOrdinal(ScreenAction.MAP_MODE_SELECTION);
        // The ordinal steps modulo CITY's ordinal, so the mode just before CITY wraps to ordinal 0
        // and CITY is never chosen.
        settings.setDataListener(MapDataType.values()[(settings.getCurrentForecast().ordinal() + 1) % MapDataType.CITY.ordinal()]);
    }

    /** Map control: land layer (cities, alarms) or sea layer (waves, sea temperatures). */
    public void onMapLayerClick(View v) {
        WeatherScreen settings = settings();
        settings.getActionOrdinal(ScreenAction.MENU_SELECTION);
        settings.setSeaLayerShown(!settings.isSeaLayerShown());
    }

    /** Map control: the next of the 7 days, on the map and in the header. */
    public void onMapDayClick(View v) {
        WeatherScreen settings = settings();
        settings.getActionOrdinal(ScreenAction.MAP_SLIDING);
        // The day number wraps at 7: day 6 goes back to day 0.
        DayIndex day = DayIndex.fromIndex((settings.getCurrentDay().getDayNumber() + 1) % 7);
        ((MapFrame) findViewById(R.id.map_frame)).updateCurrentDay(day, true);
        ((CircleMenuView) findViewById(R.id.circle_menu)).setDay(day);
        settings.setCurrentDay(day);
    }

    /** Map control: the next period (morning, noon, evening, night) of the day shown. */
    public void onMapPeriodClick(View v) {
        WeatherScreen settings = settings();
        settings.getActionOrdinal(ScreenAction.PERIOD_SELECTION);
        Period period = settings.getPeriodForDay(settings.getCurrentDay());
        settings.setPeriodForDay(settings.getCurrentDay(),
                Period.values()[Period.MORNING.ordinal() + (period.ordinal() - Period.MORNING.ordinal() + 1) % 4]);
    }

    /** A tap on an alarm: the land layer with the weather conditions, where the alarms show. */
    public void openAlarms() {
        showMap(ScreenAction.ALERT_MENU_SELECTION, false, MapDataType.WEATHER_CONDITION);
    }

    /** A tap on a wave: the sea layer in tide mode. */
    public void openWaves() {
        showMap(ScreenAction.MAP_MODE_SELECTION, true, MapDataType.TIDE);
    }

    /** A tap on a sea temperature: the sea layer with the weather conditions. */
    public void openTemperatures() {
        showMap(ScreenAction.MAP_MODE_SELECTION, true, MapDataType.WEATHER_CONDITION);
    }

    private void showMap(ScreenAction action, boolean sea, MapDataType mode) {
        WeatherScreen settings = settings();
        // Each map shortcut records its action first, then sets the layer, then the mode.
        settings.getActionOrdinal(action);
        settings.setSeaLayerShown(sea);
        settings.setDataListener(mode);
    }

    /** A tile saved or deleted while the home is on screen: the grid follows at once. */
    private final SharedPreferences.OnSharedPreferenceChangeListener tilesListener = (prefs, key) -> {
        // key can be null, so it is checked first. Changes while stopped are skipped because
        // onStart rebuilds anyway.
        if (key != null && key.startsWith("widget") && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            showTiles();
        }
    };

    /** The tiles are built again each time the screen comes back (a tile updated, another favourite city). */
    @Override
    protected void onStart() {
        super.onStart();
        // Kept in a field because SharedPreferences holds listeners only weakly.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(tilesListener);
        showTiles();
    }

    /**
     * The home's tile grid: the favourite city's tiles of the three types WidgetTileView fills, then every tile
     * saved under the default preference "widget"+id (as WidgetConfigFragment writes it); one tile per row.
     */
    private void showTiles() {
        LinearLayout grid = findViewById(R.id.tile_grid);
        // Cleared first so that a rebuild does not add the tiles a second time.
        grid.removeAllViews();
        WeatherScreen settings = settings();
        List<WidgetSettings> tiles = new ArrayList<>();
        for (WidgetType type : new WidgetType[]{WidgetType.HOURLY, WidgetType.CITY_HIGH_LOW_TEMPERATURE, WidgetType.HUMIDITY}) {
            WidgetSettings tile = new WidgetSettings();
            tile.setTypeCode(type.getTypeName());
            // The default tiles are built each time, not saved, so they follow the current
            // favourite city.
            tile.setDefaultTile(true);
            tile.setCityId(settings.getCityId());
            tile.setCityName(settings.getDisplayedCity());
            tile.setDisplayedName(settings.getDisplayedCity());
            tiles.add(tile);
        }
        for (Map.Entry<String, ?> saved : PreferenceManager.getDefaultSharedPreferences(this).getAll().entrySet()) {
            // The whole key must match, "widget" and then digits only. The listener rebuilds on
            // any key starting with "widget", so it also rebuilds on keys that give no tile here.
            if (saved.getKey().matches("widget\\d+")) {
                // The value must be the JSON string WidgetConfigFragment saves. Saved tiles come
                // in the map's iteration order, which is not fixed.
                tiles.add(new Gson().fromJson((String) saved.getValue(), WidgetSettings.class));
            }
        }
        float density = getResources().getDisplayMetrics().density;
        int gap = (int) (8 * density);
        // Two columns across the screen, less one gap: at 1080 px and density 3, the gap is 24 and
        // a cell is (1080 - 24) / 2 = 528 px wide. The height is 230 dp, 690 px.
        int cellWidth = (getResources().getDisplayMetrics().widthPixels - gap) / 2;
        int cellHeight = (int) (230 * density);
        for (WidgetSettings tile : tiles) {
            WidgetTileView view = new WidgetTileView(this, tile);
            view.gap = gap;
            view.cellWidth = cellWidth;
            view.cellHeight = cellHeight;
            FrameLayout cell = new FrameLayout(this);
            cell.setPadding(0, 0, 0, gap);
            cell.addView(view);
            grid.addView(cell);
            view.setVisibleOnScreen(true);
        }
    }
}
