/*
 * Shows a city search dialog over this activity and saves the city the user picks. onCreate
 * registers the activity as a callback on the shared weather screen, builds the dialog with an
 * empty list and forces the soft keyboard open. The search button passes the typed name to
 * searchCities, and onUpdate later fills the list from getCities. Picking or clicking an entry
 * stores its name and icon in the city directory, updates the weather screen, writes both to the
 * default shared preferences and leaves the activity; dismissing the dialog also leaves it.
 */
package com.seltevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.seltevex.meteomarocarabic.R;

import app.weather3.ServiceLocator;

import app.places.CityDirectory;

import app.weather2.CityWeather;
import app.weather2.ScreenCallback;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;

public class SelectCityActivity extends Activity implements DialogInterface.OnDismissListener, ScreenCallback, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener
{
    /**
     * Created in onCreate; the search click listener and onUpdate read it.
     */
    Dialog cityDialog =null;

    private WeatherScreen appState;
    ListView cityListView;

    private class SearchClickListener implements View.OnClickListener {
        public SearchClickListener() {
            super();
        }
        @Override
        public void onClick(View v) {
            final ImageView searchButton = cityDialog.findViewById(R.id.searchbutton);

            ProgressBar progressBar = cityDialog.findViewById(R.id.search_progressbar);

            EditText editText = cityDialog.findViewById(R.id.citynameedittext);
            String cityName = editText.getText().toString();
            // Empty input starts no search, so the progress bar shows only when a search starts;
            // onUpdate hides it again.
            if (cityName != null && !cityName.equals("")) {
                progressBar.setVisibility(View.VISIBLE);
                appState.searchCities(cityName);
            }

            // The keyboard is hidden whether or not a search started.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow (editText.getWindowToken(), 0);
        }
    };

    @Override
    public void onUpdate() {
        // While getCities returns null, the dialog and the list are left as they are.
        if (appState.getCities() != null) {
            if (cityDialog != null) {
                // Get the ImageView...
                final ImageView imageView = cityDialog.findViewById(R.id.searchbutton);
                // ...and show it again
                imageView.setVisibility(View.VISIBLE);

                ProgressBar progressBar = cityDialog.findViewById(R.id.search_progressbar);
                progressBar.setVisibility(View.INVISIBLE);
            }
            // The adapter shows each city through its toString, and its positions match getCities,
            // which onItemSelected and onItemClick rely on.
            ArrayAdapter<Object> citiesAdapter = new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, appState.getCities().toArray());
            if (cityListView != null) {
                cityListView.setAdapter(citiesAdapter);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState){
        // The weather screen must already be in the service locator; the callback registered here
        // is removed in onDestroy.
        appState = ServiceLocator.get(WeatherSettings.class.getName());
        appState.addCallback(this);

        super.onCreate(savedInstanceState);

        String cityName = getResources().getString(R.string.selectcity_title_string);
        SpannableStringBuilder spannablecityname = new SpannableStringBuilder(cityName);
        StyleSpan boldCity = new StyleSpan(android.graphics.Typeface.NORMAL);
        ScaleXSpan xspanCity = new ScaleXSpan(1);
        // Both spans cover only the first character and use normal style with scale 1, so the
        // title looks unstyled; the title string needs at least one character, or setSpan throws.
        spannablecityname.setSpan(boldCity, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannablecityname.setSpan(xspanCity, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        cityDialog = new Dialog(this);
        cityDialog.setContentView(R.layout.selectcitylayout);
        cityDialog.setTitle(spannablecityname);
        cityDialog.setCancelable(true);
        // Because the dialog is cancelable, back or a touch outside it also ends the activity
        // through onDismiss.
        cityDialog.setOnDismissListener(this);
        ImageView imageView = cityDialog.findViewById(R.id.searchbutton);
        imageView.setOnClickListener(new SearchClickListener());
        cityListView = cityDialog.findViewById(R.id.mylist2);
        cityListView.setOnItemSelectedListener(this);
        cityListView.setOnItemClickListener(this);
        // The list starts empty until onUpdate supplies search results.
        String[] cities={ };
        ArrayAdapter<String> citiesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities);
        cityListView.setAdapter(citiesAdapter);
        cityDialog.show();

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as the search click
        // does.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    protected void onDestroy() {
        // Registered in onCreate; a finished activity no longer receives search results.
        appState.removeCallback(this);
        super.onDestroy();
    }

    // dialog dismiss listener
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal, including a cancel, closes the activity.
        onBackPressed();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes getCities, the same list onUpdate placed in the adapter.
        CityWeather weather = (CityWeather)appState.getCities().get(pos);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appState.getActivity());

        String last_city_id = settings.getString("MoroccoArabicCityidString", "1");
        String initCityName = settings.getString("morrocodisplayedfavoriscity", "الدار البيضاء");

        ((CityDirectory) ServiceLocator.get(CityDirectory.class.getName())).put(weather.getCityName(), weather.getIcon());

        // The badge id serves as the city id, both in the weather screen and in preferences under
        // MoroccoArabicCityidString.
        appState.setCityId(weather.getBadgeId());
        appState.setDisplayedCity(weather.getCityName());
        
        SharedPreferences.Editor edit = settings.edit();
        edit.putString("morrocodisplayedfavoriscity", weather.getCityName());
        edit.putString("MoroccoArabicCityidString", weather.getBadgeId());
        // commit writes synchronously, so the choice is stored before the activity closes.
        edit.commit();
        onBackPressed();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Same steps as onItemSelected, so a tap and a keyboard selection save the city the same
        // way.
        CityWeather weather = (CityWeather)appState.getCities().get(pos);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appState.getActivity());
        String last_city_id = settings.getString("MoroccoArabicCityidString", "1");

        ((CityDirectory) ServiceLocator.get(CityDirectory.class.getName())).put(weather.getCityName(), weather.getIcon());

        appState.setCityId(weather.getBadgeId());
        appState.setDisplayedCity(weather.getCityName());

        SharedPreferences.Editor edit = settings.edit();
        edit.putString("morrocodisplayedfavoriscity", weather.getCityName());
        edit.putString("MoroccoArabicCityidString", weather.getBadgeId());
        edit.commit();
        onBackPressed();
    }
}
