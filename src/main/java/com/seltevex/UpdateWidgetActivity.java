/*
 * Hosts a widget setup screen chosen from intent extras. The additional map widget type gets a
 * configuration fragment built from the widget id; any other type gets a city picker only when
 * flagged as default, and otherwise the content frame stays empty. The up arrow is shown only when
 * the weather screen in the service locator has an activity, and pressing it acts as back.
 */
package com.seltevex;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.mainpage.WidgetSettings;
import com.apps.mainpage.WidgetType;

import app.citypicker.CityPickerFragment;
import app.citypicker.WidgetConfigFragment;

import app.weather3.ServiceLocator;

import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;

public class UpdateWidgetActivity extends AppCompatActivity {

    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.seltevex.meteomarocarabic.R.layout.addwidgetactivitylayout);

        WeatherScreen appState = ServiceLocator.get(WeatherSettings.class.getName());
        if (appState != null) {
            if (getSupportActionBar() != null && appState != null && appState.getActivity() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        fragmentManager = getFragmentManager();

        String widgetTypeName = getIntent().getStringExtra("KEY_WIDGET_TYPE");
        // A missing widget id falls back to 0.
        int widgetId = getIntent().getIntExtra("KEY_WIDGET_ID", 0);
        // Defaults to false, so a non-map widget without this extra shows no fragment.
        boolean isDefault = getIntent().getBooleanExtra("KEY_WIDGET_IS_DEFAULT", false);
        FragmentTransaction transaction;

        // Comparing from the constant side sends a missing type extra, which is null, to the else
        // branch.
        if (WidgetType.MAP_ADDITIONAL.getTypeName().equals(widgetTypeName)) {
            WidgetSettings settings = new WidgetSettings();
            settings.setTypeCode(widgetTypeName);
            settings.setWidgetId(widgetId);
            WidgetConfigFragment fragment = new WidgetConfigFragment(settings, true);
            transaction = fragmentManager.beginTransaction();
            transaction.replace(com.seltevex.meteomarocarabic.R.id.content_frame, fragment).commit();
        } else {
            if (isDefault) {
                // The city picker starts with an empty argument.
                CityPickerFragment fragment = CityPickerFragment.newInstance("");
                transaction = fragmentManager.beginTransaction();
                transaction.replace(com.seltevex.meteomarocarabic.R.id.content_frame, fragment).commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();

            // Returning true marks the up press as handled, so the superclass does not process it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
