package ui.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.seltevex.meteomarocarabic.R;

/** Display settings: writes the default preferences that WeatherSettings reads and listens to. */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These preferences write the default SharedPreferences, where WeatherSettings' listener
        // sees each change.
        addPreferencesFromResource(R.xml.display_settings);
    }
}
