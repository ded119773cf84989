package com.seltevex;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.seltevex.meteomarocarabic.R;

import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;

/**
 * The main screen: the home (layout home) fills content_frame; the other screens are framework fragments shown in
 * content_frame instead of it. The splash hands on its action and the extra "actionname".
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((WeatherScreen) ServiceLocator.get(WeatherSettings.class.getName())).attachActivity(this);

        String action = getIntent().getStringExtra("actionname");
        if (action == null) {
            action = getIntent().getAction();
        }
        switch (String.valueOf(action)) {
            // OPEN_ALERT_FRAGMENT_ACTION, OPEN_DETAILED_FORECAST_FRAGMENT_ACTION, OPEN_LOCAL_NEWS_FRAGMENT_ACTION:
            // their screens come with the issues that bring them.
            case "OPEN_MAIN_ACTION":
            default:
                showMainFragment();
                break;
        }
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
