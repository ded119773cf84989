package com.seltevex;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltevex.meteomarocarabic.R;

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

        String action = getIntent().getStringExtra("actionname");
        if (action == null) {
            action = getIntent().getAction();
        }
        switch (String.valueOf(action)) {
            // OPEN_ALERT_FRAGMENT_ACTION, OPEN_DETAILED_FORECAST_FRAGMENT_ACTION, OPEN_LOCAL_NEWS_FRAGMENT_ACTION:
            // their screens come with the issues that bring them.
            case "OPEN_DETAILED_FORECAST_FRAGMENT_ACTION":
                showFragment(new EnhancedDetailWeatherFragment());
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
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /** Shows the home screen: removes the fragment shown in content_frame. */
    public void showMainFragment() {
        FragmentManager manager = getFragmentManager();
        Fragment shown = manager.findFragmentById(R.id.content_frame);
        if (shown != null) {
            manager.beginTransaction().remove(shown).commit();
        }
        findViewById(R.id.home_screen).setVisibility(View.VISIBLE);
    }

    /** Shows a screen in content_frame instead of the home screen. */
    private void showFragment(Fragment fragment) {
        findViewById(R.id.home_screen).setVisibility(View.GONE);
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
